/*
 * A menu entry that either dispatches its command when selected or, when submenu is set, draws a
 * right-pointing arrow and opens a popup of further entries. While the popup is open, paintItem
 * places it beside the item inside the clip. Key and pointer events also go to the popup first.
 * LEFT, digits 1 to 9 and keys the popup leaves unhandled close it or choose an entry. A key press
 * only marks the item pressed, and the action happens on the matching release. setOpened keeps the
 * popup's show, hide, scroll and focus in step with the opened flag.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CascadeMenuItem extends AlertItem {
    protected boolean submenu;
    protected final Command activateCommand;
    private PopupMenu popup;
    private int arrowWidth = 5;
    private int arrowTop;
    private int arrowHeight = 5;
    private boolean opened;

    public CascadeMenuItem(final Command command, final Item item, final Style style) {
        super(null, command.getLabel(), null, style);
        // The key handlers act only when appearanceMode is not 0, so mode 3 makes the item respond
        // to selection.
        appearanceMode = 3;
        activateCommand = command;
        this.parent = item;
    }

    protected void layout(int firstLineWidth, int lineWidth) {
        if (submenu) {
            // Room for the arrow and one padding is taken out before the text is laid out, then
            // added back to contentWidth. For example, width 100 with arrow 12 and padding 2 lays
            // the text out in 86.
            firstLineWidth -= arrowWidth + horizontalPad;
            lineWidth -= arrowWidth + horizontalPad;
        }
        super.layout(firstLineWidth, lineWidth);
        if (submenu) {
            contentWidth += arrowWidth + horizontalPad;
            // An arrow taller than the content makes the content grow to the arrow's height, and
            // arrowTop keeps its old value. Otherwise the arrow is centred: content 20 with arrow
            // 12 gives arrowTop 4.
            if (arrowHeight > contentHeight) {
                contentHeight = arrowHeight;
            } else {
                arrowTop = (contentHeight - arrowHeight) / 2;
            }
        }
    }

    public void paintItem(int x, int y, int left, int right, Graphics g) {
        super.paintItem(x, y, left, right, g);
        if (submenu) {
            int xPos = right - arrowWidth;
            int yPos = y + arrowTop;
            // The triangle's point sits on the right edge at half the arrow's height.
            g.fillTriangle(xPos, yPos, right, yPos + arrowHeight / 2, xPos, yPos
                    + arrowHeight);
            if (opened) {
                final int itemY = y;
                int popupX = g.getClipX();
                int clipWidth = g.getClipWidth();
                int clipTop = g.getClipY() - 1;
                int clipHeight = g.getClipHeight();
                // The popup gets at most two thirds of the clip width, so a clip of 240 allows
                // 160.
                int maxPopupWidth = 2 * clipWidth / 3;
                int popupWidth = popup.getPreferredWidth(maxPopupWidth, maxPopupWidth);
                int popupHeight = popup.layoutHeight;
                // The popup first tries the spot right of the item plus padding. Next it is
                // right-aligned to the clip if that still starts more than 10 pixels past the
                // item's left. Last it goes left of the item, but never past the clip's left edge.
                xPos = right + horizontalPad;
                // place the popup to the right if it fits, otherwise shift it left
                if (xPos + popupWidth < popupX + clipWidth) {
                    popupX = xPos;
                } else if ((popupX + clipWidth - popupWidth) > left + 10) {
                    popupX = popupX + clipWidth - (popupWidth + 1);
                } else {
                    popupX = Math.max(left - popupWidth, popupX);
                }
                // A popup running below the clip moves up by the overflow, but not above clipTop.
                // For clip y 0 and height 300 the limit is 299, so y 250 with height 100 moves up
                // 51 to 199.
                if (y + popupHeight > clipTop + clipHeight) {
                    y -= y + popupHeight - (clipTop + clipHeight);
                    if (y < clipTop) {
                        y = clipTop;
                    }
                }
                // The offsets keep the popup's position relative to the item, and the pointer
                // handlers subtract them to turn coordinates into popup space.
                popup.offsetX = popupX - left;
                popup.offsetY = y - itemY;
                popup.setViewHeight(clipHeight);
                popup.paint(popupX, y, popupX, popupX + popupWidth, g);
            }
        }
    }

    protected boolean handleKeyPressed(final int keyCode, final int action) {
        boolean active = getScreen().isSelectKey(keyCode, action);
        if (opened) {
            // LEFT from any key but 4 only marks the item pressed here, and the release then
            // closes the popup.
            if (action == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) {
                setPressed();
            } else {
                // Other keys go to the popup first. If it leaves a key unhandled and no entry is
                // chosen by digit, the item is marked pressed so the release can close the popup.
                popup.focused = true;
                if (!popup.handleKeyPressed(keyCode, action)) {
                    // number keys 1-9 select a popup entry directly
                    if (keyCode >= '1' && keyCode <= '9') {
                        int i = keyCode - '1';
                        if (i < popup.size()) {
                            final CascadeMenuItem mi = (CascadeMenuItem) popup.getItem(i);
                            return mi.setPressed();
                        }
                    }
                    setPressed();
                }
            }
            // Every press is consumed while the popup is open, so nothing behind it reacts.
            return true;
        }
        if (submenu && appearanceMode != 0) {
            // On a submenu, select or RIGHT (except from the 6 key) only marks the press, and the
            // release opens the popup.
            if (active || (action == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6)) {
                return setPressed();
            }
        } else if (active && appearanceMode != 0) {
            return setPressed();
        }
        return super.handleKeyPressed(keyCode, action);
    }

    protected boolean handleKeyReleased(final int keyCode, final int action) {
        // Items that are neither pressed nor open get the default handling.
        if (!pressed && !opened) {
            return super.handleKeyReleased(keyCode, action);
        }
        if (opened) {
            // Releases follow the same rules as presses, and this is where closing or dispatching
            // actually happens.
            if (action == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) {
                setOpened(false);
                clearPressed();
            } else if (!popup.handleKeyReleased(keyCode, action)) {
                // number keys 1-9 select a popup entry directly
                if (keyCode >= '1' && keyCode <= '9') {
                    int i = keyCode - '1';
                    if (i < popup.size()) {
                        final CascadeMenuItem mi = (CascadeMenuItem) popup.getItem(i);
                        // An entry chosen by digit acts only if its appearanceMode is not 0. Its
                        // pressed mark is cleared and it is sent a FIRE release.
                        if (mi.appearanceMode != 0) {
                            mi.clearPressed();
                            mi.handleKeyReleased(0, Canvas.FIRE);
                            return true;
                        }
                    }
                    return false;
                }
                // UP and DOWN that the popup did not use leave it open and report the key as
                // unhandled.
                if (action == Canvas.UP || action == Canvas.DOWN) {
                    return false;
                }
                setOpened(false);
                clearPressed();
            }
            return true;
        }
        boolean selectKey = getScreen().isSelectKey(keyCode, action);
        if (submenu && appearanceMode != 0) {
            if (selectKey || (action == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6)) {
                clearPressed();
                setOpened(true);
                return true;
            }
        } else if (selectKey && appearanceMode != 0) {
            clearPressed();
            getScreen().dispatchCommand(activateCommand);
            return true;
        }
        return super.handleKeyReleased(keyCode, action);
    }

    protected boolean handlePointerPress(int x, int y) {
        boolean handled = false;
        if (opened) {
            handled = popup.handlePointerPress(x - popup.offsetX, y
                    - popup.offsetY);
            // A press that containsPointIn places outside the popup closes it and counts as
            // handled.
            if (!containsPointIn(x, y, popup)) {
                setOpened(false);
                handled = true;
            }
        }
        return handled || super.handlePointerPress(x, y);
    }

    protected boolean handlePointerRelease(int x, int y) {
        boolean handled = false;
        if (opened) {
            handled = popup.handlePointerRelease(x - popup.offsetX, y
                    - popup.offsetY);
            // Any release the popup does not handle closes it and is consumed.
            if (!handled) {
                setOpened(false);
                handled = true;
            }
        }
        return handled || super.handlePointerRelease(x, y);
    }

    protected void setOpened(final boolean b) {
        opened = b;
        if (b) {
            popup.onShow();
            popup.handleKeyPressed(0, 0);
        } else if (popup != null) {
            popup.onHide();
            popup.setScrollOffset(0);
            popup.setFocus(0);
        }
    }

    public void applyStyle(final Style style) {
        super.applyStyle(style);
        if (font == null) {
            font = Font.getDefaultFont();
        }
        // The arrow is a square as tall as one line of the font, and the default font is used when
        // none is set.
        arrowHeight = arrowWidth = font.getHeight();
    }

    public void tick(final long time, final BoundingBox canvasClip) {
        super.tick(time, canvasClip);
        // The popup is ticked only while it is open and this item has focus.
        if (opened && focused) {
            popup.tick(time, canvasClip);
        }
    }

    protected void onHide() {
        // A hidden submenu item always closes its popup, so opened never stays true while it is
        // off screen.
        if (submenu) {
            popup.onHide();
            if (opened) {
                setOpened(false);
            }
        }
        super.onHide();
    }
}
