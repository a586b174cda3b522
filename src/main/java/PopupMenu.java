import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An item holding other items in rows, or in a grid when its style has attribute 4 (columns). One
 * child has the focus; the arrow keys move it, keys and pointer events go to it first, and with a
 * visible height set by setViewHeight the children scroll to keep it in view. Every screen's root is one.
 */
public class PopupMenu extends Item {
    protected Vector items = new Vector();
    protected Item focusedItem;
    /** Set while the focus waits for the next layout, which focuses pendingIndex or the next one. */
    protected boolean focusPending;
    protected int pendingIndex;
    /** The vertical scroll offset of the children, zero or negative. */
    public int scrollOffset;
    protected BaseComponent renderer;
    /** The focused child's style before it got the focus. */
    private Style unfocusedStyle;
    private int viewHeight;
    private int columns = 1;
    private int columnWidth;
    private int direction;

    /**
     * With focusFirst set, the first layout focuses the first child that can take the focus.
     */
    public PopupMenu(String label, boolean focusFirst, Style style, int height) {
        super(label, 0, 3, style);
        focusPending = focusFirst;
        focusIndex = -1;
    }

    public void addItem(Item item) {
        item.parent = this;
        items.addElement(item);
        invalidate();
    }

    public Item getItem(int index) {
        return (Item) items.elementAt(index);
    }

    public int size() {
        return items.size();
    }

    protected void replaceAt(int index, Item item) {
        // The replaced child loses the focus, and the next layout gives it back at the same index
        // or the next focusable child.
        if (index == focusIndex) {
            setFocus(-1);
            focusPending = true;
            pendingIndex = index;
        }
        item.parent = this;
        items.setElementAt(item, index);
        invalidate();
    }

    protected void deleteItem(int index) {
        boolean focused = index == focusIndex;
        if (focused) {
            setFocus(-1);
        } else if (index < focusIndex) {
            // Removing an earlier child shifts the index down, so the same child keeps the focus.
            focusIndex--;
        }
        items.removeElementAt(index);
        if (focused) {
            focusPending = true;
            // The index is clamped to the remaining children. Deleting index 2 of 3 gives 1;
            // deleting the only child gives 0.
            pendingIndex = Math.max(0, Math.min(index, items.size() - 1));
        }
        invalidate();
    }

    protected void clearItems() {
        setFocus(-1);
        items.removeAllElements();
        focusPending = true;
        pendingIndex = 0;
        scrollOffset = 0;
        invalidate();
    }

    /** Moves the focus to the child at index; -1 takes it away. */
    public void setFocus(int index) {
        if (focusedItem != null) {
            // The child gets back the style saved when it took the focus.
            focusedItem.defocus(unfocusedStyle);
        }
        focusedItem = index >= 0 && index < items.size() ? getItem(index) : null;
        focusIndex = focusedItem == null ? -1 : index;
        if (focusedItem != null) {
            // focus returns the child's previous style, which is kept for defocus.
            unfocusedStyle = focusedItem.focus(focusedItem.getFocusedStyle(), direction);
        }
        invalidate();
    }

    private boolean focusFrom(int index, int step) {
        // The search stops at either end without wrapping. Children with appearanceMode 0 are
        // skipped.
        for (; index >= 0 && index < items.size(); index += step) {
            if (getItem(index).appearanceMode != 0) {
                setFocus(index);
                return true;
            }
        }
        return false;
    }

    /** The most deeply focused item, or this container when none of its children has the focus. */
    Item focusedLeaf() {
        Item item = this;
        while (item instanceof PopupMenu && ((PopupMenu) item).focusedItem != null) {
            item = ((PopupMenu) item).focusedItem;
        }
        return item;
    }

    protected Style focus(Style style, int gameAction) {
        Style previous = super.focus(style, gameAction);
        if (focusedItem == null) {
            // The direction is stored before focusing, so the child learns how it was entered. UP
            // enters at the last focusable child, any other direction at the first.
            direction = gameAction;
            focusFrom(gameAction == Canvas.UP ? items.size() - 1 : 0, gameAction == Canvas.UP ? -1 : 1);
        }
        return previous;
    }

    protected void defocus(Style style) {
        super.defocus(style);
        setFocus(-1);
    }

    /** Sets the visible height; 0 (the default) means the container never scrolls itself. */
    public void setViewHeight(int height) {
        viewHeight = height;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int offset) {
        // The offset is kept between viewHeight - layoutHeight and 0. For a view of 100 and
        // content of 250 that is -150..0; content shorter than the view always gives 0.
        scrollOffset = Math.min(0, Math.max(offset, viewHeight - layoutHeight));
    }

    /**
     * Scrolls the most deeply focused item into the visible height; in a nested list, such as an
     * open drop-down, also the entries after it, as far as they fit.
     */
    void scrollToFocus() {
        Item item = focusedLeaf();
        // The current offset is clamped again first, in case the layout height changed.
        setScrollOffset(scrollOffset);
        if (item != this) {
            // y is the item's top within the unscrolled content.
            int y = item.getAbsoluteY() - getAbsoluteY() - scrollOffset;
            int height = item.layoutHeight;
            // For a nested list, the height is extended to the end of its last entry, but never
            // beyond viewHeight.
            if (item.parent != this) {
                Item last = ((PopupMenu) item.parent).getItem(((PopupMenu) item.parent).size() - 1);
                height = Math.max(height,
                        Math.min(viewHeight, last.getAbsoluteY() + last.layoutHeight - item.getAbsoluteY()));
            }
            if (y + scrollOffset + height > viewHeight) {
                scrollOffset = viewHeight - y - height;
            }
            // This runs after the bottom check, so an item taller than the view is aligned by its
            // top.
            if (y + scrollOffset < 0) {
                scrollOffset = -y;
            }
        }
    }

    protected void layoutContent(int firstLineWidth, int lineWidth) {
        Integer value = style.getIntValue(4);
        columns = value == null ? 1 : value.intValue();
        // Example: a line width of 240 with attribute 4 set to 3 gives columns 80 wide.
        columnWidth = lineWidth / columns;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < items.size(); i++) {
            Item item = getItem(i);
            if (i > 0 && i % columns == 0) {
                y += rowHeight + verticalPad;
                rowHeight = 0;
            }
            // Laying the item out here sets the contentWidth and layoutHeight used below.
            item.getPreferredHeight(columnWidth, columnWidth);
            // Neighbours whose contents would overlap take a column away; the cells are laid out again.
            if (i % columns > 0 && item.contentWidth + getItem(i - 1).contentWidth > 2 * columnWidth) {
                columnWidth = lineWidth / --columns;
                for (; i >= 0; i--) {
                    getItem(i).layoutValid = false;
                }
                y = 0;
                rowHeight = 0;
                continue;
            }
            item.offsetX = i % columns * columnWidth;
            item.offsetY = y;
            rowHeight = Math.max(rowHeight, item.layoutHeight);
        }
        contentWidth = lineWidth;
        contentHeight = y + rowHeight;
        // A pending focus is resolved only after the children have positions. Layout runs again
        // because focusing can change the child's style and size. If no child can take the focus,
        // it stays pending.
        if (focusPending && focusFrom(pendingIndex, 1)) {
            focusPending = false;
            layoutContent(firstLineWidth, lineWidth);
        }
    }

    /** Paints the children that meet the clip, the focused one last so it may overlap the others. */
    protected void paintItem(int x, int y, int left, int right, Graphics g) {
        int top = g.getClipY();
        int bottom = top + g.getClipHeight();
        // The extra pass at items.size() paints the focused child after all the others.
        for (int i = 0; i <= items.size(); i++) {
            Item item = i < items.size() ? getItem(i) : focusedItem;
            if (item != null && (item != focusedItem || i == items.size())) {
                int itemX = x + item.offsetX;
                int itemY = y + scrollOffset + item.offsetY;
                // The focused child is painted even outside the clip; the others only when they
                // meet it.
                if (item == focusedItem || itemY < bottom && itemY + item.layoutHeight > top) {
                    item.paint(itemX, itemY, itemX, itemX + columnWidth, g);
                }
            }
        }
    }

    protected String getStyleName() {
        return "container";
    }

    protected boolean handleKeyPressed(int keyCode, int gameAction) {
        // The focused child gets each key first; only keys it does not use move the focus.
        if (focusedItem != null && focusedItem.handleKeyPressed(keyCode, gameAction)) {
            return true;
        }
        // UP and DOWN move by a whole row. LEFT and RIGHT move by one, and only in a grid.
        int step = gameAction == Canvas.DOWN ? columns : gameAction == Canvas.UP ? -columns : 0;
        if (columns > 1 && (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT)) {
            step = gameAction == Canvas.RIGHT ? 1 : -1;
        }
        // This is set before focusFrom, so the newly focused child learns the direction.
        direction = gameAction;
        return step != 0 && focusFrom(focusIndex + step, step);
    }

    protected boolean handleKeyReleased(int keyCode, int gameAction) {
        return focusedItem != null && focusedItem.handleKeyReleased(keyCode, gameAction)
                || super.handleKeyReleased(keyCode, gameAction);
    }

    /** Focuses the child under the pointer and passes it the press. */
    protected boolean handlePointerPress(int x, int y) {
        x -= contentX;
        // The pointer position is turned into content coordinates, including the scroll offset.
        y -= contentY + scrollOffset;
        for (int i = 0; i < items.size(); i++) {
            Item item = getItem(i);
            if (item.appearanceMode != 0 && containsPointIn(x, y, item)) {
                if (item != focusedItem) {
                    setFocus(i);
                }
                item.handlePointerPress(x - item.offsetX, y - item.offsetY);
                return true;
            }
        }
        return false;
    }

    protected boolean handlePointerDrag(int x, int y) {
        return false;
    }

    /** Passes a pointer release to the focused child when that is a container itself. */
    protected boolean handleInFocus(int x, int y) {
        // Coordinates are passed relative to the focused child, as in handlePointerPress.
        return focusedItem instanceof PopupMenu && focusedItem.handlePointerRelease(x - contentX - focusedItem.offsetX,
                y - contentY - scrollOffset - focusedItem.offsetY);
    }
}
