import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents a portion of text that is drawn from an image. The coordinates
 * of the characters in the image are provided via a simple array. There are
 * also methods to format the text within a given bounding box (width).
 * <b>Note:</b> The class can accept any image, however it assumes that
 * the image only contains letters of the same height.
 */
public class ImageText
{
    /**
     * The image where the characters are extracted.
     */
    private final Image image;
    
    /**
     * An array of short numbers that holds the horizontal offset of each
     * character of this text within the image.
     */
    private final short[] charOffsets;
    
    /**
     * An array of byte numbers. A positive byte indicates the amount of
     * horizontal skip when displaying the corresponding character. A
     * negative number indicates a line break. A zero marks a character
     * that is skipped.
     */
    private final byte[] charFlags;
    
    /**
     * The height of characters in the image.
     */
    private final int charHeight;
    
    /**
     * The amount of vertical space between the two lines.
     */
    private int spacing;
    
    /**
     * This is an internal integer number that indicates the character code
     * for the breaking character.
     */
    private final int breakIndex;
    
    /**
     * The total height of text preformatted for this object.
     */
    private int totalHeight;
    
    /**
     * Stores the width of the widest line of text.
     */
    private int maxLineWidth;
    
    /**
     * The number of lines after applying soft wrap or when no wrap is
     * applied and there are multiple lines of text.
     */
    private int lineCount;
    
    /**
     * This is an array of short integers that indicates the width of each
     * line. However, it is dynamically grown as needed to accomodate for
     * text wrapping beyond a couple of lines.
     */
    private short[] lineWidths;
    
    /**
     * This is a reference to the original character codes array provided
     * at creation time.
     */
    private final int[] charCodes;
    
    /**
     * This is a reference to the character advance widths, indexed by
     * character code, provided at creation time.
     */
    private final byte[] charAdvances;
    
    /**
     * The alignment of text to the left, center or right edges.
     */
    private int alignment;
    
    /**
     * The direction of text writing to be left-to-right or right-to-left.
     */
    private int direction;
    
    /**
     * Constructs a new artifial image text with default diriection of
     * left to right.
     */
    public ImageText(Image image, int[] charCodes, short[] charOffsets, byte[] charAdvances,
                     int charHeight, int breakIndex, int spacing)
    {
        // The code arrays and the advance table are kept by reference, so layout depends on them
        // staying unchanged.
        this.image = image;
        this.charCodes = charCodes;
        this.charAdvances = charAdvances;
        this.breakIndex = breakIndex;
        // Starts with room for 20 line widths and grows by 10 whenever the line index reaches the
        // end.
        this.lineWidths = new short[20];
        this.spacing = spacing;
        this.direction = 1; // default value: left to right
        
        // Make a local copy of the array
        this.charOffsets = new short[charCodes.length];
        this.charFlags = new byte[charCodes.length];
        
        // Now start copying the values from the source array
        int lineCount = 0;
        short lineWidth = 0;
        short maxWidth = 0;
        // Code -1 gives a flag of 0, so that position is never drawn. Code -2 is a hard line
        // break. Every other code indexes charOffsets and charAdvances.
        for(int i = 0; i < charCodes.length; i++)
        {
            if(charCodes[i] == -1)
                charFlags[i] = 0;
            else if(charCodes[i] == -2)
            {
                if(lineWidth > maxWidth)
                    maxWidth = lineWidth;
                lineWidths[lineCount] = lineWidth;
                lineWidth = 0;
                // Negative flags are the line-break markers that drawClipped and layout look for.
                charFlags[i] = -2;
                if(++lineCount >= lineWidths.length)
                    lineWidths = growArray(lineWidths, (byte)10);
            }
            else
            {
                this.charOffsets[i] = charOffsets[charCodes[i]];
                // The stored step is the advance minus 2. An advance of 9 becomes a step of 7. The
                // result must fit in a byte, and an advance of 2 gives 0, so that character is
                // skipped.
                charFlags[i] = (byte)(charAdvances[charCodes[i]] - 2);
                lineWidth += charFlags[i];
            }
        }
        lineWidths[lineCount] = lineWidth;
        if(lineWidth > maxWidth)
            maxWidth = lineWidth;
        this.lineCount = (lineCount + 1);
        // Height of all lines minus the trailing gap. For 3 lines, charHeight 12 and spacing 2: 3
        // * 14 - 2 = 40.
        this.totalHeight = (lineCount + 1) * (charHeight + spacing) - spacing;
        this.maxLineWidth = maxWidth;
        // The field is set last, but the line above uses the parameter, so the order does not
        // matter.
        this.charHeight = charHeight;
    }

    /**
     * Constructs a new artifial image text with the explicity direction.
     */
    public ImageText(Image image, int[] charCodes, short[] charOffsets, byte[] charAdvances,
                     int charHeight, int breakIndex, int spacing, int direction)
    {
        this(image, charCodes, charOffsets, charAdvances,
             charHeight, breakIndex, spacing);
        this.direction = direction;
    }
    
    /**
     * Draws the string on the specifed graphics object at the given location.
     */
    public void draw(int x, int y, Graphics g)
    {
        draw(x, y, g, 0, Integer.MAX_VALUE);
    }
    
    /**
     * Draws the string on the specifed graphics object at the given location,
     * limited vertically to the range between minY and maxY.
     */
    public void draw(int x, int y, Graphics g, int minY, int maxY)
    {
        drawClipped(x, y, g, minY, maxY, 0, Integer.MAX_VALUE);
    }
    
    /**
     * Draws the string on the specifed graphics object at the given location,
     * limited to the range between minY and maxY and between minX and maxX.
     */
    public void drawClipped(int x, int y, Graphics g, int minY, int maxY,
                            int minX, int maxX)
    {
        int saveClipX = g.getClipX();
        int saveClipY = g.getClipY();
        int saveClipW = g.getClipWidth();
        int saveClipH = g.getClipHeight();
        
        int maxClipX = saveClipX + saveClipW;
        // x is the anchor. Each line's start is worked out from it according to the alignment.
        int startX = x;
        // Direction 1 draws left to right with x at each glyph's left edge. Any other value draws
        // right to left with x at the right edge.
        if(direction == 1)
        {
            // Only the first line's offset is set here. Later lines are realigned at each break,
            // using lineWidths[l].
            if(alignment == Graphics.HCENTER)
                x = startX - lineWidths[0] / 2;
            else if(alignment == Graphics.RIGHT)
                x = startX - lineWidths[0];
        
            for(int l = 0, i = 0; i < charOffsets.length; i++)
            {
                int advance = charFlags[i];
                if(advance == 0) continue;
                
                // Any negative flag, either -2 from the source or -3 from layout, moves to the
                // next line.
                if(advance < 0) // IMPORTANT: no clipping for new line operations
                {
                    l++;
                    if(alignment == Graphics.HCENTER)
                        x = startX - lineWidths[l] / 2;
                    else if(alignment == Graphics.RIGHT)
                        x = startX - lineWidths[l];
                    else
                        x = startX;
                    
                    y += (charHeight + spacing);
                }
                else if(x >= maxClipX)
                    x += advance;
                else
                {
                    boolean render = true;
                    int clipY = y;
                    int clipH = charHeight;
                    int bottom = y + charHeight;
                    // When the glyph cell falls wholly outside the vertical or horizontal limits,
                    // it is not drawn. When it falls partly outside, it is trimmed.
                    if(clipY < minY)
                    {
                        if(bottom < minY)
                            render = false;
                        clipY = minY;
                    }
                    if(bottom > maxY)
                    {
                        if(clipY > maxY)
                            render = false;
                        clipH = maxY - clipY;
                    }
                    
                    int clipX = x;
                    int clipW = advance;
                    int right = clipX + clipW;
                    if(clipX < minX)
                    {
                        if(right < minX)
                            render = false;
                        clipX = minX;
                    }
                    if(right > maxX)
                    {
                        if(clipX > maxX)
                            render = false;
                        clipW = maxX - clipX;
                    }
                    
                    if(render)
                    {
                        g.clipRect(clipX, clipY, clipW, clipH);
                        // charOffsets[i] is the glyph's x offset within the strip. Shifting the
                        // image left by it puts the glyph at x under the clip.
                        g.drawImage(image, x - charOffsets[i], y, Graphics.TOP | Graphics.LEFT);
                        // The clip is restored after every glyph, so each clip is narrowed from
                        // the caller's clip and not from the last glyph's.
                        g.setClip(saveClipX, saveClipY, saveClipW, saveClipH);
                    }
                    x += advance;
                }
            }
        }
        else
        {
            // In right-to-left mode LEFT alignment pushes the start right by the line width, and
            // RIGHT keeps x at the anchor.
            if(alignment == Graphics.HCENTER)
                x = startX + lineWidths[0] / 2;
            else if(alignment == Graphics.LEFT)
                x = startX + lineWidths[0];
            
            for(int l = 0, i = 0; i < charOffsets.length; i++)
            {
                boolean render = true;
                int advance = charFlags[i];
                if(advance == 0) continue;
                
                if(advance < 0) // IMPORTANT: no clipping for new line operations
                {
                    l++;
                    if(alignment == Graphics.HCENTER)
                        x = startX + lineWidths[l] / 2;
                    else if(alignment == Graphics.LEFT)
                        x = startX + lineWidths[l];
                    else
                        x = startX;
                    
                    y += (charHeight + spacing);
                }
                else if(x >= maxClipX)
                    x -= advance;
                else
                {
                    int clipY = y;
                    int clipH = charHeight;
                    int bottom = y + charHeight;
                    if(clipY < minY)
                    {
                        if(bottom < minY)
                            render = false;
                        clipY = minY;
                    }
                    if(bottom > maxY)
                    {
                        if(clipY > maxY)
                            render = false;
                        clipH = maxY - clipY;
                    }
                    
                    // The glyph covers the range from x - advance to x, because x is its right
                    // edge.
                    int clipX = x - advance;
                    int clipW = advance;
                    int right = clipX + clipW;
                    if(clipX < minX)
                    {
                        if(right < minX)
                            render = false;
                        clipX = minX;
                    }
                    if(right > maxX)
                    {
                        if(clipX > maxX)
                            render = false;
                        clipW = maxX - clipX;
                    }
                    
                    if(render)
                    {
                        g.clipRect(clipX, clipY, clipW, clipH);
                        g.drawImage(image, x - advance - charOffsets[i], y, Graphics.TOP | Graphics.LEFT);
                        g.setClip(saveClipX, saveClipY, saveClipW, saveClipH);
                    }
                    
                    x -= advance;
                }
            }
            // end of right-to-left rendering
        }
    }
    
    /**
     * The width of the widest line of text, after applying text wrap if
     * layout() was called.
     */
    public int getMaxLineWidth() { return maxLineWidth; }
    
    /**
     * The total height of the text, including the spacing between the lines.
     */
    public int getTotalHeight() { return totalHeight; }
    
    /**
     * Wraps the text with given off-set and spacing.
     */
    public void layout(int checkLimit, int normalLimit, int spacing, int alignment)
    {
        // Re-wrapping rewrites charFlags in place, so earlier wrap points are cleared and
        // recomputed on every call.
        this.alignment = alignment;
        this.spacing = spacing;
        
        int wordStart = 0;
        int currentLine = 0;
        int maxWidth = 0;
        int lineWidth = 0;
        // -1 means no break character has been seen yet.
        int breakLineWidth = -1;
        int lastBreak = -1;
        
        for(int i = 0; i < charFlags.length; i++)
        {
            // First reset any cached value for character width
            short width = charFlags[i];
            // -3 marks a wrap point set by an earlier layout. It is restored to the character's
            // step, its advance from charAdvances minus 2, as in the constructor.
            if(width == -3)
            {
                width = (short)(charAdvances[charCodes[i]] - 2);
                charFlags[i] = (byte)width;
            }
            else if(width == -2)
            {
                lineWidths[currentLine] = (short)lineWidth;
                if(lineWidth > maxWidth)
                    maxWidth = lineWidth;
                wordStart = i + 1;
                currentLine++;
                if(currentLine >= lineWidths.length)
                    lineWidths = growArray(lineWidths, (byte)10);
                lineWidth = 0;
                continue; // hard line break: start a new line
            }
            
            // Now, check for space characters and word endings
            if(charCodes[i] == breakIndex)
            {                    
                breakLineWidth = lineWidth;
                lastBreak = i;
            }
            lineWidth += width;
            
            // Now, if we are here, check to see if we need to wrap text
            if(lineWidth > checkLimit && lastBreak > wordStart)
            {
                // Indicate the start of a new line
                charFlags[lastBreak] = -3;
                wordStart = lastBreak + 1;
                lineWidths[currentLine] = (short)breakLineWidth;
                if(breakLineWidth > maxWidth)
                    maxWidth = breakLineWidth;
                
                // The line width should only take into account a single
                // space between the words. Therefore, we need make the
                // following correction, and then continue.
                lineWidth = lineWidth - (breakLineWidth + charAdvances[breakIndex] - 2);
                
                // Also, update the array size if needed
                currentLine++;
                if(currentLine >= lineWidths.length)
                    lineWidths = growArray(lineWidths, (byte)10);
            }
            
            // Switch to the limit for all other lines (after the first)
            if(currentLine > 0)
                checkLimit = normalLimit;
        }
        
        // We have finished processing the characters, We must now store
        // the width of the final line as well, as the final maximum line
        // width.
        lineWidths[currentLine] = (short)lineWidth;
        if(lineWidth > maxWidth)
            maxWidth = lineWidth;
        this.lineCount = (currentLine + 1);
        this.maxLineWidth = maxWidth;
        
        // Also, update the total height to include the spacing between
        // the wrapped lines of text.
        this.totalHeight = lineCount * (charHeight + spacing) - spacing;
    }
    
    /**
     * Gets the height of a normal character in this image text.
     */
    public int getCharHeight() { return charHeight; }
    
    /**
     * Returns a copy that is delta entries longer, with the old values at the front.
     */
    private short[] growArray(short[] items, byte delta)
    {
        short[] newArray = new short[items.length + delta];
        System.arraycopy(items, 0, newArray, 0, items.length);
        return newArray;
    }
}
