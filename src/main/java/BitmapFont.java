/*
 * Loads a bitmap font from a resource that holds a case flag, a UTF charset string and one width
 * byte per character, followed by a strip image with the glyphs laid side by side. Each glyph's x
 * offset in the strip is the running sum of the widths before it. Fonts are shared through a
 * static table keyed by resource path. Loading is deferred to the first layout or measurement call
 * and is retried on each call while the image is still missing. Measurement calls return -1 while
 * the font cannot be loaded, and layoutText returns null.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class BitmapFont {

    private String resourcePath;
    private boolean caseSensitive;
    private byte[] charWidths;
    private short[] charOffsets;
    private String charset;
    private Image fontImage;
    private int imageHeight;
    private int spaceIndex;

    /**
     * Shared by all callers and keyed by resource path; entries are never removed.
     */
    private static Hashtable cache = new Hashtable();

    private BitmapFont(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    private void load() {
        InputStream in = null;
        try {
            in = getClass().getResourceAsStream(resourcePath);

            // A missing resource leaves fontImage null, which callers report as -1 or null.
            if(in == null) {
                return;
            }

            DataInputStream din = new DataInputStream(in);

            caseSensitive = din.readBoolean();

            charset = din.readUTF();
            // This is -1 when the charset has no space.
            spaceIndex = charset.indexOf(' ');

            int charsetLength = charset.length();
            charWidths = new byte[charsetLength];
            charOffsets = new short[charsetLength];

            // Widths of 5, 3 and 4 give offsets 0, 5 and 8.
            short currOffset = 0;
            byte width;

            for(int i = 0; i < charsetLength; i++) {
                width = din.readByte();
                charWidths[i] = width;
                charOffsets[i] = currOffset;

                currOffset += width;
            }

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buffer = new byte[3072];
            int count;
            // Everything after the width table is image data, copied in chunks of 3072 bytes.
            while ((count = in.read(buffer, 0, buffer.length)) != -1) {
                bout.write(buffer, 0, count);
            }
            byte[] imageData = bout.toByteArray();

            fontImage = Image.createImage(imageData, 0, imageData.length);

            imageHeight = fontImage.getHeight();

            // The path is cleared only after a successful load, and load runs only while fontImage
            // is null.
            resourcePath = null;
        } catch (IOException e) {

        } finally {
            if(in != null) try { in.close(); } catch (IOException e) {}
        }
    }

    public ImageText layoutText(String text) {
        // Direction 1 is used unless some character is at or above 0x0600; in that case the whole
        // text is shaped and gets direction 2.
        int direction = 1;
        for(int i = 0; i < text.length(); i++) {
            if(text.charAt(i) >= 0x0600) {
                // Arabic script: shape the text and lay it out right to left
                direction = 2;
                text = ArabicShaper.shape(text);
                break;
            }
        }

        if(fontImage == null) {
            load();

            if(fontImage == null) {
                return null;
            }
        }

        // For case-insensitive fonts the text is lowercased before the charset lookups.
        if(!caseSensitive) text = text.toLowerCase();
        int tlen = text.length();

        int[] chars = new int[tlen];
        for(int i = 0; i < tlen; i++) {
            char c = text.charAt(i);
            if(c == '\n') {
                // line break marker
                chars[i] = -2;
            } else {
                // A character missing from the charset becomes -1.
                chars[i] = charset.indexOf(c);                
            }
        }

        return new ImageText(fontImage, chars, charOffsets, charWidths, imageHeight, spaceIndex, 1, direction);
    }

    public static BitmapFont getFont(String resourcePath) {
        // getFont only creates and caches the object; the resource is read on first use.
        BitmapFont font = (BitmapFont) cache.get(resourcePath);
        if(font == null) {
            font = new BitmapFont(resourcePath);
            cache.put(resourcePath, font);
        }
        return font;
    }

    public int charWidth(char c) {
        if(fontImage == null) {
            load();

            if(fontImage == null) {
                return -1;
            }
        }

        // Unlike textWidth, this method does no shaping.
        int index = charset.indexOf(caseSensitive ? c : Character.toLowerCase(c));

        if(index != -1) {
            return charWidths[index];
        } else {
            return -1;
        }
    }

    /**
     * Characters missing from the charset add 0. The text is shaped and lowercased as layoutText
     * does.
     */
    public int textWidth(String text) {
        if(fontImage == null) {
            load();

            if(fontImage == null) {
                return -1;
            }
        }

        for(int i = 0; i < text.length(); i++) {
            if(text.charAt(i) >= 0x0600) {
                text = ArabicShaper.shape(text);
                break;
            }
        }
        if(!caseSensitive) text = text.toLowerCase();
        int width = 0;
        for(int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            int index = charset.indexOf(c);
            if(index != -1) {
                width += charWidths[index];
            }
        }

        return width;
    }


    public int getHeight() {
        if(fontImage == null) {
            load();

            if(fontImage == null) {
                return -1;
            }
        }

        // The line height is the height of the whole glyph strip.
        return imageHeight;
    }

}
