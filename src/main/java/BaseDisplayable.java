/*
 * Draws a screen's title, scrollable content and soft-key bar, and turns key and pointer events
 * into focus moves, scrolling and commands. Commands come from two lists, the screen's own and
 * those of the focused item; updateCommands splits them into one right-key command and a list for
 * the left key. softKey either runs a command or builds a popup options list, and dispatchCommand
 * lets the chain of focused items try a command before the screen's listener gets it. paint always
 * runs layoutScreen first, which sets the title height, the bar split and viewportHeight that the
 * key and pointer handlers later use.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen. The canvas itself is never shown: DisplayUtil's full-screen canvas paints
 * it and hands it the events. It draws its title (style attribute 2), its root container and a
 * menu bar (attribute 117) whose soft keys (-6 left, -7 right) carry the screen's and the focused
 * item's commands; more than two open an options list on the left key.
 */
public abstract class BaseDisplayable extends Canvas implements CanvasHandler {
    /** The screen's selector, the first part of its items' style lookups. */
    String key;
    /** The root container holding the screen's items. */
    protected PopupMenu container;
    /**
     * Receives each item passed to itemStateChanged; null means no one is told.
     */
    protected ResultListener resultListener;
    private String title;
    private TextItem titleItem;
    private CommandListener listener;
    private CommandList commands = new CommandList();
    private CommandList itemCommands = new CommandList();
    /** The commands of the left soft key: one is run at once, more open the options list. */
    private Vector menuCommands = new Vector();
    private Command rightCommand;
    private TextItem leftLabel;
    private TextItem rightLabel;
    /** Where the left soft key's label ends and the right one's begins. */
    private int split;
    /** The open options list, or null. */
    private PopupMenu menu;
    /**
     * The height left for content between the title and the soft-key bar, set by each layout.
     */
    private int viewportHeight;
    /**
     * Set when a key or pointer event moved the focus; the next layout scrolls the focused item
     * into view once and clears the flag.
     */
    private boolean followFocus;

    public BaseDisplayable() {
        this(null, null);
    }

    protected BaseDisplayable(String title, Style style) {
        super.setFullScreenMode(true);
        // Canvas commands go to a CommandRouter built on this screen. It is set through super
        // because the overridden setCommandListener only stores the screen's listener for
        // fireCommand.
        super.setCommandListener(new CommandRouter(this));
        this.title = title;
        // Items look up styles under the given style's name or, when no style is given, under the
        // screen type's default key.
        key = style != null ? style.name : getDefaultKey();
        container = new PopupMenu(null, true, style != null ? style : Styles.findStyleByKey(this), -1);
        container.screen = this;
    }

    /** The selector of the screen type when no style is given. */
    protected abstract String getDefaultKey();

    public boolean isSelectKey(int keyCode, int gameAction) {
        return gameAction == FIRE;
    }

    /** Hands a command to the screen's CommandListener. */
    public void fireCommand(Command command) {
        if (listener != null) {
            listener.commandAction(command, this);
        }
    }

    /** Offers a chosen command to the focused item and its containers, then to the listener. */
    public void dispatchCommand(Command command) {
        closeMenu();
        // Walks from the focused leaf up through its parents; the first item that takes the
        // command ends the search and the screen repaints, so the listener sees only commands no
        // item took.
        for (Item item = container.focusedLeaf(); item != null; item = item.parent) {
            if (item.dispatchCommand(command)) {
                refresh();
                return;
            }
        }
        fireCommand(command);
    }

    public void addCommand(Command command) {
        if (!commands.contains(command)) {
            commands.add(command);
            // The command is also registered with the Canvas, and the soft-key labels are
            // recomputed at once.
            super.addCommand(command);
            updateCommands();
        }
    }

    public void removeCommand(Command command) {
        commands.remove(command);
        itemCommands.remove(command);
        super.removeCommand(command);
        updateCommands();
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Dropping the item makes the next layout rebuild it with the new text.
        titleItem = null;
        refresh();
    }

    public int getWidth() {
        int width = DisplayUtil.getScreenWidth();
        // DisplayUtil's size is used when it is positive; otherwise the Canvas's own size is used.
        return width > 0 ? width : super.getWidth();
    }

    public int getHeight() {
        int height = DisplayUtil.getScreenHeight();
        return height > 0 ? height : super.getHeight();
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public void invalidateLayout() {
        container.layoutValid = false;
    }

    public void refresh() {
        DisplayUtil.repaintCanvas(this);
    }

    public void repaintRegion(int x, int y, int width, int height) {
        DisplayUtil.repaintRegion(this, x, y, width, height);
    }

    /** Shows the commands of a newly focused item and its containers. */
    public void showCommands(CommandList list, Item item) {
        itemCommands.clear();
        itemCommands.addAll(list);
        updateCommands();
    }

    /** Drops the commands of an item that lost the focus. */
    public void hideCommands(Item item) {
        itemCommands.clear();
        updateCommands();
    }

    /** An item's state changed. */
    public void itemStateChanged(Item item) {
        if (resultListener != null) {
            resultListener.onResult(item);
        }
    }

    public void tick(long time, BoundingBox dirty) {
        container.tick(time, dirty);
    }

    /**
     * A BACK, CANCEL, EXIT or STOP command (the most important one) goes on the right soft key, or
     * the second of exactly two commands; the rest go on the left one.
     */
    private void updateCommands() {
        menuCommands.removeAllElements();
        rightCommand = null;
        for (int list = 0; list < 2; list++) {
            Object[] entries = (list == 0 ? commands : itemCommands).toArray();
            // Screen commands are taken before item commands; a command in both lists is kept
            // once, and each list's array is read only up to its first null.
            for (int i = 0; i < entries.length && entries[i] != null; i++) {
                Command command = (Command) entries[i];
                int type = command.getCommandType();
                if (!menuCommands.contains(command)) {
                    menuCommands.addElement(command);
                    // The lower priority number wins, so of two BACK commands with priorities 1
                    // and 2, the first goes on the right key.
                    if ((type == Command.BACK || type == Command.CANCEL || type == Command.EXIT || type == Command.STOP)
                            && (rightCommand == null || command.getPriority() < rightCommand.getPriority())) {
                        rightCommand = command;
                    }
                }
            }
        }
        // With no such command and exactly two commands in all, the second goes on the right, so
        // each key holds one.
        if (rightCommand == null && menuCommands.size() == 2) {
            rightCommand = (Command) menuCommands.elementAt(1);
        }
        menuCommands.removeElement(rightCommand);
        int count = menuCommands.size();
        // A single left command shows its own label; several show LocalizedText string 12, since
        // the key then opens the list; none leaves the key blank.
        setLabels(count == 1 ? ((Command) menuCommands.elementAt(0)).getLabel() : count > 1 ? LocalizedText.getString(12) : null,
                rightCommand == null ? null : rightCommand.getLabel());
    }

    private void setLabels(String left, String right) {
        Style bar = attribute(container.style, 117, Styles.menuBar);
        leftLabel = left == null ? null : new TextItem(null, left, attribute(bar, 238, Styles.leftCommand));
        rightLabel = right == null ? null : new TextItem(null, right, attribute(bar, 237, Styles.rightCommand));
        refresh();
    }

    private static Style attribute(Style style, int id, Style fallback) {
        // A style value set for the id replaces the shared default style.
        Object value = style == null ? null : style.getValue(id);
        return value != null ? (Style) value : fallback;
    }

    private void softKey(boolean left) {
        // While the list is open, the left key runs the focused entry's command and the right key
        // only closes the list.
        if (menu != null) {
            Item item = menu.focusedItem;
            closeMenu();
            if (left && item != null) {
                dispatchCommand(((CascadeMenuItem) item).activateCommand);
            }
        } else if (!left) {
            if (rightCommand != null) {
                dispatchCommand(rightCommand);
            }
        } else if (menuCommands.size() == 1) {
            dispatchCommand((Command) menuCommands.elementAt(0));
        } else if (menuCommands.size() > 1) {
            Style bar = attribute(container.style, 117, Styles.menuBar);
            // The list uses the menu-bar style and each entry uses attribute 240; the soft keys
            // show labels 17 and 8 while it is open.
            menu = new PopupMenu(null, true, bar, -1);
            menu.screen = this;
            for (int i = 0; i < menuCommands.size(); i++) {
                menu.addItem(new CascadeMenuItem((Command) menuCommands.elementAt(i), menu, attribute(bar, 240, Styles.menuItem)));
            }
            setLabels(LocalizedText.getString(17), LocalizedText.getString(8));
        }
    }

    private void closeMenu() {
        if (menu != null) {
            // updateCommands restores the labels that the open list replaced.
            menu = null;
            updateCommands();
        }
    }

    /** Lays out the title, the menu bar, the root container and the options list. */
    private int layoutScreen(int width, int height) {
        if (titleItem == null && title != null && title.length() > 0) {
            titleItem = new TextItem(null, title, attribute(container.style, 2, Styles.title));
        }
        int top = titleItem == null ? 0 : titleItem.getPreferredHeight(width, width);
        // A label longer than half the bar takes what the other one leaves free, when both fit.
        int left = lineWidth(leftLabel, width);
        int right = lineWidth(rightLabel, width);
        // Each label gets its one-line width when both fit, otherwise each gets half: at width
        // 240, labels of 60 and 100 give split 120, labels of 150 and 50 give 150, and labels of
        // 150 and 100 give 120.
        split = left + right > width ? width / 2 : Math.max(left, Math.min(width / 2, width - right));
        int bar = leftLabel == null ? 0 : leftLabel.getPreferredHeight(split, split);
        if (rightLabel != null) {
            bar = Math.max(bar, rightLabel.getPreferredHeight(width - split, width - split));
        }
        // Whatever the title and the bar do not take becomes the viewport, for both the content
        // and the options list.
        viewportHeight = height - top - bar;
        container.offsetY = top;
        container.setViewHeight(viewportHeight);
        // Called for its side effect of laying out the content; the returned height is not needed
        // here.
        container.getPreferredHeight(width, width);
        if (followFocus) {
            followFocus = false;
            container.scrollToFocus();
        }
        if (menu != null) {
            menu.setViewHeight(viewportHeight);
            menu.getPreferredHeight(2 * width / 3, 2 * width / 3);
            // The list is aligned to the bottom of the viewport and never starts above its top: a
            // 100-pixel list in a 300-pixel viewport starts 200 pixels below the title.
            menu.offsetY = top + viewportHeight - Math.min(menu.layoutHeight, viewportHeight);
            menu.scrollToFocus();
        }
        return top;
    }

    /** The width of a soft key's label on one line, 0 for none. */
    private static int lineWidth(TextItem label, int width) {
        if (label == null) {
            return 0;
        }
        label.layout(width, width);
        return label.layoutWidth;
    }

    public void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        // Layout runs before painting, so split, viewportHeight and the title height match the
        // current labels and size.
        int top = layoutScreen(width, height);
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        if (container.backgroundPainter != null) {
            container.backgroundPainter.paintArea(0, 0, width, height, g);
        }
        if (titleItem != null) {
            titleItem.paint(0, 0, 0, width, g);
        }
        // The content and the options list are clipped to the viewport so they cannot draw over
        // the title or the bar; the caller's clip is restored before the bar is drawn.
        g.clipRect(0, top, width, viewportHeight);
        container.paintItem(container.contentX, top + container.contentY, container.contentX, container.contentX + container.contentWidth, g);
        if (menu != null) {
            menu.paint(0, menu.offsetY, 0, 2 * width / 3, g);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        if (leftLabel != null || rightLabel != null) {
            Style bar = attribute(container.style, 117, Styles.menuBar);
            top += viewportHeight;
            if (bar.background != null) {
                bar.background.paintArea(0, top, width, height - top, g);
            }
            if (bar.border != null) {
                bar.border.paint(0, top, width, height - top, g);
            }
            if (leftLabel != null) {
                leftLabel.paint(0, top, 0, split, g);
            }
            if (rightLabel != null) {
                rightLabel.paint(split, top, split, width, g);
            }
        }
    }

    public void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        // Soft keys -6 and -7 are checked first, so they work whether or not the options list is
        // open.
        if (keyCode == -6 || keyCode == -7) {
            softKey(keyCode == -6);
        } else if (menu != null) {
            menu.handleKeyPressed(keyCode, action);
        } else if (container.handleKeyPressed(keyCode, action)) {
            followFocus = true;
        } else if (action == UP || action == DOWN) {
            // An unhandled UP or DOWN scrolls by a third of the viewport: with a 300-pixel
            // viewport, UP adds 100 to scrollOffset and DOWN subtracts 100.
            container.setScrollOffset(container.scrollOffset + (action == UP ? viewportHeight : -viewportHeight) / 3);
        }
        refresh();
    }

    public void keyRepeated(int keyCode) {
        int action = getGameAction(keyCode);
        // Only UP and DOWN repeat; other held keys act once.
        if (action == UP || action == DOWN) {
            keyPressed(keyCode);
        }
    }

    public void keyReleased(int keyCode) {
        int action = getGameAction(keyCode);
        if (menu != null) {
            menu.handleKeyReleased(keyCode, action);
        } else if (container.handleKeyReleased(keyCode, action)) {
            followFocus = true;
        }
        refresh();
    }

    public void pointerPressed(int x, int y) {
        // container.offsetY equals the title height, so this catches any press on the bar, and
        // split decides which key was pressed.
        if (y >= container.offsetY + viewportHeight) {
            softKey(x < split);
        } else if (menu != null) {
            // A press the list does not handle closes it.
            if (!menu.handlePointerPress(x - menu.offsetX, y - menu.offsetY)) {
                closeMenu();
            }
        } else if (container.handlePointerPress(x - container.offsetX, y - container.offsetY)) {
            followFocus = true;
        }
        refresh();
    }

    public void pointerReleased(int x, int y) {
        if (menu != null) {
            menu.handlePointerRelease(x - menu.offsetX, y - menu.offsetY);
        } else {
            container.handlePointerRelease(x - container.offsetX, y - container.offsetY);
        }
        refresh();
    }

    public void pointerDragged(int x, int y) {
        // Drags go to the content even while the options list is open.
        container.handlePointerDrag(x - container.offsetX, y - container.offsetY);
    }

    public void showNotify() {
        // Each time this screen is shown, Styles.activeCanvas points to it.
        Styles.activeCanvas = this;
    }

    public void hideNotify() {
        // The options list never stays open after the screen is hidden.
        closeMenu();
    }

    public void sizeChanged(int width, int height) {
        // Only marks the layout stale; the next paint lays the screen out again at the new size.
        invalidateLayout();
    }
}
