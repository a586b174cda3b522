/**
 * Splits a reply payload into the fields between delimiters, with TextSplitter.split; an empty
 * field gives "". The delimiter is one character ("#" in every reply).
 */
public class DelimitedText {
	private final String[] tokens;
	private int position;

	public DelimitedText(String text, String delimiter) {
		tokens = TextSplitter.split(text, delimiter.charAt(0));
	}

	public boolean hasMoreTokens() {
		return position < tokens.length;
	}

	public String nextToken() {
		// Past the last field this throws ArrayIndexOutOfBoundsException. hasMoreTokens guards
		// against it.
		return tokens[position++];
	}
}
