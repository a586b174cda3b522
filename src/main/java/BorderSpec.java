import javax.microedition.lcdui.Graphics;

/**
 * A border of thickness nested round rectangles with the given arc size.
 */
public class BorderSpec extends Border {

    private int color;
    private int arcWidth;
    private int arcHeight;

    public BorderSpec(int color, int thickness, int arcWidth, int arcHeight) {
        this.color = color;
        this.thickness = thickness;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
    }

    /**
     * Like SolidPaint, each further ring is inset by 1 on every side. The alpha byte of the colour
     * is ignored by setColor.
     */
    public void paint(int x, int y, int width, int height, Graphics g) {
        // drawRoundRect covers width + 1 pixels, so shrinking by 1 keeps the ring inside the area.
        // For width 10 and thickness 2, the rings are 9 and 7 wide.
        width--;
        height--;
        g.setColor(color);
        for (int i = 0; i < thickness; i++) {
            g.drawRoundRect(x + i, y + i, width - (i << 1), height - (i << 1), arcWidth, arcHeight);
        }
    }
}
