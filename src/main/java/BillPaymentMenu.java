/*
 * Collects a bill ID, a payment ID and, for login types "0" and "4", a secret, then asks for
 * confirmation and sends the payment. handleCommand drives the steps. Continue opens a
 * confirmation whose Yes comes back as cmdYes, which shows a WaitScreen and passes this form to
 * SendDispatcher as the listener. The reply then returns to processResponse or onError. The field
 * texts are read again at each step rather than stored, and backScreen is where Back, a success
 * alert and a transport error lead.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Bill payment (request "06"). The bill and payment IDs are checked by their check digits; the
 * amount is the payment ID's digits before its last 5, times 1000. Login types "0" and "4" send
 * "06" at once with the typed second password or one-time code; other types first send "14" and
 * go on through AuthScreen and AuthFormScreen, as PayScreen does.
 */
public class BillPaymentMenu extends BaseForm {
    /**
     * The screen Back returns to; it is also handed to AuthScreen and AuthFormScreen and shown
     * after the success and error alerts.
     */
    private Displayable backScreen;
    private InputField billIdField;
    private InputField paymentIdField;
    /**
     * Null unless isDirect() was true when the form was built; every read of it below sits behind
     * the same isDirect() test.
     */
    private InputField justificationField;

    public BillPaymentMenu(Displayable previous) {
        super(MessageBundle.lookup("menu.bill"));
        backScreen = previous;
        billIdField = new InputField(MessageBundle.lookup("label.billId"), null, 13, TextField.NUMERIC);
        paymentIdField = new InputField(MessageBundle.lookup("label.paymentId"), null, 13, TextField.NUMERIC);
        addItem(billIdField);
        addItem(paymentIdField);
        // As in PayScreen, the field exists only for login types "0" and "4".
        if (isDirect()) {
            String label;
            if (Session.getLoginType().equals("0")) {
                label = MessageBundle.lookup("label.secondPassword");
            } else {
                label = MessageBundle.lookup("label.otp");
            }
            justificationField = new InputField(label, null, 12, TextField.PASSWORD | TextField.NUMERIC);
            addItem(justificationField);
        }

        addCommand(Commands.cmdContinue);
        addCommand(Commands.cmdBalance);
        addCommand(Commands.cmdBack);
        setCommandListener(this);
    }

    /**
     * Reads the login type from Session at each call rather than caching it.
     */
    private static boolean isDirect() {
        return Session.getLoginType().equals("0") || Session.getLoginType().equals("4");
    }

    private String getBillBody() {
        // Joins the two IDs with "#", e.g. "1234567890123#612345"; the direct request appends "#0"
        // and the relayed one appends the "14" reply.
        return billIdField.getText() + "#" + paymentIdField.getText();
    }

    private String getAmount() {
        String paymentId = paymentIdField.getText();
        // Drops the last five digits and multiplies the rest by 1000: "1234500123" keeps "12345"
        // and gives "12345000", while "612345" gives "6000". validateInput rejects IDs shorter
        // than six digits, which would leave an empty prefix for parseLong.
        return String.valueOf(Long.parseLong(paymentId.substring(0, paymentId.length() - 5)) * 1000);
    }

    public void handleCommand(Command cmd, Displayable screen) {
        if (cmd == Commands.cmdBalance) {
            showScreen(new CancelScreen(this));
        } else if (cmd == Commands.cmdContinue) {
            // The confirmation shows both IDs and the derived amount as formatted by
            // Formatter.formatThousands; its Yes arrives below as cmdYes, and any other answer
            // falls to the last branch.
            showConfirm(null, MessageBundle.format("body.billConfirmation", new String[]{
                        billIdField.getText(), paymentIdField.getText(), Formatter.formatThousands(getAmount())
                    }), this);
        } else if (cmd == Commands.cmdBack) {
            showScreen(backScreen);
        } else if (cmd == Commands.cmdYes) {
            StatusInfo account = Session.getAccount();
            if (isDirect()) {
                WaitScreen busyScreen = new WaitScreen();
                showScreen(busyScreen);
                // Sends the payment itself: the typed secret goes as the justification argument
                // and the body ends with "#0".
                SendDispatcher.sendRequest(new ServiceMessage("06", account.getType(), account.getNumber(),
                        justificationField.getText(), Session.getLoginType(), getBillBody() + "#0"), this, busyScreen);
            } else if (Formatter.isBitSet("14", Session.getServiceMask())) {
                WaitScreen busyScreen = new WaitScreen();
                showScreen(busyScreen);
                SendDispatcher.sendRequest(new ServiceMessage("14", account.getType(), account.getNumber(),
                        null, Session.getLoginType(), "06#" + getAmount()), this, busyScreen);
            } else {
                showErrorAlert(null, MessageBundle.formatSingle("error.notActivated", MessageBundle.lookup("header.getPassword")), this);
            }
        } else {
            // Declining the confirmation returns to this form.
            showScreen(this);
        }
    }

    public Vector validateInput() {
        Vector errors = new Vector();
        String billId = billIdField.getText();
        String paymentId = paymentIdField.getText();
        if (billId.length() == 0)
            errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.billId")));
        if (paymentId.length() == 0)
            errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.paymentId")));
        // A payment ID needs at least one amount digit before its last 5.
        if (billId.length() > 0 && paymentId.length() > 0
                && (paymentId.length() < 6 || !Validator.isValid(billId) || !Validator.isValid(paymentId)
                        || !Formatter.isValidBill(billId, paymentId))) {
            // The check-digit tests run only when both fields are filled, so an empty field gives
            // just its required error; any failure, such as a five-digit payment ID "12345", adds
            // the invalid error for both fields together.
            errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.billId")));
            errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.paymentId")));
        }
        if (isDirect() && justificationField.getText().length() == 0)
            errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.justification")));
        return errors;
    }

    public void processResponse(ServiceMessage message) {
        // Status "32" or "33" hands the payment to AuthScreen with the request code, amount, login
        // type and bill body; a NoAuthTypeException keeps the user on this form with an error.
        if ("33".equals(message.getStatus()) || "32".equals(message.getStatus())) {
            try {
                showScreen(new AuthScreen(this, backScreen, getTitle(), "06", getAmount(), Session.getLoginType(), getBillBody()));
            } catch (NoAuthTypeException e) {
                showErrorAlert(null, MessageBundle.lookup("error.noAuthType"), this);
            }
        } else if (isDirect()) {
            // trackingNo#newBalance#yyyyMMdd#HH:MM:SS
            DelimitedText text = new DelimitedText(message.getPayload(), "#");
            // Tokens must be read in payload order: the tracking number is read first but passed
            // last to addRecord, and the two inline nextToken calls are evaluated left to right as
            // date, then time.
            String pursuit = text.nextToken();
            Session.setBalance(text.nextToken());
            HistoryCleaner.addRecord(Session.getAccount().getNumber(), "06", text.nextToken(), text.nextToken(), pursuit);
            showSuccessAlert(null, MessageBundle.formatSingle("message.success", MessageBundle.lookup("menu.bill"))
                    + "\n" + MessageBundle.formatSingle("body.pursuit", pursuit), backScreen);
        } else {
            // The "14" reply (the sequence number) ends the payload that AuthFormScreen sends.
            showScreen(new AuthFormScreen(this, backScreen, getTitle(), "06", getAmount(), Session.getLoginType(),
                    getBillBody() + "#" + message.getPayload()));
        }
    }

    public void onError(String errorCode) {
        // As in PayScreen: a timed-out payment may have gone through, so the balance should be checked.
        if (errorCode.equals("201") && isDirect()) {
            showErrorAlert(null, MessageBundle.lookup("error.checkBalance"), backScreen);
        } else {
            // Any other code is turned into a message by MessageBundle.getError; both alerts lead
            // to backScreen, not this form.
            showErrorAlert(null, MessageBundle.getError(errorCode), backScreen);
        }
    }
}
