/*
 * Text helpers that split on a character and wrap text to pixel widths using a Font. wrapText
 * breaks the text at line ends and passes each line that is too wide to wrapLine. The first line
 * is measured against width and later lines against width2. Results are gathered in a CommandList
 * and returned as a String array.
 */
import javax.microedition.lcdui.Font;

public final class TextSplitter {
	public static String[] split(String text, char delim) {
		char[] buffer = text.toCharArray();
		
		int start = 0;
		CommandList parts = null;
		for (int index = 0; index < buffer.length; index++) {
			if (buffer[index] == delim) {
				if (parts == null)
					parts = new CommandList();
				
				parts.add(new String(buffer, start, index - start));
				start = index + 1;
			}
		}
		// With no delimiter, the original string is returned alone. Otherwise the tail after the
		// last delimiter is added too, so "a,b," gives "a", "b" and "".
		if (parts == null)
			return new String[] { text };
		
		parts.add(new String(buffer, start, buffer.length - start));
		return (String[]) parts.toArray(new String[parts.size()]);
	}
	
	public static String[] wrapText(String text, Font font, int width, int width2) {
		// A non-positive width disables wrapping, and the text comes back as one line.
		if (width <= 0 || width2 <= 0)
			return new String[] { text };
		
		boolean multiLine = text.indexOf('\n') != -1;

		int textWidth = font.stringWidth(text);
		if (textWidth <= width && !multiLine)
			return new String[] { text };
		
		CommandList result = new CommandList();
		
		if (!multiLine)
			wrapLine(text, font, textWidth, width, width2, result);
		else {
			char[] buffer = text.toCharArray();

			int start = 0;
			char c = ' ';
			int lines = 0;
			for (int index = 0; index < buffer.length; index++) {
				c = buffer[index];
				// A \r right before \n ends the line, and the extra index++ skips the \n.
				boolean crlf = c == '\r' && index < buffer.length - 1 && buffer[index + 1] == '\n';
				if (c == '\n' || index == buffer.length - 1 || crlf) {
					lines++;
					String segment = null;
					if (index == buffer.length - 1) 
						segment = new String(buffer, start, index + 1 - start);
					else
						segment = new String(buffer, start, index - start);
					
					int w = font.stringWidth(segment);
					if (w <= width)
						result.add(segment);
					else
						wrapLine(segment, font, w, width, width2, result);
					
					if (crlf)
						index++;

					start = index + 1;
					width = width2;
				}
			}
			// When there is more than one line and the text ends in a newline, a trailing empty
			// line is added.
			if (lines > 1 && (c == '\n' || '\n' == buffer[buffer.length - 1]))
				result.add("");
		}
		return (String[]) result.toArray(new String[result.size()]);
	}
	
	/**
	 * The line breaks at the last space or tab that fits. A line with no space is cut inside a
	 * word. lineWidth holds the pixel width of the current line so far.
	 */
	public static void wrapLine(String segment, Font font, int textWidth, int width1, int width2, CommandList result) {
		char[] buffer = segment.toCharArray();
		
		int start = 0;
		int lastSpacePos = -1;
		int lastSpaceWidth = 0;
		int i = 0;
		int lineWidth = 0;
		
		for (i = 0; i < buffer.length; i++) {
			char c = buffer[i];
			lineWidth += font.charWidth(c);
			
			if (c == '\n') {
				result.add(new String(buffer, start, i - start));
				lastSpacePos = -1;
				start = i + 1;
				i = start;
				lineWidth = 0;
				width1 = width2;
			}
			else {
				// While the line still fits, or at the first character, each space or tab is
				// remembered as a break point along with the width up to it.
				if (lineWidth <= width1 || i <= 0) {
					if (c == ' ' || c == '\t') {
						lastSpacePos = i;
						lastSpaceWidth = lineWidth;
					}
				}
				else {
					if (c != ' ' && c != '\t') {
						// With no break point, the line is cut one character back unless that
						// would leave it empty. The next line starts at the cut.
						if (lastSpacePos == -1) {
							if (i > start + 1)
								i--;
							
							result.add(new String(buffer, start, i - start));
							start = i;
							lineWidth = 0;
						}
						else {
							// Subtracting the width up to the space keeps only the width of the
							// characters carried onto the new line.
							lineWidth -= lastSpaceWidth;
							result.add(new String(buffer, start, lastSpacePos - start));
							start = lastSpacePos + 1;
							lastSpacePos = -1;
						}
					}
					else {
						result.add(new String(buffer, start, i - start));
						start = i + 1;
						i = start;
						lastSpacePos = -1;
						lineWidth = 0;
					}
					width1 = width2;
				}
			}
		}
		result.add(new String(buffer, start, buffer.length - start));
	}
}
