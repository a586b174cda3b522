import java.util.Hashtable;

/**
 * The texts of the loaded .loc file by key, with their {0}, {1}, ... placeholders filled in.
 */
public class MessageBundle
{
    /**
     * load replaces the whole table at once, so lookups never see a partly filled one.
     */
    private static Hashtable table = new Hashtable();

    /**
     * Rebuilds the table from the key/value pairs that LocalizedText loaded last.
     */
    public static void load()
    {
        Hashtable texts = new Hashtable();
        String keys[] = LocalizedText.getKeys();
        String values[] = LocalizedText.getValues();
        // When there are no keys the table stays empty; values is read at each key's index.
        for (int i = 0; keys != null && i < keys.length; i++)
        {
            texts.put(keys[i], values[i]);
        }
        table = texts;
    }

    public static void loadResources()
    {
        load();
    }

    /**
     * Returns null for an unknown key.
     */
    public static String lookup(String key)
    {
        return (String) table.get(key);
    }

    public static String formatSingle(String key, String arg)
    {
        return format(key, new String[] { arg });
    }

    /**
     * Puts args[n] in place of each {n}. An unknown key gives the key itself.
     */
    public static String format(String key, String args[])
    {
        String text = lookup(key);
        if (text == null)
        {
            // A missing key returns the key itself, so callers never get null from format.
            return key;
        }
        StringBuffer sb = new StringBuffer();
        int from = 0;
        // Example: "Sent {0} to {1}" with args "5" and "A" gives "Sent 5 to A". A '{' with no '}'
        // after it ends the scan, and the rest is copied as is.
        int open = text.indexOf('{');
        while (open >= 0)
        {
            int close = text.indexOf('}', open);
            if (close < 0)
            {
                break;
            }
            int n = -1;
            try
            {
                n = Integer.parseInt(text.substring(open + 1, close));
            }
            catch (NumberFormatException e)
            {
            }
            // A non-numeric or out-of-range placeholder such as "{x}", or "{2}" with two args,
            // stays in the text.
            if (n >= 0 && n < args.length)
            {
                sb.append(text.substring(from, open)).append(args[n]);
                from = close + 1;
            }
            // The next search starts just after this '{', not after its '}'.
            open = text.indexOf('{', open + 1);
        }
        sb.append(text.substring(from));
        return sb.toString();
    }

    /**
     * The text of error.code, or the general error text with the code when there is none.
     */
    public static String getError(String code)
    {
        String text = lookup("error." + code);
        // If "error.unknown" is missing as well, the key "error.unknown" itself is returned.
        return text != null ? text : formatSingle("error.unknown", code);
    }

    /**
     * The text of a statement line's description code, or the code itself when there is none.
     */
    public static String getDescription(String code)
    {
        String text = lookup("description." + code);
        return text != null ? text : code;
    }

    /**
     * The name of a statement line's channel code; null when there is none.
     */
    public static String getChannelName(String channel)
    {
        return lookup("channel." + channel);
    }
}
