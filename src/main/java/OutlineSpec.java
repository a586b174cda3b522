import javax.microedition.lcdui.Graphics;

/**
 * Paints a horizontal line along the bottom edge.
 * 
 */
public class OutlineSpec extends Border {
    /** The color of the line. */
    private int color;

    /**
     * Creates a line with the specified color and thickness.
     * 
     * @param color
     *            the RGB color of the line
     * @param thickness
     *            the thickness of the line
     */
    public OutlineSpec(int color, int thickness) {
        this.color = color;
        this.thickness = thickness;
    }

    /**
     * Defaults to color 0 and the inherited thickness of 1.
     */
    public OutlineSpec() {
    }

    /** {@inheritDoc} */
    public void paint(int x, int y, int width, int height, Graphics g) {
        g.setColor(color);

        // draw base line
        int bottomLine = y + height;
        int rightLine = x + width;
        g.drawLine(x, bottomLine, rightLine, bottomLine);

        if (thickness > 1) {
            // thicken the line upwards
            for (int i = thickness - 1; i > 0; i--) {
                g.drawLine(x, bottomLine - i, rightLine, bottomLine - i);
            }
        }
    }
}
