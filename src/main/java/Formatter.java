/**
 * Contains functions for parsing and formatting data.
 * 
 * 
 */
public class Formatter {
    /**
     * The last digit is the check digit. The rest are weighted 2 to 7 from the right, cycling. For
     * example, "1236": 3*2 + 2*3 + 1*4 = 16, 16 % 11 = 5, 11 - 5 = 6, which matches. A non-digit
     * throws NumberFormatException.
     */
    private static boolean hasValidCheckDigit(String str) {
        int sum = 0;
        int position = 2;

        int checkDigit = Integer.parseInt(str.substring(str.length() - 1));
        str = str.substring(0, str.length() - 1);

        while (str.length() > 0) {
            String digit = str.substring(str.length() - 1);
            str = str.substring(0, str.length() - 1);

            // The eighth digit from the right starts the weights at 2 again.
            if (position < 8) {
                sum += Integer.parseInt(digit) * position;
                ++position;
            } else {
                position = 2;
                sum += Integer.parseInt(digit) * position;
                ++position;
            }
        }

        int check = sum % 11;
        // Remainders 0 and 1 map to check digit 0.
        if (check < 2) {
            check = 0;
        } else {
            check = 11 - check;
        }
        return check == checkDigit;
    }

    /**
     * Checks whether the provided full and medium account number parts are
     * valid and can match with each other.
     * 
     * @param full
     *            part of the account number
     * @param medium
     *            part of the account number
     * @return <code>true</code> if the account parts are valid
     */
    public static boolean isValidBill(String billId, String paymentId) {
        // Non-short-circuit & runs all three checks. medium drops its last character for the
        // second check, and the third checks the concatenation.
        return hasValidCheckDigit(billId)
                & hasValidCheckDigit(paymentId.substring(0, paymentId.length() - 1))
                & hasValidCheckDigit(billId + paymentId);
    }

    /**
     * Strips all leading zeros from the given number.
     * 
     * @param str
     *            the number as a string
     * @return the same number without leading zeros
     */
    public static String stripLeadingZeros(String str) {
        // Defaults to the last character, so "000" becomes "0"; "0042" becomes "42".
        int index = str.length() - 1;
        String cutOff = "";
        for (int i = 0; i < str.length(); i++) {
            if (!String.valueOf(str.charAt(i)).equals("0")) {
                index = i;
                break;
            }
        }

        for (int i = index; i < str.length(); i++) {
            cutOff = cutOff + str.charAt(i);
        }

        return cutOff;
    }

    /**
     * Returns a string containing the padded number to the desired width.
     * 
     * @param str
     *            the integer to be padded
     * @param width
     *            the desired length of the result
     * @return a string of the length <code>width</code> containing the original
     *         <code>str</code> padded from the left with zeros
     */
    public static String padLeft(String str, int width) {
        String padded = "";
        // null yields width zeros.
        if (str == null) {
            for (int i = 0; i < width; i++) {
                padded = padded + String.valueOf('0');
            }
        } else if (str.length() == width) {
            padded = str;
        } else if (str.length() > width) {
            // Longer input keeps the rightmost width characters, for example ("12345", 3) gives
            // "345"; shorter input is zero-filled, so ("7", 3) gives "007".
            padded = str.substring(str.length() - width, str.length());
        } else {
            int zeros = width - str.length();
            for (int i = 0; i < zeros; i++) {
                padded = padded + String.valueOf('0');
            }
            padded = padded + str;
        }
        return padded;
    }

    /**
     * Checks whether the value at the specified bit is set.
     * 
     * @param binaryIndex
     *            the index of the bit
     * @param value
     *            the value to check
     * @return <code>true</code> if the bit at <code>binaryIndex</code> is set
     */
    public static boolean isBitSet(String binaryIndex, int value) {
        // For example, isBitSet("3", 10) computes mask 8, and 10 & 8 = 8, so it returns true.
        int mask = (int) PowerUtil.power(2L, Integer.parseInt(binaryIndex));
        return (value & mask) > 0;
    }

    /**
     * Parses a possibly signed long value.
     * 
     * @param signString
     *            the sign indicator, assumes 1 = negative
     * @param number
     *            the number to convert
     * @return a signed long value
     * @throws NumberFormatException
     */
    public static long parseSignedLong(String signString, String number) {
        long value = Long.parseLong(number);
        // Only exactly "1" negates; a null sign throws.
        if (signString.equals("1")) {
            value = -1L * value;
        }
        return value;
    }

    public static String formatThousands(String amount) {
        StringBuffer buf = new StringBuffer();
        int thousandsCount = 0;

        // Walks right to left and inserts a comma before every fourth character, for example
        // "1234567" becomes "1,234,567". Empty input gives "".
        for (int i = amount.length() - 1; i >= 0; i--) {
            // after 3 characters - insert a comma
            if (thousandsCount == 3) {
                // reset count back to 0
                thousandsCount = 0;
                // add a comma
                buf.append(',');
            }
            buf.append(amount.charAt(i));
            thousandsCount++;
        }

        return buf.reverse().toString();
    }
}
