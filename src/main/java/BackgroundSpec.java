/*
 * Fills a rectangle with one colour, which is read from a ColorSpec on the first paint and cached
 * after that.
 */
import javax.microedition.lcdui.Graphics;

public class BackgroundSpec extends Drawable {

    private int color;
    private ColorSpec source;
    private boolean colorLoaded;

    public BackgroundSpec(ColorSpec source) {
        this.source = source;
        colorLoaded = false;
    }

    public void paintArea(int x, int y, int width, int height, Graphics g) {
        if(!colorLoaded) {
            color = source.getColor();
            colorLoaded = true;
            // The source is dropped once the colour is cached, because later paints use only the
            // cached value.
            source = null;
        }

        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    public BackgroundSpec() {}

}
