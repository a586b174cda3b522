import javax.microedition.lcdui.Image;

/**
 * A screen showing a column of items: texts, images, input fields, choice lists and gauges.
 */
public class FormScreen extends BaseDisplayable {

    public FormScreen(String title) {
        // A null style leaves styling to the defaults for the "form" key.
        this(title, null);
    }

    public FormScreen(String title, Style style) {
        super(title, style);
    }

    protected String getDefaultKey() {
        return "form";
    }

    public void addText(String text) {
        addText(text, null);
    }

    public void addText(String text, Style style) {
        addItem(new TextItem(null, text, style));
    }

    public void addItem(Item item) {
        container.addItem(item);
    }

    public void addItem(Item item, Style style) {
        addItem(item);
        // The style is applied after the item is already in the container.
        item.applyStyle(style);
    }

    public void addImage(Image image) {
        // The image item has no label and layout 0.
        addItem(new ImageItem(null, image, 0, null));
    }

    /** The listener told when an item's state changes. */
    public void setResultListener(ResultListener listener) {
        // Only one listener is kept; setting a new one replaces the previous.
        resultListener = listener;
    }
}
