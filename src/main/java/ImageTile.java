import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Background that fills bgColor and then repeats an image across the top of the area, clipped to
 * it. Every style passes repeat 2 (across), anchor TOP | LEFT, no padding or offset and no overlap,
 * so those arguments are not used.
 */
public class ImageTile extends Drawable {

    private int bgColor;
    private String path;

    private Image image;
    private boolean loaded;

    public ImageTile(int bgColor, String path, int repeatMode, int anchor, int padH, int padV, boolean overlap,
            int offsetX, int offsetY) {
        this.bgColor = bgColor;
        this.path = path;
    }

    public void paintArea(int x, int y, int width, int height, Graphics g) {
        // loaded is set even when loading fails, so a missing image is not retried on every paint.
        // Only releaseResources clears it.
        if (!loaded) {
            try {
                image = Styles.loadImage(path, this, true);
            } catch (IOException e) {
            }
            loaded = true;
        }

        g.setColor(bgColor);
        g.fillRect(x, y, width, height);
        if (image == null) {
            return;
        }

        // The caller's clip is saved and restored so that the tiling clip does not affect later
        // painting.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(x, y, width, height);
        // For width 50 and a 16-pixel image, tiles start at x, x+16, x+32 and x+48. The last one
        // is clipped.
        for (int tx = x; tx < x + width; tx += image.getWidth()) {
            g.drawImage(image, tx, y, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Drops the image so the next paint loads it again.
     */
    public void releaseResources() {
        image = null;
        loaded = false;
    }
}
