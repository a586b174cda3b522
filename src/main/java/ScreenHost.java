/*
 * Settings menu shown as an implicit list whose entries depend on whether a PIN is set in setting
 * 2. Selecting an entry opens a sub-screen that gets this screen to return to; the factory reset
 * asks for confirmation, and yes deletes several record stores and exits. processResponse stores a
 * reply payload in setting 1, and updatePinEntries brings the PIN entries in line after the PIN
 * setting changes.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class ScreenHost extends AbstractScreen {
    private Displayable previousDisplayable;
    private Setting pinSetting;

    public ScreenHost(Displayable previous) {
        super(MessageBundle.lookup("menu.settings"), Choice.IMPLICIT);
        this.previousDisplayable = previous;
        this.pinSetting = Session.getSetting(2);
        // Only the first entry gets a style chosen by screen class; the others are appended
        // without one.
        if(Session.isSmallScreen()) {
            this.append(MessageBundle.lookup("menu.accountsCards"), null, Styles.menuListItemSmall);
        } else if(Session.isLargeScreen()) {
            this.append(MessageBundle.lookup("menu.accountsCards"), null, Styles.menuListItemLarge);
        } else {
            this.append(MessageBundle.lookup("menu.accountsCards"), null, Styles.menuListItem);
        }

        this.append(MessageBundle.lookup("menu.payee"), null);
        this.append(MessageBundle.lookup("menu.gateway"), null);
        this.append(MessageBundle.lookup("menu.view"), null);
        this.append(MessageBundle.lookup("menu.log"), null);
        this.append(MessageBundle.lookup("menu.language"), null);
        // No PIN gives one PIN entry and eight entries in all; any other value gives change and
        // remove and nine in all.
        if(this.pinSetting.getValue().equals("no")) {
            this.append(MessageBundle.lookup("menu.makePin"), null);
        } else {
            this.append(MessageBundle.lookup("menu.changePin"), null);
            this.append(MessageBundle.lookup("menu.removePin"), null);
        }

        this.append(MessageBundle.lookup("menu.resetFactory"), null);
        this.setDefaultCommand(Commands.cmdSelect);
        this.addCommand(Commands.cmdBack);
        this.setCommandListener(this);
    }

    public void setPreviousDisplayable(Displayable previous) {
        this.previousDisplayable = previous;
    }

    public void handleCommand(Command command, Displayable displayable) {
        if(command == Commands.cmdSelect) {
            // Indexes 0 to 5 are fixed; 6 creates or changes the PIN, and 7 removes it when a PIN
            // is set.
            switch(this.getSelectedIndex()) {
            case 0:
                this.showScreen(new AccountListener(this));
                return;
            case 1:
                this.showScreen(new PayeeListScreen(this));
                return;
            case 2:
                this.showScreen(new GatewayMenu(this));
                return;
            case 3:
                this.showScreen(new ViewModeMenu(this));
                return;
            case 4:
                this.showScreen(new LogScreen(this));
                return;
            case 5:
                this.showScreen(new LanguageScreen(this));
                return;
            case 6:
                // The PIN screen's mode is 1 to create a PIN and 2 to change it.
                if(this.pinSetting.getValue().equals("no")) {
                    this.showScreen(new PinScreen(this, 1));
                    return;
                }

                this.showScreen(new PinScreen(this, 2));
                return;
            case 7:
                if(this.pinSetting.getValue().equals("yes")) {
                    // Mode 3 removes the PIN.
                    this.showScreen(new PinScreen(this, 3));
                    return;
                }

                // Without a PIN, entry 7 is the factory reset
            case 8:
                // The confirmation uses this screen as listener, so the yes and no commands come
                // back to handleCommand.
                this.showConfirm(null, new StringBuffer().append(MessageBundle.lookup("body.resetFactory")).append("\n")
                        .append(MessageBundle.lookup("body.confirm")).toString(), this);
            default:
            }
        } else if(command == Commands.cmdYes) {
            RecordStoreHelper.deleteStore("accountRecordStore");
            RecordStoreHelper.deleteStore("logRecordStore");
            RecordStoreHelper.deleteStore("payeeRecordStore");
            RecordStoreHelper.deleteStore("settingRecordStore");
            RecordStoreHelper.deleteStore("smsCenterRecordStore");
            // The application exits right after the stores are deleted.
            SepahMIDlet.getInstance().exitApp();
        } else if(command == Commands.cmdNo) {
            // Declining the reset redisplays this menu.
            this.showScreen(this);
        } else if(command == Commands.cmdBack) {
            this.showScreen(this.previousDisplayable);
        } else {
            this.showScreen(this.previousDisplayable);
        }

    }

    public void processResponse(ServiceMessage message) {
        String payload = message.getPayload();
        Setting setting = Session.getSetting(1);
        // The setting is saved only when the payload differs from the stored value.
        if(!setting.getExtra().equals(payload)) {
            setting.setExtra(payload);
            ProfileStore.saveSetting(setting);
        }

        this.showScreen(this);
    }

    public void updatePinEntries() {
        // Eight entries with a PIN now set means the list was built without one: entry 6 becomes
        // change, remove is inserted at 7, and reset moves to 8.
        if(this.size() == 8 && this.pinSetting.getValue().equals("yes")) {
            this.setItem(6, MessageBundle.lookup("menu.changePin"), null);
            this.insertItem(7, MessageBundle.lookup("menu.removePin"), null);
        } else if(this.size() == 9 && this.pinSetting.getValue().equals("no")) {
            this.setItem(6, MessageBundle.lookup("menu.makePin"), null);
            this.removeItem(7);
        }

    }
}
