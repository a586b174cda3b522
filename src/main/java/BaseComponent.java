import javax.microedition.lcdui.Graphics;

public abstract class BaseComponent {
	protected int left;
	protected int top;
	protected int width;
	protected int height;
	protected int style;
	protected boolean fillHorizontal;
	protected boolean fillVertical;
	protected transient Item bounds;
	protected boolean shown;

	public void show(final Style style, final int level) {
		shown = true;
		if (style != null)
			readStyle(style);
	}

	protected void applyStyle(final Style style) {
		shown = false;
		if (style != null)
			readStyle(style);
	}

	/**
	 * gap becomes height and spacing width; flag bits 1 and 2 together mean fill horizontally, bit
	 * 2 alone vertically.
	 */
	protected void readStyle(final Style style) {
		height = style.gap;
		width = style.spacing;
		this.style = style.flags;
		if ((this.style & 3) == 3) {
			fillHorizontal = true;
			fillVertical = false;
		} else {
			fillHorizontal = false;
			if ((this.style & 2) == 2)
				fillVertical = true;
			else
				fillVertical = false;
		}
	}

	/**
	 * Only components whose hasPaint is true add their bounds to the repaint clip; by default none
	 * do.
	 */
	public void update(final long time, final BoundingBox canvasClip) {
		if (hasPaint()) {
			paintRegion(bounds, canvasClip);
		}
	}

	protected void paintRegion(final Item region,
			final BoundingBox canvasClip) {
		canvasClip.include(region.getAbsoluteX(), region.getAbsoluteY(), region.layoutWidth, region.layoutHeight);
	}

	public boolean hasPaint() {
		return false;
	}

	public void onFocus() {
	}

	public void onBlur() {
	}

	public boolean handleKey(final int keyCode, final int action) {
		return false;
	}

	protected boolean handlePointer(final int x, final int y) {
		return false;
	}

	public void drawItem(final Drawable item, final int left, final int top,
			final int width, final int height, final Graphics g) {
		item.paintArea(left, top, width, height, g);
	}

	public void drawItem(final Border item, final int left, final int top,
			final int width, final int height, final Graphics g) {
		item.paint(left, top, width, height, g);
	}
}
