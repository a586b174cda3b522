import javax.microedition.lcdui.TextField;

/**
 * An editable text field with TextField constraints: the number keys type digits, other typed
 * characters are taken when the constraints are ANY, the clear key (-8) deletes the last
 * character, a PASSWORD field shows stars and an UNEDITABLE one takes nothing.
 */
public class InputField extends TextItem {
    private String value;
    private int maxSize;
    private int constraints;

    public InputField(String label, String text, int maxSize, int constraints) {
        this(label, text, maxSize, constraints, null);
    }

    public InputField(String label, String text, int maxSize, int constraints, Style style) {
        super(label, null, 3, style);
        this.maxSize = maxSize;
        this.constraints = constraints;
        setText(text);
    }

    public String getText() {
        return value;
    }

    public void setText(String text) {
        value = text == null ? "" : text;
        StringBuffer shown = new StringBuffer(value);
        // The stars are only shown: value keeps the real text, so getText on a PASSWORD field
        // holding "ab1" returns "ab1" while "***" is displayed.
        for (int i = 0; (constraints & TextField.PASSWORD) != 0 && i < shown.length(); i++) {
            shown.setCharAt(i, '*');
        }
        super.setText(shown.toString());
    }

    public void setConstraints(int constraints) {
        this.constraints = constraints;
        // The stored text is set again so that adding or removing PASSWORD changes what is shown
        // at once.
        setText(value);
    }

    protected boolean handleKeyPressed(int keyCode, int gameAction) {
        if ((constraints & TextField.UNEDITABLE) != 0) {
            return super.handleKeyPressed(keyCode, gameAction);
        }
        // A clear key on an empty field goes on to the superclass, because -8 is neither a digit
        // nor at least ' '.
        if (keyCode == -8 && value.length() > 0) {
            setText(value.substring(0, value.length() - 1));
        } else if ((keyCode >= '0' && keyCode <= '9'
                || keyCode >= ' ' && (constraints & TextField.CONSTRAINT_MASK) == TextField.ANY) && value.length() < maxSize) {
            // Digits are accepted under any constraints, other characters only under ANY, and a
            // full field (length maxSize) passes every key on.
            setText(value + (char) keyCode);
        } else {
            return super.handleKeyPressed(keyCode, gameAction);
        }
        // Listeners are told only when the text actually changed.
        notifyStateChanged();
        return true;
    }

    /** An empty field still takes one line. */
    protected void layoutContent(int firstLineWidth, int lineWidth) {
        super.layoutContent(firstLineWidth, lineWidth);
        // The width of at least 1 and the height of at least one line hold even with no text.
        contentHeight = Math.max(contentHeight, getLineHeight());
        contentWidth = Math.max(contentWidth, 1);
    }

    protected String getStyleName() {
        return "textfield";
    }
}
