/*
 * Lays the gauge out as one default-font line spanning the whole line width. setValue stores the
 * new value and calls refresh, and paintItem then draws the frame and the filled share from the
 * current value and maxValue.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A gauge: a bar filled in proportion to its value, in the colours of style attributes 18 (fill)
 * and 22 (frame).
 */
public class Ticker extends Item {
    private int maxValue;
    private int value;

    public Ticker(String label, boolean interactive, int maxValue, int value, Style style) {
        super(label, 0, 0, style);
        this.maxValue = maxValue;
        this.value = value;
    }

    public void setValue(int value) {
        this.value = value;
        refresh();
    }

    protected void layoutContent(int firstLineWidth, int lineWidth) {
        contentWidth = lineWidth;
        contentHeight = Font.getDefaultFont().getHeight();
    }

    protected void paintItem(int x, int y, int left, int right, Graphics g) {
        g.setColor(color(22));
        g.drawRect(x, y, contentWidth - 1, contentHeight - 1);
        g.setColor(color(18));
        // The fill spans the frame's inner width scaled by value/maxValue, and is capped at full
        // when value exceeds maxValue; e.g. contentWidth 102, value 30, maxValue 60 gives
        // 100*30/60 = 50 pixels.
        g.fillRect(x + 1, y + 1, (contentWidth - 2) * Math.min(value, maxValue) / maxValue, contentHeight - 2);
    }

    /**
     * When the style has no colour under id, the result is 0.
     */
    private int color(int id) {
        ColorSpec color = (ColorSpec) style.getValue(id);
        return color == null ? 0 : color.getColor();
    }

    protected String getStyleName() {
        return "gauge";
    }
}
