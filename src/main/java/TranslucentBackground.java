import javax.microedition.lcdui.Graphics;

/**
 * A background filled with one ARGB colour, blended over what lies below by its alpha.
 */
public class TranslucentBackground extends Drawable {

    private int argb;
    private int[] row;

    public TranslucentBackground(int argb) {
        this.argb = argb;
    }

    /**
     * Draws the area one row at a time from a buffer of the area's width.
     */
    public void paintArea(int x, int y, int width, int height, Graphics g) {
        // A width of zero or less draws nothing. A height of zero or less skips the loop below.
        if (width <= 0) {
            return;
        }
        // The buffer is refilled only when the width changes, so repeated paints at one width
        // reuse it.
        if (row == null || row.length != width) {
            row = new int[width];
            for (int i = 0; i < width; i++) {
                row[i] = argb;
            }
        }
        for (int i = 0; i < height; i++) {
            // Each call draws one pixel row of the area.
            Drawing.drawRgb(row, x, y + i, width, 1, true, g);
        }
    }
}
