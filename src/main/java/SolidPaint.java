/*
 * Draws a rectangular border as nested one-pixel outlines, thickness deep, each inset one pixel
 * more than the last.
 */
import javax.microedition.lcdui.Graphics;

public class SolidPaint extends Border {

    protected int color;

    public SolidPaint(int color, int thickness) {
        this.color = color;
        this.thickness = thickness;
    }

    public void paint(int x, int y, int width, int height, Graphics g) {
        // drawRect covers width+1 by height+1 pixels, so one is taken off to stay inside the area.
        width--;
        height--;

        g.setColor(color);
        g.drawRect(x, y, width, height);

        if(thickness > 1) {
            // With thickness 3, the outlines at insets 2 and 1 follow the outer one.
            for (int i = thickness - 1; i > 0; i--)
                g.drawRect(x + i, y + i, width - (i << 1), height - (i << 1));
        }
    }

    public SolidPaint() {}
}
