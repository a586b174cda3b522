import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Background that fills bgColor, unless it is -1, and then tiles an image over the area. repeatMode
 * 2 repeats it across, 1 down, 3 both, 0 draws it once; anchor places it. The area is first shrunk
 * by padH and padV; unless overlap is set, the tiles are clipped to it.
 */
public class ImageTile extends Drawable {

    private int bgColor;
    private String path;
    private int repeatMode;
    private int anchor;
    private int padH;
    private int padV;
    private boolean overlap;
    private int offsetX;
    private int offsetY;

    private Image image;
    private boolean loaded;

    public ImageTile(int bgColor, String path, int repeatMode, int anchor, int padH, int padV, boolean overlap,
            int offsetX, int offsetY) {
        this.bgColor = bgColor;
        this.path = path;
        this.repeatMode = repeatMode;
        this.anchor = anchor;
        this.padH = padH;
        this.padV = padV;
        this.overlap = overlap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void paintArea(int x, int y, int width, int height, Graphics g) {
        if (!loaded) {
            try {
                image = Styles.loadImage(path, this, true);
            } catch (IOException e) {
            }
            loaded = true;
        }

        if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(x, y, width, height);
        }
        if (image == null) {
            return;
        }

        x += padH;
        y += padV;
        width -= padH << 1;
        height -= padV << 1;
        int iw = image.getWidth();
        int ih = image.getHeight();

        int left = x + offsetX;
        if ((anchor & Graphics.HCENTER) != 0) {
            left += (width - iw) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            left += width - iw;
        }
        int top = y + offsetY;
        if ((anchor & Graphics.VCENTER) != 0) {
            top += (height - ih) >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            top += height - ih;
        }

        int right = left + iw;
        int bottom = top + ih;
        if ((repeatMode & 2) != 0) {
            left = x + offsetX;
            right = x + width;
        }
        if ((repeatMode & 1) != 0) {
            top = y + offsetY;
            bottom = y + height;
        }

        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        if (!overlap) {
            g.clipRect(x, y, width, height);
        }
        for (int ty = top; ty < bottom; ty += ih) {
            for (int tx = left; tx < right; tx += iw) {
                g.drawImage(image, tx, ty, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Drops the image so the next paint loads it again.
     */
    public void onStart() {
        image = null;
        loaded = false;
    }
}
