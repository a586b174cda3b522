/*
 * Shows the session account's number and balance in a text style sized to the screen, and for
 * account type 1 also a password field. The update command shows a wait screen and sends a "01"
 * service message through SendDispatcher. When the reply arrives, processResponse stores the first
 * "#"-separated token of the payload as the balance and replaces this screen with a fresh one.
 * Back returns to the screen given at construction.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Displays the account balance.
 * 
 * 
 */
public class CancelScreen extends BaseForm {
    /** The previous screen. */
    private Displayable previous;
    /** The password input field. */
    private InputField passwordField;

    /**
     * Creates a new instance.
     * 
     * @param previous
     *            the previous screen
     */
    public CancelScreen(Displayable previous) {
        super(MessageBundle.lookup("menu.balance"));

        this.previous = previous;

        StringBuffer sb = new StringBuffer();
        // Type 0 is labelled as an account number; every other type is labelled as a card number.
        if (Session.getAccount().getType() == 0) {
            sb.append(MessageBundle.lookup("label.accountNumber"));
        } else {
            sb.append(MessageBundle.lookup("label.cardNumber"));
        }
        sb.append("\n").append(Session.getAccount().getNumber());
        sb.append("\n\n").append(MessageBundle.lookup("label.balance")).append("\n").append(
                Session.getBalance()).append(MessageBundle.lookup("global.rial"));

        // add the text
        if (Session.isSmallScreen()) {
            addText(sb.toString(), Styles.centerWhiteStringSmall);
        } else if (Session.isLargeScreen()) {
            addText(sb.toString(), Styles.centerWhiteStringLarge);
        } else {
            addText(sb.toString(), Styles.centerWhiteString);
        }

        // add input elements
        if (Session.getAccount().getType() == 1) {
            addText(MessageBundle.lookup("body.refreshBalance"));
            passwordField = new InputField(MessageBundle.lookup("label.password"), null, 12,
                    TextField.NUMERIC | TextField.PASSWORD);
            addItem(passwordField);
        }

        addCommand(Commands.cmdUpdate);
        addCommand(Commands.cmdBack);

        setCommandListener(this);
    }

    public void handleCommand(Command c, Displayable d) {
        if (c == Commands.cmdUpdate) {
            // send request
            WaitScreen waitScreen = new WaitScreen();
            showScreen(waitScreen);

            // The password sent is the one typed into the field for type 1 and the stored session
            // password for any other type.
            SendDispatcher.sendRequest(new ServiceMessage("01",
                    Session.getAccount().getType(),
                    Session.getAccount().getNumber(),
                    Session.getAccount().getType() == 1 ? passwordField
                            .getText() : Session.getPassword(),
                    null, null), this, waitScreen);
        } else {
            // go to previous screen
            showScreen(previous);
        }
    }

    public Vector validateInput() {
        Vector errors = new Vector();
        if (Session.getAccount().getType() == 1) {
            // An empty password adds one error message; an empty returned vector means there is
            // nothing to report.
            if (passwordField.getText().length() == 0) {
                errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.password")));
            }
        }
        return errors;
    }

    @Override
    public void processResponse(ServiceMessage message) {
        DelimitedText dt = new DelimitedText(message.getPayload(), "#");
        Session.setBalance(dt.nextToken());

        // A new screen is built so that its constructor reads the stored balance again, and it
        // keeps the same previous screen so Back still leads to the original caller.
        showScreen(new CancelScreen(previous));
    }
}
