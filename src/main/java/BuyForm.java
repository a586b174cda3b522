/*
 * Carries out a purchase of a given amount in one of two ways, chosen by the session login type.
 * For login types other than "0" and "4", it sends a "14" request right away if bit "14" of the
 * service mask is set. On the reply it adds the reply payload to the caller's buffer and opens an
 * authentication form. For types "0" and "4" it shows a masked numeric field, and Continue sends a
 * "07" request. That reply leads either to an authentication screen (status "32" or "33") or to a
 * history record and a success alert.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class BuyForm extends BaseForm {
    private Displayable parent;
    private Displayable returnScreen;
    private InputField justificationField;
    private String amount;
    /**
     * The caller's buffer is used directly, not copied, so the append in processResponse also
     * changes it for the caller.
     */
    private StringBuffer payload;

    public BuyForm(final Displayable parentScreen, final Displayable returnScreen, final String amount,
            final StringBuffer payload) {
        super(MessageBundle.lookup("menu.buy"));
        parent = parentScreen;
        this.returnScreen = returnScreen;
        this.amount = amount;
        this.payload = payload;
        // For login types other than "0" and "4", justificationField stays null and this form is
        // never shown. Only a wait screen or an error alert appears.
        if (!Session.getLoginType().equals("0")
                && !Session.getLoginType().equals("4")) {
            if (Formatter.isBitSet("14", Session.getServiceMask())) {
                WaitScreen waitScreen = new WaitScreen();
                showScreen(waitScreen);
                StringBuffer sb = new StringBuffer();
                // The "14" request payload is "07#" followed by the amount, so amount "5000" gives
                // "07#5000".
                sb.append("07");
                sb.append("#");
                sb.append(this.amount);
                ServiceMessage request;
                request = new ServiceMessage("14", Session.getAccount().getType(), Session.getAccount().getNumber(), null, Session
                        .getLoginType(), sb.toString());
                SendDispatcher.sendRequest(request, this, waitScreen);
            } else {
                showErrorAlert(null, MessageBundle.formatSingle(
                        "error.notActivated", MessageBundle
                                .lookup("header.getPassword")),
                        this);
            }
        } else {
            String label;
            // Type "0" labels the field as the second password and type "4" as a one-time
            // password. Both take up to 12 masked digits.
            if (Session.getLoginType().equals("0")) {
                label = MessageBundle.lookup("label.secondPassword");
            } else {
                label = MessageBundle.lookup("label.otp");
            }
            justificationField = new InputField(label, null,
                    12, TextField.PASSWORD | TextField.NUMERIC);
            addItem(justificationField);
            addCommand(Commands.cmdContinue);
            addCommand(Commands.cmdCancel);
            addCommand(Commands.cmdBalance);
            setCommandListener(this);
            showScreen(this);
        }
    }

    public void handleCommand(final Command command, final Displayable displayable) {
        if (command == Commands.cmdBalance) {
            showScreen(new CancelScreen(this));
        } else if (command == Commands.cmdContinue) {
            WaitScreen waitScreen = new WaitScreen();
            showScreen(waitScreen);
            // The entered password goes with the payload plus "#0", so payload "A#B" is sent as
            // "A#B#0". The buffer itself is left unchanged here.
            ServiceMessage request = new ServiceMessage("07",
                    Session.getAccount().getType(), Session.getAccount().getNumber(), justificationField
                            .getText(), Session.getLoginType(), payload.toString() + "#0");
            SendDispatcher.sendRequest(request, this, waitScreen);
        } else {
            showScreen(parent);
        }
    }

    public Vector validateInput() {
        Vector errors = new Vector();
        // An empty field gives a required error and fewer than 4 characters gives an invalid
        // error, so at most one error is returned.
        if (justificationField.getText().length() == 0)
            errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle
                    .lookup("param.justification")));
        else if (justificationField.getText().length() < 4)
            errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle
                    .lookup("param.justification")));
        return errors;
    }

    public void processResponse(final ServiceMessage response) {
        // Statuses "32" and "33" lead to AuthScreen. If that screen finds no authentication type,
        // an error alert returns to the parent.
        if ("33".equals(response.getStatus())
                || "32".equals(response.getStatus())) {
            try {
                showScreen(new AuthScreen(parent, returnScreen, getTitle(),
                        "07", amount, Session.getLoginType(), payload
                                .toString()));
            } catch (NoAuthTypeException e) {
                showErrorAlert(null, MessageBundle.lookup("error.noAuthType"), parent);

            }
        } else {
            if (!Session.getLoginType().equals("0")
                    && !Session.getLoginType().equals("4")) {
                // The shared buffer grows here, so payload "X" with reply "Y" becomes "X#Y" for
                // the form and for the caller.
                payload.append("#");
                payload.append(response.getPayload());
                showScreen(new AuthFormScreen(parent, returnScreen, getTitle(),
                        "07", amount, Session.getLoginType(), payload
                                .toString()));
            } else {
                // The reply holds four '#'-separated fields: tracking number, new balance, then two
                // values for the history record.
                DelimitedText tokens = new DelimitedText(response.getPayload(), "#");
                String pursuit = tokens.nextToken();
                Session.setBalance(tokens.nextToken());
                HistoryCleaner.addRecord(Session.getAccount().getNumber(),
                        "07", tokens.nextToken(), tokens
                                .nextToken(), pursuit);
                StringBuffer sb = new StringBuffer();
                sb.append(MessageBundle.formatSingle("message.success", getTitle()));
                sb.append("\n");
                sb.append(MessageBundle.formatSingle("body.pursuit", pursuit));
                showSuccessAlert(getTitle(), sb.toString(), returnScreen);
            }
        }
    }
}
