/*
 * Paints a rectangular border as a stack of one-pixel lines, one per unit of thickness, each in
 * its own color from a gradient built once in the constructor. The direction code picks which
 * sides get lines.
 */
import javax.microedition.lcdui.Graphics;

public class BorderLine extends Border {

    private int[] colors;
    private int direction;
    private int offset;

    public BorderLine(int startColor, int endColor, int thickness, int off, int dir) {
        super();
        this.thickness = thickness;
        offset = off;
        direction = dir;
        colors = Drawing.gradientColors(startColor, endColor, thickness);
    }

    /**
     * fx1/fy1 and fx2/fy2 are the innermost line positions, and line i moves i pixels outward, so
     * the last line lands on the box edge. Example: x1=0, width=10, thickness=2 gives fx1=1 and
     * fx2=8, so case 0 draws right columns 8 and 9 and case 3 draws left columns 1 and 0. Code 0
     * draws right and bottom, 1 right and top, 2 left and bottom, 3 left and top, 4 all sides; any
     * other code draws nothing.
     */
    public void paint(int x1, int y1, int width, int height, Graphics g) {
        int fx1 = x1 - 1 + thickness;
        int fy1 = y1 - 1 + thickness;
        int fx2 = x1 + width - thickness;
        int fy2 = y1 + height - thickness;

        for (int i = 0; i < thickness; i++) {
            int color = colors[i];
            switch (direction) {
                case 0:
                    Drawing.drawLine(color, fx2 + i, fy1 + i, fx2 + i, fy2 + i, g);
                    Drawing.drawLine(color, fx1 + i, fy2 + i, fx2 + i, fy2 + i, g);
                    break;

                case 1:
                    Drawing.drawLine(color, fx2 + i, fy1 - i, fx2 + i, fy2 - i, g);
                    Drawing.drawLine(color, fx1 + i, fy1 - i, fx2 + i, fy1 - i, g);
                    break;

                case 2:
                    Drawing.drawLine(color, fx1 - i, fy1 + i, fx1 - i, fy2 + i, g);
                    Drawing.drawLine(color, fx1 - i, fy2 + i, fx2 - i, fy2 + i, g);
                    break;

                case 3:
                    Drawing.drawLine(color, fx1 - i, fy1 - i, fx1 - i, fy2 - i, g);
                    Drawing.drawLine(color, fx1 - i, fy1 - i, fx2 - i, fy1 - i, g);
                    break;

                case 4:
                    Drawing.drawLine(color, fx1 - i, fy1 + 1 + i, fx1 - i, fy2 - i, g);
                    Drawing.drawLine(color, fx2 + i, fy1 + 1 + i, fx2 + i, fy2 - i, g);
                    Drawing.drawLine(color, fx1 + 1 + i, fy2 + i, fx2 - i, fy2 + i, g);
                    Drawing.drawLine(color, fx1 + 1 + i, fy1 - i, fx2 - i, fy1 - i, g);
                    break;

            }
        }
    }

    public BorderLine() {
    }
}
