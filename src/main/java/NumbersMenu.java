/*
 * Shows the account, card and shaba numbers held in Session. When both card and shaba numbers are
 * already cached the form is filled at once; otherwise request "12" with the account number and
 * password goes out behind a WaitScreen, and processResponse stores the two reply tokens before
 * filling it. Error code "201" is reported as "29", and every command returns to the previous
 * screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class NumbersMenu extends BaseForm {

    private Displayable previous;

    public NumbersMenu(Displayable previous) {
        super(MessageBundle.lookup("menu.numbers"));
        this.previous = previous;
        if (Session.getCardNumber() != null && Session.getShabaNumber() != null) {
            showDetails();
        } else {
            WaitScreen wait = new WaitScreen();
            showScreen(wait);
            SendDispatcher.sendRequest(
                    new ServiceMessage("12", 0, Session.getAccount().getNumber(), Session.getPassword(), null, null),
                    this, wait);
        }
    }

    public void handleCommand(Command command, Displayable displayable) {
        showScreen(previous);
    }

    public Vector validateInput() {
        return null;
    }

    public void processResponse(ServiceMessage res) {
        DelimitedText dt = new DelimitedText(res.getPayload(), "#");
        Session.setCardNumber(dt.nextToken());
        Session.setShabaNumber(dt.nextToken());

        // Card numbers shorter than 16 characters are replaced by a localized placeholder; because
        // the placeholder is stored in Session, later visits see a non-null card number and skip
        // the request.
        if (Session.getCardNumber().length() < 16) {
            Session.setCardNumber(MessageBundle.lookup("param.noCard"));
        }
        showDetails();
    }

    public void onError(String errorCode) {
        if ("201".equals(errorCode)) {
            errorCode = "29";
        }
        showErrorAlert(null, MessageBundle.getError(errorCode), previous);
    }

    /**
     * Runs once per path, from the constructor or from the reply, since each call appends another
     * full set of items and commands.
     */
    private void showDetails() {
        // The screen class flags come from SepahMIDlet.initialize; each branch adds the same three
        // label and value pairs, differing only in text style.
        if (Session.isSmallScreen()) {
            addText(MessageBundle.lookup("label.accountNumber"), Styles.centerWhiteStringSmall);
            addText(Session.getAccount().getNumber(), Styles.centerWhiteStringSmall);
            addText("\n");

            addText(MessageBundle.lookup("label.cardNumber"), Styles.centerWhiteStringSmall);
            addText(Session.getCardNumber(), Styles.centerWhiteStringSmall);
            addText("\n");

            addText(MessageBundle.lookup("label.shabaNumber"), Styles.centerWhiteStringSmall);
            addText(Session.getShabaNumber(), Styles.centerWhiteStringSmall);
            addText("\n");
        } else if (Session.isLargeScreen()) {
            addText(MessageBundle.lookup("label.accountNumber"), Styles.centerWhiteStringLarge);
            addText(Session.getAccount().getNumber(), Styles.centerWhiteStringLarge);
            addText("\n");

            addText(MessageBundle.lookup("label.cardNumber"), Styles.centerWhiteStringLarge);
            addText(Session.getCardNumber(), Styles.centerWhiteStringLarge);
            addText("\n");

            addText(MessageBundle.lookup("label.shabaNumber"), Styles.centerWhiteStringLarge);
            addText(Session.getShabaNumber(), Styles.centerWhiteStringLarge);
            addText("\n");
        } else {
            addText(MessageBundle.lookup("label.accountNumber"), Styles.centerWhiteString);
            addText(Session.getAccount().getNumber(), Styles.centerWhiteString);
            addText("\n");

            addText(MessageBundle.lookup("label.cardNumber"), Styles.centerWhiteString);
            addText(Session.getCardNumber(), Styles.centerWhiteString);
            addText("\n");

            addText(MessageBundle.lookup("label.shabaNumber"), Styles.centerWhiteString);
            addText(Session.getShabaNumber(), Styles.centerWhiteString);
            addText("\n");
        }
        // Back and the listener are attached only here, so the form has no commands until details
        // are shown.
        addCommand(Commands.cmdBack);
        setCommandListener(this);
        showScreen(this);
    }
}
