import javax.microedition.lcdui.Font;

/**
 * A style: margins, paddings, layout flags, font and font colour, background and border painters,
 * and a table of further attributes looked up by id. Items copy it in applyStyle.
 */
public class Style {

    /**
     * Shared Boolean values for use in attribute tables.
     */
    public static final Boolean BOOL_TRUE = new Boolean(true);

    public static final Boolean BOOL_FALSE = new Boolean(false);

    /** Margins: left, right, top, bottom. */
    int marginLeft;
    int marginRight;
    int marginTop;
    int marginBottom;

    /** Paddings: left, right, top, bottom, vertical (line spacing) and horizontal. */
    int leftPad;
    int rightPad;
    int topPad;
    int bottomPad;
    int verticalPad;
    int horizontalPad;

    /** Layout flags (Item.LAYOUT_* bits). */
    int flags;

    private int color;
    private ColorSpec colorSpec;
    Font font;

    /** Background and border painters; either may be null. */
    Drawable background;
    Border border;

    /**
     * keys and values are parallel arrays: values[i] belongs to keys[i]. A lookup scans only as
     * far as the shorter one.
     */
    private short[] keys;
    private Object[] values;

    /** The selector this style is registered under in Styles. */
    String name;

    public Style(int marginLeft, int marginRight, int marginTop, int marginBottom, int padLeft, int padRight,
            int padTop, int padBottom, int padVertical, int padHorizontal, int layout, int color, Font font,
            Drawable background, Border border, short[] keys, Object[] values) {
        // Without a colour object, the plain colour value is the font colour.
        this(marginLeft, marginRight, marginTop, marginBottom, padLeft, padRight, padTop, padBottom, padVertical,
                padHorizontal, layout, color, null, font, background, border, keys, values);
    }

    public Style(int marginLeft, int marginRight, int marginTop, int marginBottom, int padLeft, int padRight,
            int padTop, int padBottom, int padVertical, int padHorizontal, int layout, int color, ColorSpec colorSpec,
            Font font, Drawable background, Border border, short[] keys, Object[] values) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.leftPad = padLeft;
        this.rightPad = padRight;
        this.topPad = padTop;
        this.bottomPad = padBottom;
        this.verticalPad = padVertical;
        this.horizontalPad = padHorizontal;
        // The layout argument is stored as flags.
        this.flags = layout;
        this.color = color;
        this.colorSpec = colorSpec;
        this.font = font;
        this.background = background;
        this.border = border;
        this.keys = keys;
        this.values = values;
    }

    /**
     * Returns the attribute stored under id, or null when the style has none.
     */
    public Object getValue(int id) {
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length && i < values.length; i++) {
                // The first matching entry wins when an id appears twice.
                if (keys[i] == id) {
                    return values[i];
                }
            }
        }
        return null;
    }

    public Object getAttribute(int id) {
        return getValue(id);
    }

    public Integer getIntValue(int id) {
        // A stored value that is not an Integer throws ClassCastException here; getValueString
        // does the same for a non-String.
        return (Integer) getValue(id);
    }

    public String getValueString(int id) {
        return (String) getValue(id);
    }

    /**
     * The font colour; a colour object given to the constructor wins over the plain value.
     */
    public int getFontColor() {
        if (colorSpec != null) {
            // The colour object is asked on every call, not once when the style is built.
            return colorSpec.getColor();
        }
        return color;
    }

    /**
     * Drops the background's cached images and pixels so they are rebuilt on the next paint.
     */
    public void releaseResources() {
        if (background != null) {
            background.releaseResources();
        }
    }
}
