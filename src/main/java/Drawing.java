import javax.microedition.lcdui.Graphics;

/**
 * Drawing provides utility methods to simplify drawing repetitious patterns when an exact need (such as a gradient)
 * arises.
 */
public final class Drawing {

    /**
     * Blend two colors and store the results in an array.
     *
     * @param colorStart starting color
     * @param colorEnd   ending color
     * @param samples    number of samples
     * @return requested number of colors, where index 0 equals colorStart and index {@code length - 1}) equals
     * colorEnd
     */
    public static final int[] gradientColors(int colorStart, int colorEnd, int samples) {
        // A negative sample count makes the array allocation throw.
        int[] colors = new int[samples];
        fillGradient(colorStart, colorEnd, colors);
        return colors;
    }

    /**
     * Blend two colors and fill pre-allocated array.
     *
     * @param colorStart starting color
     * @param colorEnd   ending color
     * @param colors     array that will be overwritten
     */
    public static final void fillGradient(int colorStart, int colorEnd, int[] colors) {
        // An empty array is left untouched, and one slot receives colorStart, which also avoids
        // dividing by zero below.
        int length = colors.length;
        if (length == 0)
            return;
        if (length == 1) {
            colors[0] = colorStart;
            return;
        }
        // Alpha uses >>> so no mask is needed for the top byte.
        int a1 = colorStart >>> 24, r1 = (colorStart >>> 16) & 0xFF, g1 = (colorStart >>> 8) & 0xFF, b1 =
            colorStart & 0xFF;
        int a2 = colorEnd >>> 24, r2 = (colorEnd >>> 16) & 0xFF, g2 = (colorEnd >>> 8) & 0xFF, b2 =
            colorEnd & 0xFF;
        // Per-step deltas are 8.8 fixed point. Red 0 to 255 over 4 samples gives (255 << 8) / 3 =
        // 21760 (85.0) per step: 0, 85, 170, 255.
        int plusA = ((a2 - a1) << 8) / (length - 1), plusR = ((r2 - r1) << 8) / (length - 1),
            plusG = ((g2 - g1) << 8) / (length - 1), plusB = ((b2 - b1) << 8) / (length - 1);
        int a = a1 << 8, r = r1 << 8, g = g1 << 8, b = b1 << 8;
        colors[0] = colorStart;
        for (int i = 1; i < length; i++) {
            a += plusA;
            r += plusR;
            g += plusG;
            b += plusB;
            // Each fixed-point channel is shifted back into its byte: a << 16 moves bits 8-15 to
            // 24-31, g already sits at 8-15, and b >>> 8 drops the fraction.
            colors[i] = ((a << 16) & 0xFF000000) | ((r << 8) & 0x00FF0000) | ((g) & 0x0000FF00) | ((b) >>> 8);
        }
        // The truncated steps can fall short, so the last entry is colorEnd itself.
        colors[length - 1] = colorEnd;
    }

    /**
     * Returns the color with its red, green and blue channels inverted; alpha is kept.
     *
     * @return Inverted color.
     */
    public static int invertColor(int color) {
        return color & 0xFF000000 | (255 - ((color & 0x00FF0000) >> 16)) << 16 | (255 - ((color & 0x0000FF00) >> 8)) <<
            8 | 255 - (color & 0x000000FF);
    }

    static int maxChannel = 0xFF;

    /**
     * Draw a horizontal or vertical line (or a point) of the specified color; other lines are not drawn.
     */
    public static void drawLine(int color, int x, int y, int right, int bottom, Graphics g) {
        // Endpoints are swapped so that x <= right and y <= bottom.
        if (bottom < y) {
            int t = bottom;
            bottom = y;
            y = t;
        }
        if (right < x) {
            int t = right;
            right = x;
            x = t;
        }
        if ((x == right) || (y == bottom)) { // Line or a point
            // The span excludes the far endpoint, and a zero span is drawn as 1 pixel: x = 2,
            // right = 5 covers x 2..4.
            int w = right - x;
            if (w == 0)
                w = 1;
            int h = bottom - y;
            if (h == 0)
                h = 1;
            // One buffer of the longest side serves both directions: scan length w is 1 for a
            // vertical line, and h is 1 for a horizontal one.
            int[] argb = new int[Math.max(w, h)];
            for (int i = 0; i < argb.length; i++)
                argb[i] = color;
            g.drawRGB(argb, 0, w, x, y, w, h, true);
        }
    }

    /**
     * Draws an RGB image to the {@code Graphics} object, clipped to its current clip.
     */
    public static void drawRgb(int[] rgbData, int x, int y, int width, int height, boolean processAlpha,
        Graphics g) {
        drawRgbClipped(rgbData, x, y, width, height, processAlpha, g.getClipX(), g.getClipY(), g
            .getClipWidth(), g.getClipHeight(), g);
    }

    /**
     * Draws an RGB image to the {@code Graphics} object, clipped to the given area by adjusting the offset into
     * rgbData and the drawn size.
     */
    public static void drawRgbClipped(int rgbData[], int x, int y, int width, int height, boolean processAlpha,
        int clipX, int clipY, int clipWidth, int clipHeight, Graphics g) {
        // Nothing to draw when the image lies outside the clip
        if ((x + width < clipX) || ((x > clipX + clipWidth) || (y + height < clipY) || (y > clipY + clipHeight)))
            return;

        // Offset skips the columns left of the clip; scanLength stays the full width so rows still
        // line up. x = -3, clipX = 0, width 10 gives offset 3 and 7 columns drawn.
        int offset = 0;
        if (x < clipX) {
            offset = clipX - x;
            x = clipX;
        }
        int scanLength = width, updatedWidth = width - offset;
        if (x + updatedWidth > clipX + clipWidth) {
            updatedWidth = clipX + clipWidth - x;
        }
        if (updatedWidth <= 0)
            return;

        if (y < clipY) {
            // Rows above the clip are skipped by whole scan lines.
            offset += (clipY - y) * scanLength;
            height -= clipY - y;
            y = clipY;
        }
        if (y + height > clipY + clipHeight)
            height = clipY + clipHeight - y;
        if (height <= 0)
            return;

        g.drawRGB(rgbData, offset, scanLength, x, y, updatedWidth, height, processAlpha);
    }

    /**
     * Smoothing kernels, weighted towards the centre pixel.
     */
    public static byte[][] kernel3 = new byte[][] { { 1, 2, 1 }, { 2, 4, 2 }, { 1, 2, 1 } };
    /**
     * Weights sum to 16 for kernel3 and 57 for kernel5, the divisors that keep brightness
     * unchanged.
     */
    public static byte[][] kernel5 = new byte[][] { { 0, 1, 2, 1, 0 }, { 1, 3, 5, 3, 1 }, { 2, 5, 9, 5, 2 },
        { 1, 3, 5, 3, 1 }, { 0, 1, 2, 1, 0 } };

}
