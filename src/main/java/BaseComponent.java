/*
 * Base for the drawable parts of an item. It holds paddings and alignment read from a Style, and a
 * shown flag that show sets and applyStyle clears. The default hooks paint nothing and return
 * false, so subclasses choose to take part in painting, focus, key and pointer handling. update
 * adds the parent item's area to the repaint clip only when hasPaint returns true.
 */
import javax.microedition.lcdui.Graphics;

public abstract class BaseComponent {
	protected int left;
	protected int top;
	protected int verticalPad;
	protected int horizontalPad;
	protected int styleFlags;
	protected boolean alignCenter;
	protected boolean alignRight;
	/**
	 * Set this before update runs with hasPaint true, because paintRegion reads its absolute
	 * position and laid-out size.
	 */
	protected transient Item parentItem;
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
	 * The horizontal and vertical paddings are copied; layout bits 1 and 2 together mean centred,
	 * bit 2 alone right-aligned.
	 */
	protected void readStyle(final Style style) {
		horizontalPad = style.horizontalPad;
		verticalPad = style.verticalPad;
		this.styleFlags = style.flags;
		// LAYOUT_CENTER is LAYOUT_LEFT plus LAYOUT_RIGHT, so the centre test has to come first.
		// Flags 1 (left only) set neither alignment flag.
		if ((this.styleFlags & javax.microedition.lcdui.Item.LAYOUT_CENTER) == javax.microedition.lcdui.Item.LAYOUT_CENTER) {
			alignCenter = true;
			alignRight = false;
		} else {
			alignCenter = false;
			if ((this.styleFlags & javax.microedition.lcdui.Item.LAYOUT_RIGHT) == javax.microedition.lcdui.Item.LAYOUT_RIGHT)
				alignRight = true;
			else
				alignRight = false;
		}
	}

	public void update(final long time, final BoundingBox canvasClip) {
		if (hasPaint()) {
			paintRegion(parentItem, canvasClip);
		}
	}

	protected void paintRegion(final Item item,
			final BoundingBox canvasClip) {
		// The clip grows to cover the item's whole laid-out box in absolute coordinates, not just
		// this component.
		canvasClip.include(item.getAbsoluteX(), item.getAbsoluteY(), item.layoutWidth, item.layoutHeight);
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

	public void drawItem(final Drawable painter, final int left, final int top,
			final int width, final int height, final Graphics g) {
		painter.paintArea(left, top, width, height, g);
	}

	public void drawItem(final Border painter, final int left, final int top,
			final int width, final int height, final Graphics g) {
		painter.paint(left, top, width, height, g);
	}
}
