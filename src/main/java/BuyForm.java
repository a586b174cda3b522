import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Purchase form. For accounts other than "0" and "4" it fetches data with request "14" at once;
 * for those two it asks for a second password or one-time code.
 */
public class BuyForm extends BaseForm {
    private Displayable parent;
    private Displayable returnScreen;
    private InputField justificationField;
    private String referenceNumber;
    private StringBuffer payload;

    public BuyForm(final Displayable homeScreen, final Displayable returnScreen, final String referenceNumber,
            final StringBuffer payload) {
        super(MessageBundle.lookup("menu.buy"));
        parent = homeScreen;
        this.returnScreen = returnScreen;
        this.referenceNumber = referenceNumber;
        this.payload = payload;
        if (!Session.getAccount().equals("0")
                && !Session.getAccount().equals("4")) {
            // Request "14" goes out only when service "14" is activated for this user.
            if (Formatter.isActivated("14", Session.getServiceCode())) {
                WaitScreen waitScreen = new WaitScreen();
                showScreen(waitScreen);
                StringBuffer sb = new StringBuffer();
                sb.append("07");
                sb.append("#");
                sb.append(this.referenceNumber);
                ServiceMessage request;
                request = new ServiceMessage("14", Session.getInstance().getUserId(), Session.getInstance().getSerial(), null, Session
                        .getAccount(), payload.toString());
                SendDispatcher.sendRequest(request, this, waitScreen);
            } else {
                showFailure(null, MessageBundle.formatSingle(
                        "error.notActivated", MessageBundle
                                .lookup("header.getPassword")),
                        this);
            }
        } else {
            String secondPassword;
            if (Session.getAccount().equals("0")) {
                secondPassword = MessageBundle.lookup("label.secondPassword");
            } else {
                secondPassword = MessageBundle.lookup("label.otp");
            }
            justificationField = new InputField(secondPassword, null,
                    12, TextField.PASSWORD | TextField.NUMERIC);
            append(justificationField);
            addCommand(Commands.cmdContinue);
            addCommand(Commands.cmdCancel);
            addCommand(Commands.cmdBalance);
            setCommandListener(this);
            showScreen(this);
        }
    }

    public void onCommand(final Command command, final Displayable displayable) {
        if (command == Commands.cmdBalance) {
            showScreen(new CancelScreen(this));
        } else if (command == Commands.cmdContinue) {
            WaitScreen waitScreen = new WaitScreen();
            showScreen(waitScreen);
            // Each Continue appends "#0" to the shared payload, so repeated sends keep lengthening
            // it.
            payload.append("#");
            payload.append("0");
            ServiceMessage request = new ServiceMessage("07",
                    Session.getInstance().getUserId(), Session.getInstance().getSerial(), justificationField
                            .getValue(), Session.getAccount(), payload.toString());
            SendDispatcher.sendRequest(request, this, waitScreen);
        } else {
            showScreen(parent);
        }
    }

    public Vector validate() {
        Vector errors = new Vector();
        // The code needs 4 to 12 digits; the field limits the upper end.
        if (justificationField.getValue().length() == 0)
            errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle
                    .lookup("param.justification")));
        else if (justificationField.getValue().length() < 4)
            errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle
                    .lookup("param.justification")));
        return errors;
    }

    public void processResponse(final ServiceMessage response) {
        // Status 32 or 33 asks for further authentication.
        if ("33".equals(response.getStatus())
                || "32".equals(response.getStatus())) {
            try {
                showScreen(new AuthScreen(this, parent, getTitle(),
                        "07", referenceNumber, Session.getAccount(), payload
                                .toString()));
            } catch (NoAuthTypeException e) {
                showFailure(null, "error.noAuthType", this);

            }
        } else {
            if (!Session.getAccount().equals("0")
                    && !Session.getAccount().equals("4")) {
                // For other accounts the reply payload is added to the request and authentication
                // continues on the next screen.
                payload.append("#");
                payload.append(response.getPayload());
                showScreen(new AuthFormScreen(parent, returnScreen, getTitle(),
                        "07", referenceNumber, Session.getAccount(), payload
                                .toString()));
            } else {
                // The reply holds four '#'-separated fields: tracking number, credential, then two
                // values for the history record.
                DelimitedText tokens = new DelimitedText(response.getPayload(), "#");
                String pursuit = tokens.nextToken();
                Session.setCredential(tokens.nextToken());
                HistoryCleaner.addRecord(Session.getInstance().getSerial(),
                        "07", tokens.nextToken(), tokens
                                .nextToken(), pursuit);
                StringBuffer sb = new StringBuffer();
                sb.append(MessageBundle.formatSingle("message.success", getTitle()));
                sb.append("\n");
                sb.append(MessageBundle.formatSingle("body.pursuit", pursuit));
                showSuccess(getTitle(), sb.toString(), returnScreen);
            }
        }
    }
}
