import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * View mode selection: the home and bank menus as an icon grid or a list (setting 7).
 */
public class ViewModeMenu extends BaseListScreen {
    /** The parent screen. */
    private Displayable previous;

    public ViewModeMenu(Displayable parent) {
        super(MessageBundle.lookup("menu.view"), Choice.IMPLICIT);
        this.previous = parent;
        // Index 0 is the grid and 1 the list, as matched in handleCommand.
        append(MessageBundle.lookup("menu.grid"), null);
        append(MessageBundle.lookup("menu.list"), null);

        // Select is the default command, so selecting an entry of the IMPLICIT list runs the
        // branch below.
        setDefaultCommand(Commands.cmdSelect);
        addCommand(Commands.cmdBack);
        setCommandListener(this);
    }

    public void handleCommand(Command command, Displayable displayable) {
        if (command == Commands.cmdSelect) {
            Setting setting = Session.getSetting(7);
            // Any index but 0, the grid, stores the list.
            setting.setValue(getSelectedIndex() == 0 ? "grid" : "list");
            ProfileStore.saveSetting(setting);
            // The home menu is built again in the new layout.
            SepahMIDlet.getInstance().showHomeMenu();
        } else {
            // Every command other than Select, Back included, returns to the parent screen.
            showScreen(previous);
        }
    }
}
