/*
 * Fills an area row by row with horizontal lines. Rows before the gradient band use startColor,
 * rows inside it take colors from Drawing.gradientColors, and later rows keep the band's last
 * color. The band spans startValue to endValue, in pixels or, with scaleToPercent, as a percentage
 * of the height; equal values make it cover the whole height. The color table and offsets are
 * rebuilt only when there is no table yet or the height changes.
 */
import javax.microedition.lcdui.Graphics;

public class ShadowSpec extends Drawable {
	private int startColor;
	private int endColor;
	private int strokeStyle;
	private int startValue;
	private int endValue;
	private boolean scaleToPercent;
	private int gradientColors[];
	private int lastHeight;
	private int startOffset;
	private int endOffset;

	public ShadowSpec(int startColor, int endColor, int strokeStyle, int startValue, int endValue,
			boolean scaleToPercent) {
		this.startColor = startColor;
		this.endColor = endColor;
		this.strokeStyle = strokeStyle;
		this.startValue = startValue;
		this.endValue = endValue;
		this.scaleToPercent = scaleToPercent;
	}

	public void paintArea(int x, int y, int w, int h, Graphics g) {
		// drawLine includes both end points, so a line from x to x + w - 1 covers exactly w
		// pixels.
		w--;
		g.setStrokeStyle(strokeStyle);
		int startIndex = startOffset;
		int endIndex = endOffset;
		if (gradientColors == null || lastHeight != h) {
			int count = h;
			if (startValue != endValue) {
				count = endValue - startValue;
				if (scaleToPercent) {
					// Example: startValue 20 and endValue 80 at height 50 give rows 10 to 39, a
					// band of 30 colors.
					startOffset = (startValue * h) / 100;
					endOffset = (endValue * h) / 100;
					count = endOffset - startOffset;
				} else {
					startOffset = startValue;
					endOffset = endValue;
				}
				startIndex = startOffset;
				endIndex = endOffset;
			} else {
				endOffset = h;
				endIndex = h;
			}
			this.gradientColors = Drawing.gradientColors(startColor, endColor, count);
			lastHeight = h;
		}
		g.setColor(startColor);
		for (int row = 0; row < h; row++) {
			if (row >= startIndex && row < endIndex) {
				g.setColor(gradientColors[row - startIndex]);
			}
			g.drawLine(x, y, x + w, y);
			y++;
		}
		g.setStrokeStyle(Graphics.SOLID);
	}

	public ShadowSpec() {
	}
}
