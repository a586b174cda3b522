import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * A screen listing entries, held by an implicit ChoiceList as its root container: FIRE (or a
 * number key) on an entry sends the select command to the screen's CommandListener.
 */
public class ListScreen extends BaseDisplayable {
    /** The select command sent when no other one is set. */
    public static Command defaultCommand = new Command(LocalizedText.getString(17), Command.ITEM, 3);
    private ChoiceList list;
    private Command selectCommand;
    private boolean noSelect;

    public ListScreen(String title, int listType) {
        this(title, listType, null);
    }

    public ListScreen(String title, int listType, Style style) {
        super(title, style);
        // container.style is read before container is replaced, so the list takes the style of the
        // container the superclass built.
        container = list = new ChoiceList(null, listType, new String[0], null, container.style, true);
        // The back reference lets a selection in the list reach this screen's commands.
        list.screen = this;
    }

    protected String getDefaultKey() {
        return "list";
    }

    public int append(String text, Image image) {
        return list.append(text, image);
    }

    public int append(String text, Image image, Style style) {
        return list.append(text, image, style);
    }

    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    public int size() {
        return list.size();
    }

    /** Sets the command an entry's selection sends; null means a selection sends none. */
    public void setDefaultCommand(Command command) {
        // The old select command is removed first, so the screen never offers two.
        if (selectCommand != null) {
            removeCommand(selectCommand);
        }
        selectCommand = command;
        // When this flag is set, fireCommand drops defaultCommand, so selecting an entry does
        // nothing.
        noSelect = command == null;
        list.setCustomSelectCommand(command);
        if (command != null) {
            addCommand(command);
        }
    }

    public void fireCommand(Command command) {
        // Only defaultCommand is held back, and only while no select command is set; every other
        // command passes.
        if (!noSelect || command != defaultCommand) {
            super.fireCommand(command);
        }
    }

    public void removeItem(int index) {
        list.delete(index);
    }

    public void insertItem(int index, String text, Image image) {
        // The entry is appended and then moved to index. With the focus on entry 2, inserting at 1
        // moves the focus to 3, so the same entry keeps it.
        list.append(text, image);
        Object item = list.items.lastElement();
        list.items.removeElementAt(list.size() - 1);
        list.items.insertElementAt(item, index);
        if (list.focusedItem != null && list.focusIndex >= index) {
            list.focusIndex++;
        }
    }

    public void setItem(int index, String text, Image image) {
        list.set(index, text, image, null);
    }

    public void clearEntries() {
        list.deleteAll();
    }
}
