/**
 * Splits a reply payload into the fields between delimiters; an empty field gives "".
 */
public class DelimitedText {
	private final String text;
	private final String delimiter;
	private int position;

	public DelimitedText(String text, String delimiter) {
		this.text = text;
		this.delimiter = delimiter;
		position = 0;
	}

	public boolean hasMoreTokens() {
		return position <= text.length();
	}

	public String nextToken() {
		int end = text.indexOf(delimiter, position);
		if (end < 0) {
			end = text.length();
		}
		String token = text.substring(position, end);
		position = end + delimiter.length();
		return token;
	}
}
