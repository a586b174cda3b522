import javax.microedition.lcdui.Graphics;

/**
 * Base class for classes that can draw themselves to a graphics context.
 * 
 */
public abstract class Border {
    /** Used as a generic size option when needed. Default is 1 pixel. */
    public int thickness = 1;

    /**
     * Paints the drawable at the specified position.
     * 
     * @param pointX
     *            horizontal position for the start of paint (relative coordinate)
     * @param pointY
     *            vertical position for the start of paint (relative coordinate)
     * @param width
     *            width of the region to paint
     * @param height
     *            height of the region to paint
     * @param g
     *            the graphics context
     */
    public abstract void paint(int pointX, int pointY, int width, int height, Graphics g);

    /**
     * Computes the paint region for the drawable.
     * 
     * @param displayable
     *            the drawable
     * @param item
     *            the parent item or <code>null</code> to use the entire canvas
     * @param time
     *            the time of the tick
     * @param bounds
     *            the region to update
     */
    public void tick(BaseDisplayable displayable, Item item, long time, BoundingBox bounds) {
        // Only drawables whose isAnimated returns true add a region; the base class adds nothing.
        if (isAnimated()) {
            // The time argument is not read here; only isAnimated and item decide the region.
            if (item != null) {
                // With a parent item, the region is the item's background box grown by 1 at its content
                // offset. Otherwise it covers the full canvas width and content height.
                item.addRepaintRegion(bounds, 0, 0, item.backgroundWidth, item.backgroundHeight);
            } else {
                // When item is null, displayable must not be null.
                bounds.include(0, 0, displayable.getWidth(), displayable.getViewportHeight());
            }
        }
    }

    /**
     * Can be overwritten to return <code>true</code> for drawables whose
     * paint region has to be calculated.
     * 
     * @return <code>true</code> if the paint region needs to be calculated through
     *         the drawable
     * @see #tick(BaseDisplayable, Item, long, BoundingBox)
     */
    public boolean isAnimated() {
        // Subclasses return true to take part in tick.
        return false;
    }

    /**
     * Empty hook for subclasses.
     */
    public void onHide() {
    }

    /**
     * Empty hook for subclasses.
     */
    public void onShow() {
    }
}
