/*
 * Lays out and paints a TextItem together with an image. layoutContent narrows the text by the
 * image width when the image sits to one side, keeps the text's own height in textHeight, then
 * grows the content box to hold the image. paintItem uses contentHeight and textHeight to place
 * the image and the text relative to each other.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A text item with an optional image to the left or right of the text or above it, as style
 * attribute 7 (0 left, 1 right, 4 above) or setAnchor says.
 */
public class AlertItem extends TextItem {
    protected Image image;
    private int anchor = Graphics.LEFT;
    private int alignment = Graphics.VCENTER;
    private int textHeight;

    public AlertItem(String text, Image image) {
        this(null, text, image, null);
    }

    public AlertItem(String text, Image image, Style style) {
        this(null, text, image, style);
    }

    public AlertItem(String label, String text, Image image, Style style) {
        super(label, text, 0, style);
        this.image = image;
    }

    public void setImage(Image image) {
        this.image = image;
        invalidate();
    }

    /** Graphics.LEFT, RIGHT or TOP: where the image goes. */
    public void setAnchor(int anchor) {
        // No relayout is requested here; the new position takes effect at the next layout.
        this.anchor = anchor;
    }

    /** Graphics.VCENTER centres image and text on each other; any other value aligns their tops. */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void applyStyle(Style style) {
        super.applyStyle(style);
        Integer position = style.getIntValue(7);
        if (position != null) {
            // Any value other than 4 and 1, including 0, gives LEFT.
            anchor = position.intValue() == 4 ? Graphics.TOP : position.intValue() == 1 ? Graphics.RIGHT : Graphics.LEFT;
        }
    }

    protected void layoutContent(int firstLineWidth, int lineWidth) {
        // A side image takes its width plus horizontalPad from each line of text: a 16-pixel image
        // with a 4-pixel pad leaves 20 pixels less.
        int imageWidth = image == null || anchor == Graphics.TOP ? 0 : image.getWidth() + horizontalPad;
        super.layoutContent(firstLineWidth - imageWidth, lineWidth - imageWidth);
        // Saved before the image is added, so paintItem can centre the text by its own height.
        textHeight = contentHeight;
        if (image != null && anchor == Graphics.TOP) {
            contentWidth = Math.max(contentWidth, image.getWidth());
            // The gap below the image is added only when there is text.
            contentHeight += image.getHeight() + (text == null ? 0 : verticalPad);
        } else if (image != null) {
            contentWidth += imageWidth;
            contentHeight = Math.max(contentHeight, image.getHeight());
        }
    }

    public void paintItem(int x, int y, int left, int right, Graphics g) {
        if (image == null) {
            super.paintItem(x, y, left, right, g);
        } else if (anchor == Graphics.TOP) {
            // The image follows the text alignment: centred between left and right, flush right,
            // or at x.
            int imageX = alignCenter ? (left + right - image.getWidth()) / 2 : alignRight ? right - image.getWidth() : x;
            g.drawImage(image, imageX, y, Graphics.TOP | Graphics.LEFT);
            super.paintItem(x, y + image.getHeight() + verticalPad, left, right, g);
        } else {
            int imageWidth = image.getWidth() + horizontalPad;
            // With VCENTER, a contentHeight of 30 and a 16-pixel image, imageY is y + 7.
            int imageY = alignment == Graphics.VCENTER ? y + (contentHeight - image.getHeight()) / 2 : y;
            int textY = alignment == Graphics.VCENTER ? y + (contentHeight - textHeight) / 2 : y;
            if (anchor == Graphics.RIGHT) {
                g.drawImage(image, right - image.getWidth(), imageY, Graphics.TOP | Graphics.LEFT);
                super.paintItem(x, textY, left, right - imageWidth, g);
            } else {
                g.drawImage(image, x, imageY, Graphics.TOP | Graphics.LEFT);
                super.paintItem(x + imageWidth, textY, left + imageWidth, right, g);
            }
        }
    }
}
