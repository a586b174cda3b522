/*
 * Login screen with one password-masked PIN field sized by screen class. On the login command the
 * field's text is compared with the extra value of setting 2; a match opens the home menu and a
 * mismatch shows an error alert over this screen. Any other command exits the application.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class LoginScreen extends BaseScreen {
    private InputField pinField;

    public LoginScreen(Style style) {
        super(MessageBundle.lookup("header.entry"), style);
        if(Session.isSmallScreen()) {
            // The field accepts up to 20 characters in each style variant.
            this.pinField = new InputField(MessageBundle.lookup("label.entryPin"), null, 20, TextField.ANY | TextField.PASSWORD, Styles.textFieldSmall);
        } else if(Session.isLargeScreen()) {
            this.pinField = new InputField(MessageBundle.lookup("label.entryPin"), null, 20, TextField.ANY | TextField.PASSWORD, Styles.textFieldLarge);
        } else {
            this.pinField = new InputField(MessageBundle.lookup("label.entryPin"), null, 20, TextField.ANY | TextField.PASSWORD, Styles.textField);
        }

        this.addItem(this.pinField);
        this.addCommand(Commands.cmdLogin);
        this.addCommand(Commands.cmdExit);
        this.setCommandListener(this);
    }

    public void handleCommand(Command command, Displayable displayable) {
        if(command == Commands.cmdLogin) {
            // The comparison is exact, case and length included.
            if(this.pinField.getText().equals(Session.getSetting(2).getExtra())) {
                SepahMIDlet.getInstance().showHomeMenu();
            } else {
                this.showErrorAlert(null, MessageBundle.lookup("error.invalidEntryPin"), this);
            }
        } else {
            // Every command other than login, including exit, ends the application.
            SepahMIDlet.getInstance().exitApp();
        }

    }

    public Vector validateInput() {
        return null;
    }
}
