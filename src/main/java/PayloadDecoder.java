public class PayloadDecoder {
	/**
	 * A -1 (0xFF) byte escapes the next byte and is dropped. The next byte changes: 0 becomes
	 * -128, and 0x00–0x1F become 0x80–0x9F. For example, FF 05 gives 0x85. The source array is
	 * changed in place.
	 */
	public static byte[] unescape(byte[] source) {
		int count = 0;
		for (int index = 0; index < source.length; index++) {
			if (source[index] == -1) {
				count++;
				index++;
			}
		}
		int target = 0;
		byte[] buf = new byte[source.length - count];
		for (int index = 0; index < source.length; index++) {
			if (source[index] == -1) {
				if (source[++index] == 0)
					source[index]+= 128;
				else if (source[index] >= 0 && source[index] <= 0x1F)
					source[index]-= 128;
			}
			buf[target++] = source[index];
		}
		return buf;
	}
}
