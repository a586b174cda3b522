/**
 * Checks the numbers typed into the forms. Callers check lengths of their own.
 */
public class Validator
{
    public static boolean isValidAccount(String number)
    {
        // Unlike isValid, this accepts an empty string.
        return isDigits(number);
    }

    /**
     * True for a non-empty string of digits.
     */
    public static boolean isValid(String text)
    {
        return text.length() > 0 && isDigits(text);
    }

    /**
     * True for 1 to 12 digits.
     */
    public static boolean isValidDocNumber(String number)
    {
        // The length bound comes first, so 13 or more characters fail before any digit is checked.
        return number.length() <= 12 && isValid(number);
    }

    private static boolean isDigits(String text)
    {
        // Only the ASCII characters 0 to 9 pass. Any other character, including other scripts'
        // digits, fails.
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c < '0' || c > '9')
            {
                return false;
            }
        }
        return true;
    }
}
