/**
 * Utility class for formatting a number into an amount (with digit separators)
 */
public class AmountFormatter {

	/**
	 * Formats a number string into an amount
	 * 
	 * @param amount the digits to format
	 * @return the digits grouped by three with commas, or the argument itself
	 *         when it is null or blank
	 */
	public static String format(String amount) {
		// Only surrounding blanks are trimmed; any character, not just digits, is grouped.
		if (amount != null && !amount.trim().equals("")) {
			StringBuffer formattedAmount = new StringBuffer();
			// Grouping runs on the reversed text so groups of three count from the last digit,
			// e.g. "1234567" becomes "765,432,1" and then "1,234,567".
			String reversedAmount = new StringBuffer(amount.trim()).reverse().toString();

			for (int i = 0; i < reversedAmount.length(); i++) {
				if (i > 0 && (i % 3) == 0) {
					formattedAmount.append(reversedAmount.substring((i - 3), i));// Breaking and storing digits with
																						// length of 3.
					formattedAmount.append(",");
				}
			}

			// The last group is appended here, so no trailing comma remains; "123456" gives
			// "654,321" before reversing.
			if (reversedAmount.length() >= 3 && (reversedAmount.length() % 3) == 0) {
				formattedAmount.append(reversedAmount.substring((reversedAmount.length() - 3), reversedAmount.length()));

			} else {
				formattedAmount
						.append(reversedAmount.substring(reversedAmount.length() - (reversedAmount.length() % 3),
								reversedAmount.length()));
			}
			formattedAmount = formattedAmount.reverse();
			return formattedAmount.toString();
		} else {
			return amount;
		}
	}
}
