/*
 * Loads localized strings and number-formatting symbols from a binary ".loc" resource and keeps
 * them in static fields. getString loads the file for the device locale on first use, and
 * loadFromResource reads a named resource. Both use readData, which parses the stream and replaces
 * the tables and symbols. Until a file is read, the symbol fields keep their built-in defaults.
 */
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LocalizedText
{

    /**
     * One row per entry in the third section, each one element shorter than the matching row of
     * variants.
     */
    private static short indexTable[][];
    private static String variants[][];
    private static String strings[];
    private static String keys[];
    private static String values[];
    /**
     * loaded is set only after a complete read. failed records that the last automatic load found
     * no file or threw, and makes getString return an empty string.
     */
    private static boolean loaded;
    private static boolean failed;
    /**
     * These four are set together from an optional trailing section and are all null when that
     * section is empty.
     */
    public static String extraValue3 = null;
    public static String extraValue2 = null;
    public static String extraValue1 = null;
    public static String extraTag = null;
    /**
     * Defaults used until a file is read; readData overwrites each of them.
     */
    public static String missingMark = "?";
    public static char permilleSign = '\u2030';
    public static char percentSign = '%';
    public static char groupingSeparator = ',';
    public static char decimalSeparator = '.';
    public static char altDecimalSeparator = '.';
    public static char zeroDigit = '0';
    public static char minusSign = '-';
    public static String digitSetName = "Persian";
    public static String languageCode = "fa";

    private static void loadLocaleFile()
    {
        try
        {
            InputStream stream = null;
            // For locale "fa-IR" the lookup order is /fa-IR.loc, then /fa.loc from the first two
            // characters, then /fa.loc as the final fallback. A two-character locale skips the
            // middle step.
            String locName = System.getProperty("microedition.locale");
            if (locName != null)
            {
                String fileName = (new StringBuffer()).append("/").append(locName).append(".loc").toString();
                // Any class's getResourceAsStream works here because the leading slash makes the
                // resource name absolute.
                stream = fileName.getClass().getResourceAsStream(fileName);
                if (stream == null && locName.length() > 2)
                {
                    String locFileName = (new StringBuffer()).append("/").append(locName.substring(0, 2)).append(".loc").toString();
                    stream = locFileName.getClass().getResourceAsStream(locFileName);
                }
            }
            if (stream == null)
            {
                String localefileName = "/fa.loc";
                stream = localefileName.getClass().getResourceAsStream(localefileName);
            }
            if (stream != null)
            {
                try
                {
                    readData(new DataInputStream(stream));
                }
                finally
                {
                    stream.close();
                }
                loaded = true;
                failed = false;
            } else
            {
                failed = true;
            }
        }
        catch (Exception e)
        {
            // A read error marks the load as failed, while sections already replaced before the
            // error stay in place.
            failed = true;
        }
    }

    public static final String getString(int id)
    {
        // While loaded stays false, every call tries the file again. An id outside the table
        // throws ArrayIndexOutOfBoundsException.
        if (!loaded)
        {
            loadLocaleFile();
            if (failed)
            {
                return "";
            }
        }
        return strings[id];
    }

    public static String[] getKeys()
    {
        // Returns the field itself, which is null before any read.
        return keys;
    }

    public static String[] getValues()
    {
        return values;
    }

    public static void loadFromResource(String fileName) throws IOException
    {
        InputStream stream = fileName.getClass().getResourceAsStream(fileName);
        if (stream == null)
        {
            throw new IOException();
        } else
        {
            try
            {
                readData(new DataInputStream(stream));
            }
            finally
            {
                stream.close();
            }
            return;
        }
    }

    /**
     * The format, in order, is: an int count and that many UTF strings; an int count and that many
     * UTF key/value pairs; an int count of variant rows; the language code and digit set name;
     * seven chars; the missing mark; and an extra tag, followed by three more strings only when
     * the tag is non-empty.
     */
    public static void readData(DataInput input) throws IOException
    {
        try
        {
            int count = input.readInt();
            String texts[] = new String[count];
            for (int j = 0; j < count; j++)
            {
                texts[j] = input.readUTF();
            }

            // Each section is stored as soon as it is read, so a later failure leaves the earlier
            // sections replaced and the rest unchanged.
            strings = texts;
            // key/value pairs
            count = input.readInt();
            texts = new String[count];
            String pairValues[] = new String[count];
            for (int k = 0; k < count; k++)
            {
                texts[k] = input.readUTF();
                pairValues[k] = input.readUTF();
            }

            keys = texts;
            values = pairValues;
            // each row holds n variants and n - 1 index bytes
            count = input.readInt();
            String variantRows[][] = new String[count][];
            short indexRows[][] = new short[count][];
            for (int l = 0; l < count; l++)
            {
                // A row with zero variants asks for an index array of length -1. That throws
                // NegativeArraySizeException, which is reported as an IOException.
                int variantCount = input.readUnsignedByte();
                String row[] = new String[variantCount];
                for (int m = 0; m < variantCount; m++)
                {
                    row[m] = input.readUTF();
                }

                short indexRow[] = new short[variantCount - 1];
                for (int n = 0; n < variantCount - 1; n++)
                {
                    indexRow[n] = (short) input.readUnsignedByte();
                }

                variantRows[l] = row;
                indexRows[l] = indexRow;
            }

            indexTable = indexRows;
            variants = variantRows;
            languageCode = input.readUTF();
            digitSetName = input.readUTF();
            // The seven symbol chars are read in this fixed order, which the file must match.
            minusSign = input.readChar();
            zeroDigit = input.readChar();
            altDecimalSeparator = input.readChar();
            decimalSeparator = input.readChar();
            groupingSeparator = input.readChar();
            percentSign = input.readChar();
            permilleSign = input.readChar();
            missingMark = input.readUTF();
            String extra = input.readUTF();
            if (extra.length() > 0)
            {
                extraTag = extra;
                extraValue1 = input.readUTF();
                extraValue2 = input.readUTF();
                extraValue3 = input.readUTF();
            } else
            {
                extraTag = null;
                extraValue1 = null;
                extraValue2 = null;
                extraValue3 = null;
            }
            loaded = true;
            failed = false;
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // Runtime errors, such as a negative count, are rethrown as IOException so that
            // callers handle a single exception type.
            throw new IOException(e.toString());
        }
    }
}
