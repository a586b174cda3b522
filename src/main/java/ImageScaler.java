/*
 * Resizes MIDP images by reading their ARGB pixels, resampling them and building a new image with
 * alpha kept; the three public helpers only compute target sizes for resize.
 */
import javax.microedition.lcdui.Image;

public class ImageScaler {

    /**
     * Keeps the aspect ratio at 90% of the given width, then cuts the height by 15%: a 100x50
     * image with width 200 becomes 180x76.
     */
    public static Image scaleToWidth(Image srcimg, int width) {
        float h = srcimg.getHeight();
        float w = srcimg.getWidth();
        float ratio = h / w;
        w = width - width / 10;
        h = ratio * w;
        h = (float) (h - h * 0.15);
        return resize(srcimg, (int) w, (int) h);
    }

    /**
     * Square of side min(width/4, height/5): 240x320 gives 60x60.
     */
    public static Image fitBox(Image srcimg, int width, int height) {
        int w1 = width / 4;
        int h1 = height / 5;
        if (w1 < h1) {
            h1 = w1;
        } else {
            w1 = h1;
        }
        return resize(srcimg, w1, h1);
    }

    public static Image makeSquare(Image srcimg, int width) {
        int w = width / 6;
        return resize(srcimg, w, w);
    }

    public static Image resize(Image srcimg, int width, int height) {
        int srcWidth = srcimg.getWidth();
        int srcHeight = srcimg.getHeight();
        int imgArray[] = new int[srcWidth * srcHeight];
        srcimg.getRGB(imgArray, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        imgArray = resample(imgArray, srcWidth, srcHeight, width, height);
        return Image.createRGBImage(imgArray, width, height, true);
    }

    // nearest-neighbour resampling: pixels are duplicated when upscaling
    // and skipped when downscaling.
    static int[] resample(int[] input, int w1, int h1, int w2, int h2) {
        int output[] = new int[w2 * h2];
        for (int y = 0; y < h2; y++) {
            // The source row is floored before multiplying by w1, so the value points at the start
            // of a row.
            int yw1 = y * h1 / h2 * w1;
            int yw2 = y * w2;
            for (int x = 0; x < w2; x++) {
                output[yw2 + x] = input[yw1 + x * w1 / w2];
            }
        }
        return output;
    }
}
