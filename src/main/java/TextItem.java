import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A read-only text item.
 * 
 */
public class TextItem extends Item {
    /** The text content. */
    protected String text;

    /**
     * The text cut into separate lines according to the width of the screen and
     * the desired font.
     */
    protected String[] lines;

    /** The RGB color of the text. */
    protected int color;

    /** The font used to paint the text. */
    protected Font font;

    /** Special font renderer. */
    protected BitmapFont renderer;

    /** Contains the text layout if a special font renderer is used. */
    protected ImageText textBlock;

    /**
     * Creates a text item with the specified label and content.
     * 
     * @param label
     *            the item's label
     * @param text
     *            the text content
     */
    public TextItem(String label, String text) {
        // Delegates with layout 0 and no style.
        this(label, text, 0);
    }

    /**
     * Creates a text item with the specified label, content and style.
     * 
     * @param label
     *            the item's label
     * @param text
     *            the text content
     * @param style the initial style of this item
     */
    public TextItem(String label, String text, Style style) {
        // Delegates with layout 0.
        this(label, text, 0, style);
    }

    /**
     * Creates a text item with the specified label, content and layout.
     * 
     * @param label
     *            the item's label
     * @param text
     *            the text content
     * @param layout
     *            the layout directives for this item
     */
    public TextItem(String label, String text, int appearanceMode) {
        this(label, text, appearanceMode, null);
    }

    /**
     * Creates a text item with the specified label, content, layout and style.
     * 
     * @param label
     *            the item's label
     * @param text
     *            the text content
     * @param layout
     *            the layout directives for this item
     * @param style
     *            the initial style of the item
     */
    public TextItem(String label, String text, int appearanceMode, Style style) {
        super(label, 0, appearanceMode, style);
        this.text = text;
    }

    /**
     * Returns the text content of the item.
     * 
     * @return the item's text
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the text for this item.
     * 
     * @param text
     *            the text to be changed
     */
    public void setText(String text) {
        setText(text, null);
    }

    /**
     * Changes the text content of the item and optionally applies a new style. If the
     * given text is <code>null</code>, then the text for this item is removed.
     * 
     * @param text
     *            the new text
     * @param style
     *            a new style for this item, or <code>null</code> to retain the
     *            currently applied style
     */
    public void setText(String text, Style style) {
        // The style is applied before the text is stored, so the invalidated layout picks up the
        // new font and renderer.
        if (style != null) {
            applyStyle(style);
        }

        this.text = text;

        // invalidate the previously cut text
        if (text == null) {
            lines = null;
        }

        // Non-null text keeps the old lines until the next layoutContent call cuts them again.
        invalidate();
    }

    /**
     * Returns the font used to paint the text content of this item.
     * 
     * @return the font used by this item
     */
    public Font getFont() {
        // Resolved lazily and cached: the style's font first, then the platform default. The
        // cached value stays until applyStyle replaces it.
        if (font == null) {
            if (style != null) {
                font = style.font;
            }
            if (font == null) {
                font = Font.getDefaultFont();
            }
        }
        return font;
    }

    /** {@inheritDoc} */
    public void paintItem(int x, int y, int left, int right, Graphics g) {
        if (text == null) {
            return;
        }

        // A bitmap-renderer layout takes precedence. Its anchor was fixed at layout time, so only
        // the reference x moves: to the clip centre for centred text, or to the right clip edge
        // for right-aligned text.
        if (textBlock != null) {
            if (alignCenter) {
                x = left + ((right - left) / 2);
            } else if (alignRight) {
                x = right;
            }
            textBlock.draw(x, y, g);
            return;
        }

        // Lines are drawn with a BOTTOM anchor, so the first baseline at y plus the font height
        // puts the top of the first line at y. This requires layoutContent to have set font and
        // lines.
        int lineY = y + font.getHeight();

        g.setFont(font);
        g.setColor(color);

        // Step between lines: line height plus verticalPad as spacing. It must match the
        // contentHeight formula in layoutContent. For example, height 12 and margin 2 give a step of
        // 14.
        int lineStep = getLineHeight() + verticalPad;
        int textX = 0;
        // calculate text center
        if (alignCenter) {
            textX = left + ((right - left) / 2);
        }
        // draw lines
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];

            int anchor = Graphics.BOTTOM | Graphics.LEFT;
            int px = x;
            if (alignRight) {
                anchor = Graphics.BOTTOM | Graphics.RIGHT;
                px = right;
            } else if (alignCenter) {
                anchor = Graphics.BOTTOM | Graphics.HCENTER;
                px = textX;
            }
            g.drawString(line, px, lineY, anchor);
            // Only the first line starts at the given x; later left-aligned lines start at left.
            x = left;

            lineY += lineStep;
        }
    }

    /**
     * Returns the width of the specified string using the font of this item.
     * 
     * @param str
     *            the string to measure
     * @return the width of the string in pixels
     */
    public int getStringWidth(String str) {
        // Measured with the bitmap renderer when one is set, so widths match what it draws.
        if (renderer != null) {
            return renderer.textWidth(str);
        }
        return getFont().stringWidth(str);
    }

    /**
     * The height of a text line in the currently used font, not
     * including the margins around the text item.
     * 
     * @return the height of a text line in pixels
     */
    public int getLineHeight() {
        if (renderer != null) {
            return renderer.getHeight();
        }
        return getFont().getHeight();
    }

    /** {@inheritDoc} */
    protected void layoutContent(int firstLineWidth, int lineWidth) {
        // Without a font from the style, the default font is used so wrapping and measuring have
        // one.
        if (text != null && font == null) {
            font = Font.getDefaultFont();
        }

        // No text: the item adds no size and has nothing to paint.
        if (text == null) {
            contentHeight = 0;
            contentWidth = 0;
            lines = null;
            return;
        }

        // use the special font renderer to lay out the text
        if (renderer != null) {
            int anchor = Graphics.LEFT;
            if (alignCenter) {
                anchor = Graphics.HCENTER;
            } else if (alignRight) {
                anchor = Graphics.RIGHT;
            }
            // If layoutText yields no block, layout falls through to the default wrapping below.
            textBlock = renderer.layoutText(text);
            if (textBlock != null) {
                textBlock.layout(firstLineWidth, lineWidth, verticalPad, anchor);
                contentHeight = textBlock.getTotalHeight();
                contentWidth = textBlock.getMaxLineWidth();
                return;
            }
        }

        // use default font renderer
        String[] lines = TextSplitter.wrapText(text, font, firstLineWidth,
                lineWidth);
        
        // calculate the extra height of the item
        int lineHeight = getLineHeight();
        // Spacing only goes between lines. For example, 3 lines of height 12 with margin 2 give 3
        // * 14 - 2 = 40.
        contentHeight = lines.length * (lineHeight + verticalPad) - verticalPad;
        
        // calculate the width of the widest line
        int maxWidth = 0;
        for (int i = 0; i < lines.length; i++) {
            int sw = getStringWidth(lines[i]);
            if (sw > maxWidth) {
                maxWidth = sw;
            }
        }
        contentWidth = maxWidth;

        // The field is replaced only after the new lines are measured.
        this.lines = lines;
    }

    public void applyStyle(Style style) {
        super.applyStyle(style);
        // The text color is taken from the style's getFontColor value.
        color = style.getFontColor();
        font = style.font;

        // check for a BitmapFont
        String fontName = style.getValueString(38);
        // A font name under style value 38 selects a bitmap renderer. Without one, both renderer
        // and block are cleared so painting returns to the device font.
        if (fontName != null) {
            renderer = BitmapFont.getFont(fontName);
        } else {
            renderer = null;
            textBlock = null;
        }
    }

    /** {@inheritDoc} */
    protected String getStyleName() {
        // BUTTON maps to "button", HYPERLINK to "a", and any other appearance mode to "p".
        if (appearanceMode == javax.microedition.lcdui.Item.BUTTON) {
            return "button";
        } else if (appearanceMode == javax.microedition.lcdui.Item.HYPERLINK) {
            return "a";
        } else {
            return "p";
        }
    }
}
