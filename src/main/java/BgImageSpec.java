/*
 * Paints a background made of an optional solid fill and an optional image, which is loaded from a
 * path on the first paint. The image's ARGB pixels are kept and resampled according to scaleMode
 * whenever the area size changes. The result is then placed by the alignment flags and offsets.
 * releaseResources drops the pixel buffers and the cached sizes, so the next paint reloads and
 * rescales.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BgImageSpec extends Drawable {

    private String path;
    private int bgColor;

    private Image image;

    private int scaleMode;
    private int align;
    private boolean centered;
    private int offsetX;
    private int offsetY;

    private boolean loaded;
    private int[] pixels;
    private int[] scaledPixels;

    /**
     * The area size that the current scaledPixels were computed for.
     */
    int cachedWidth;
    int cachedHeight;
    private int scaledWidth;
    private int scaledHeight;

    public BgImageSpec(int bgColor, String path, int scaleMode, int align, int offsetX, int offsetY) {
        this.bgColor = bgColor;
        this.path = path;
        this.scaleMode = scaleMode;
        this.align = align;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        // An align value of 3 centres the image on both axes and bypasses the flag tests.
        centered = align == 3;

        // Without a path there is nothing to load, so only the colour is painted.
        loaded = path == null;
    }

    /**
     * The first paint loads the image and copies its ARGB pixels. On IOException image stays null
     * and only the colour is filled. loaded is set in both cases, so a failed load is retried only
     * after releaseResources.
     */
    public void paintArea(int x, int y, int width, int height, Graphics g) {
        if(!loaded) {
            try {
                image = Styles.loadImage(path, this, false);
                pixels = new int[image.getWidth() * image.getHeight()];
                image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            } catch (IOException e) {

            }

            loaded = true;
        }

        // A bgColor of -1 means no fill, and only the image is drawn.
        if(bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(x, y, width, height);
        }

        int cx = x + offsetX;
        int cy = y + offsetY;

        if(image != null) {
            // Rescaling happens only when the area size changes. The zero sizes set by releaseResources
            // force it.
            if(width != cachedWidth || height != cachedHeight) {
                int rWidth;
                int rHeight;
                switch (scaleMode) {
                    // stretch to the area
                    case 1: {
                        rWidth = width;
                        rHeight = height;
                    } break;

                    // fit inside the area, keeping the aspect ratio
                    case 2: {
                        // The scales are 8.8 fixed point. For a 120×100 area and a 240×100 image,
                        // wscale is 128 and hscale is 256; the smaller value, 128, gives 120×50.
                        int wscale = (width << 8) / image.getWidth();
                        int hscale = (height << 8) / image.getHeight();
                        int scale = Math.min(wscale, hscale);

                        rWidth = (image.getWidth() * scale) >> 8;
                        rHeight = (image.getHeight() * scale) >> 8;
                    } break;

                    // cover the whole area, keeping the aspect ratio
                    case 3: {
                        int wscale = (width << 8) / image.getWidth();
                        int hscale = (height << 8) / image.getHeight();
                        // Using the same numbers, the larger scale of 256 gives 240×100, which
                        // overflows the area's width.
                        int scale = Math.max(wscale, hscale);

                        rWidth = (image.getWidth() * scale) >> 8;
                        rHeight = (image.getHeight() * scale) >> 8;
                    } break;

                    // Any other mode keeps the image's natural size.
                    default:
                        rWidth = image.getWidth();
                        rHeight = image.getHeight();
                }

                // Scaling always starts from the original pixels, never from an earlier scaled
                // copy.
                scaledPixels = ImageScaler.resample(pixels, image.getWidth(), image.getHeight(), rWidth, rHeight);
                cachedWidth = width;
                cachedHeight = height;
                scaledWidth = rWidth;
                scaledHeight = rHeight;
            }

            if(centered) {
                // For a 100-wide area and a 60-wide image, cx moves by 50-30=20.
                cx += (width >> 1) - (scaledWidth >> 1);
                cy += (height >> 1) - (scaledHeight >> 1);
            } else {
                if((align & Graphics.HCENTER) == Graphics.HCENTER) {
                    cx += (width >> 1) - (scaledWidth >> 1);
                } else if((align & Graphics.RIGHT) == Graphics.RIGHT) {
                    // Right alignment places the image's right edge on the area's right edge.
                    cx += width - scaledWidth;
                }

                if((align & Graphics.VCENTER) == Graphics.VCENTER) {
                    cy += (height >> 1) - (scaledHeight >> 1);
                } else if((align & Graphics.BOTTOM) == Graphics.BOTTOM) {
                    cy += height - scaledHeight;
                }
            }

            Drawing.drawRgb(scaledPixels, cx, cy, scaledWidth, scaledHeight, true, g);
        }
    }

    /**
     * With no path the image never existed, so loaded stays true and no load is attempted.
     */
    public void releaseResources() {
        if(path != null) {
            loaded = false;
            image = null;
        }

        pixels = null;
        scaledPixels = null;
        cachedWidth = 0;
        cachedHeight = 0;
    }

    public BgImageSpec() {}

}
