/*
 * Asks for a numeric document number of up to 12 digits. Continue sends a "05" request with the
 * account and the session password. The first ten '#'-separated reply fields fill a
 * TransactionDetailForm that returns to the parent, and any other command goes back to the parent.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class DocNumberForm extends BaseForm {
    private Displayable parent;
    private InputField docNumberField;

    public DocNumberForm(final Displayable parentScreen) {
        super(MessageBundle.lookup("menu.specific"));
        parent = parentScreen;
        docNumberField = new InputField(MessageBundle.lookup("label.docNum"),
                null, 12, TextField.NUMERIC);
        addItem(docNumberField);
        addCommand(Commands.cmdContinue);
        addCommand(Commands.cmdBack);
        setCommandListener(this);
    }

    public void handleCommand(final Command command, final Displayable displayable) {
        if (command == Commands.cmdContinue) {
            WaitScreen waitScreen = new WaitScreen();
            showScreen(waitScreen);
            // This request carries the session password and passes null for the login type.
            ServiceMessage request = new ServiceMessage("05", Session.getAccount().getType(), Session.getAccount().getNumber(),
                    Session.getPassword(), null, docNumberField.getText());
            SendDispatcher.sendRequest(request, this, waitScreen);
        } else {
            showScreen(parent);
        }
    }

    public void processResponse(final ServiceMessage response) {
        // Ten tokens are read in order and passed by position, so any fields past the tenth are
        // ignored.
        DelimitedText tokens = new DelimitedText(response.getPayload(), "#");
        showScreen(new TransactionDetailForm(tokens.nextToken(), tokens.nextToken(),
                tokens.nextToken(), tokens.nextToken(), tokens.nextToken(), tokens.nextToken(), tokens.nextToken(),
                tokens.nextToken(), tokens.nextToken(), tokens.nextToken(), parent));
    }

    public Vector validateInput() {
        Vector errors = new Vector();
        // The checks run in order and add at most one error: first empty, then the Validator
        // check, then the all-zero scan.
        if (docNumberField.getText().length() == 0)
            errors.addElement(MessageBundle
                    .formatSingle("error.isRequired", MessageBundle.lookup("param.docNum")));
        else if (!Validator.isValidDocNumber(docNumberField.getText())) {
            errors.addElement(MessageBundle.formatSingle("error.invalid",
                    MessageBundle.lookup("param.docNum")));
        } else {
            // a number made only of zeros is rejected
            boolean valid = false;
            // For "000" the scan finds no non-zero digit and valid stays false. For "0012" it
            // stops at index 2.
            for (int i = 0; i < docNumberField.getText().length(); i++)
                if (docNumberField.getText().charAt(i) != '0') {
                    valid = true;
                    break;
                }
            if (!valid)
                errors.addElement(MessageBundle.formatSingle("error.invalid",
                        MessageBundle.lookup("param.docNum")));
        }
        return errors;
    }
}
