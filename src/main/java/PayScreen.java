/*
 * Builds a payment form whose destination popup lists a typed-in entry first, then the user's
 * accounts, then saved payees, and keeps the type popup and number field in step with that choice.
 * Continue leads to a confirmation; for a typed account number it first sends request "21" and
 * confirms with the holder names from the reply. Yes sends the payment. The submitting flag tells
 * processResponse and onError whether a reply belongs to that lookup or to the payment. Payment
 * replies end in a success alert or move on to a further authentication screen, depending on
 * status and login type.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class PayScreen extends BaseForm implements ResultListener {

    /**
     * Screen shown after Back, after any error and after a successful payment.
     */
    private Displayable backScreen;
    /**
     * Together with accounts, fixes the popup layout: 0 is typed input, 1 to accounts.length are
     * accounts, then payees; with 2 accounts and 3 payees, index 4 maps to payees[4 - 2 - 1] =
     * payees[1].
     */
    private RecordEntry[] payees;
    private StatusInfo[] accounts;
    private ChoiceList destinationList;
    private ChoiceList typeList;
    private InputField numberField;
    private InputField amountField;
    /**
     * Created only for login types "0" and "4" and null otherwise, so it is read only on paths
     * guarded by those types.
     */
    private InputField justificationField;
    /**
     * False while a Continue lookup is pending and true once Yes sends the payment;
     * processResponse and onError branch on it.
     */
    private boolean submitting;

    public PayScreen(Displayable previous) {
        super(MessageBundle.lookup("menu.pay"));
        backScreen = previous;
        payees = PayeeStore.loadPayees();
        // The popup offsets used throughout are computed from this array's length as loaded here.
        accounts = AccountRepository.loadAccounts(0, Session.getAccount().getNumber());
        submitting = false;
        destinationList = new ChoiceList(MessageBundle.lookup("label.destination"), Choice.POPUP);
        destinationList.append(MessageBundle.lookup("popup.userInput"), null);
        for (int i = 0; i < accounts.length; i++) {
            destinationList.append(accounts[i].getNumber(), null);
        }
        for (int i = 0; i < payees.length; i++) {
            destinationList.append(payees[i].getName(), null);
        }
        typeList = new ChoiceList(MessageBundle.lookup("label.type"), Choice.POPUP);
        typeList.append(MessageBundle.lookup("popup.account"), null);
        typeList.append(MessageBundle.lookup("popup.card"), null);
        numberField = new InputField(MessageBundle.lookup("label.number"), null, 19, TextField.NUMERIC);
        amountField = new InputField(MessageBundle.lookup("label.amount"), null, 15, TextField.NUMERIC);
        addItem(destinationList);
        addItem(typeList);
        addItem(numberField);
        addItem(amountField);
        // The second password or one-time code field is added only for these login types; other
        // types reach a further screen after the payment reply.
        if (Session.getLoginType().equals("0") || Session.getLoginType().equals("4")) {
            String label;
            if (Session.getLoginType().equals("0"))
            {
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
        setResultListener(this);
    }

    public void handleCommand(Command cmd, Displayable screen) {
        if (cmd == Commands.cmdBalance) {
            showScreen(new CancelScreen(this));
        } else if (cmd == Commands.cmdContinue) {
            submitting = false;
            WaitScreen busyScreen;
            // Only a typed account number needs a lookup; a typed card number falls through to the
            // self-confirmation below.
            if (destinationList.getSelectedIndex() == 0 && typeList.getSelectedIndex() == 0) {
                busyScreen = new WaitScreen();
                showScreen(busyScreen);
                // Request "21" carries just the typed number, and its reply reaches
                // processResponse with submitting false.
                ServiceMessage msgRequest = new ServiceMessage("21", 0, numberField.getText(), null, null, null);
                SendDispatcher.sendRequest(msgRequest, this, busyScreen);
            } else if (destinationList.getSelectedIndex() > accounts.length) {
                RecordEntry target = payees[destinationList.getSelectedIndex() - accounts.length - 1];
                String holderName;
                // Business sessions show the holder name and others the company name, the same
                // split processResponse makes from a lookup reply.
                if (Session.isBusiness()) {
                    holderName = target.getHolderName();
                } else {
                    holderName = target.getCompanyName();
                }
                String amount = Formatter.formatThousands(amountField.getText());
                showConfirm(null, MessageBundle.format("body.payConfirmation", new String[]{
                            amount, target.getNumber(), holderName
                        }), this);
            } else {
                // An own account (numberField holds its number) or a typed card number.
                String amount = Formatter.formatThousands(amountField.getText());
                showConfirm(null, MessageBundle.format("body.paySelfConfirmation", new String[]{
                            amount, numberField.getText()
                        }), this);
            }
        } else if (cmd == Commands.cmdBack) {
            showScreen(backScreen);
        } else if (cmd == Commands.cmdYes) {
            if (Session.getLoginType().equals("0") || Session.getLoginType().equals("4")) {
                submitting = true;
                WaitScreen busyScreen = new WaitScreen();
                showScreen(busyScreen);
                StringBuffer body = new StringBuffer();
                if (destinationList.getSelectedIndex() == 0) {
                    // The leading code is "00" for an account number under 14 digits, "06" for a
                    // longer one and "01" for a card; a typed 16-digit account number gives "06#"
                    // followed by the number.
                    body.append(typeList.getSelectedIndex() == 0 ? (numberField.getText().length() < 14 ? "00" : "06") : "01");
                    body.append("#");
                    body.append(numberField.getText());
                } else if (destinationList.getSelectedIndex() - 1 < accounts.length) {
                    StatusInfo target = accounts[destinationList.getSelectedIndex() - 1];
                    body.append(target.getType() == 0 ? (target.getNumber().length() < 14 ? "00" : "06") : "01");
                    body.append("#");
                    body.append(target.getNumber());
                } else {
                    RecordEntry target = payees[destinationList.getSelectedIndex() - accounts.length - 1];
                    body.append(target.getType() == 0 ? (target.getNumber().length() < 14 ? "00" : "06") : "01");
                    body.append("#");
                    body.append(target.getNumber());
                }
                // Completes the body as code#number#amount# #0, for example "00#1234#50000# #0".
                body.append("#");
                body.append(amountField.getText());
                body.append("#");
                body.append(" ");
                body.append("#");
                body.append("0");
                // The session account is the source, and the justification text travels with the
                // login type.
                ServiceMessage msgRequest = new ServiceMessage("11",
                        Session.getAccount().getType(),
                        Session.getAccount().getNumber(),
                        justificationField.getText(),
                        Session.getLoginType(), body.toString());
                SendDispatcher.sendRequest(msgRequest, this, busyScreen);
            } else {
                // Other login types may send request "14" only when Formatter.isBitSet reports
                // "14" in the session's service mask; otherwise an error alert is shown over this
                // form.
                if (Formatter.isBitSet("14", Session.getServiceMask())) {
                    submitting = true;
                    WaitScreen busyScreen = new WaitScreen();
                    showScreen(busyScreen);
                    StringBuffer body = new StringBuffer();
                    // This request carries only "11#" and the amount; the full payment body is
                    // built when its reply arrives.
                    body.append("11");
                    body.append("#");
                    body.append(amountField.getText());
                    ServiceMessage msgRequest = new ServiceMessage("14",
                            Session.getAccount().getType(), Session.getAccount().getNumber(),
                            null, Session.getLoginType(), body.toString());
                    SendDispatcher.sendRequest(msgRequest, this, busyScreen);
                } else {
                    showErrorAlert(null, MessageBundle.formatSingle("error.notActivated", MessageBundle.lookup("header.getPassword")), this);
                }
            }
        } else {
            // Any other command shows this form again.
            showScreen(this);
        }
    }

    /**
     * Returns one message per problem and is empty when all checks pass. Number and amount must be
     * present and pass Validator.isValid, and the justification is required only for login type
     * "0", not "4".
     */
    public Vector validateInput() {
        Vector errorList = new Vector();
        if (numberField.getText().length() == 0) {
            errorList.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.number")));
        } else if (!Validator.isValid(numberField.getText())) {
            errorList.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.number")));
        }

        if (amountField.getText().length() == 0) {
            errorList.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.amount")));
        } else if (!Validator.isValid(amountField.getText())) {
            errorList.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.amount")));
        }
        if (Session.getLoginType().equals("0")) {
            if (justificationField.getText().length() == 0) {
                errorList.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.justification")));
            }
        }
        return errorList;
    }

    public void processResponse(ServiceMessage message) {
        if (!submitting) {
            // Lookup reply: the first token is skipped, then first name, last name, company name
            // and company title are read in that order.
            DelimitedText text = new DelimitedText(message.getPayload(), "#");
            text.nextToken();
            String firstName = text.nextToken();
            String lastName = text.nextToken();
            String companyName = text.nextToken();
            String companyTitle = text.nextToken();
            String holderName;
            if (Session.isBusiness()) {
                // Same business/other split as the payee confirmation, built from the reply
                // instead of a stored entry.
                holderName = firstName + " " + lastName;
            } else {
                holderName = companyName + " " + companyTitle;
            }
            String amount = Formatter.formatThousands(amountField.getText());
            showConfirm(null, MessageBundle.format("body.payConfirmation", new String[]{
                        amount, numberField.getText(), holderName
                    }), this);

        } else {
            // Rebuilds code#number#amount# with the same code rules as the Yes handler, but
            // without the trailing "#0".
            StringBuffer body = new StringBuffer();
            if (destinationList.getSelectedIndex() == 0) {
                body.append(typeList.getSelectedIndex() == 0 ? (numberField.getText().length() < 14 ? "00" : "06") : "01");
                body.append("#");
                body.append(numberField.getText());
            } else if (destinationList.getSelectedIndex() - 1 < accounts.length) {
                StatusInfo target = accounts[destinationList.getSelectedIndex() - 1];
                body.append(target.getType() == 0 ? (target.getNumber().length() < 14 ? "00" : "06") : "01");
                body.append("#");
                body.append(target.getNumber());
            } else {
                RecordEntry target = payees[destinationList.getSelectedIndex() - accounts.length - 1];
                body.append(target.getType() == 0 ? (target.getNumber().length() < 14 ? "00" : "06") : "01");
                body.append("#");
                body.append(target.getNumber());
            }
            body.append("#");
            body.append(amountField.getText());
            body.append("#");
            body.append(" ");
            // Statuses "33" and "32" open AuthScreen with the body; if it throws
            // NoAuthTypeException, an error alert stays on this form.
            if ("33".equals(message.getStatus()) || "32".equals(message.getStatus())) {
                try {
                    showScreen(new AuthScreen(this, backScreen, this.getTitle(), "11", amountField.getText(), Session.getLoginType(), body.toString()));
                } catch (NoAuthTypeException e) {
                    showErrorAlert(null, MessageBundle.lookup("error.noAuthType"), this);
                }

            } else if (Session.getLoginType().equals("0") || Session.getLoginType().equals("4")) {
                // Tokens are read in order: reference number, new balance, then two values saved
                // with it to history.
                DelimitedText text = new DelimitedText(message.getPayload(), "#");
                String pursuit = text.nextToken();
                Session.setBalance(text.nextToken());
                HistoryCleaner.addRecord(Session.getAccount().getNumber(), "11",
                        text.nextToken(), text.nextToken(), pursuit);
                StringBuffer info = new StringBuffer();
                info.append(MessageBundle.formatSingle("message.success", MessageBundle.lookup("menu.pay")));
                info.append("\n" + MessageBundle.formatSingle("body.pursuit", pursuit));
                showSuccessAlert(null, info.toString(), backScreen);
            } else {
                // Other login types pass the reply payload on, appended as one more field, to
                // AuthFormScreen.
                body.append("#");
                body.append(message.getPayload());
                showScreen(new AuthFormScreen(this, backScreen, this.getTitle(), "11", amountField.getText(), Session.getLoginType(), body.toString()));

            }
        }
    }

    public void onError(String errorCode) {
        String errorMessage;
        // "201" gets its own message only during the payment; during the lookup it goes through
        // the error table like any other code.
        if (errorCode.equals("201") && submitting) {
            errorMessage = MessageBundle.lookup("error.checkBalance");
        } else {
            // "02" is shown with the message for "06".
            if (errorCode.equals("02")) {
                errorCode = "06";
            }
            errorMessage = MessageBundle.getError(errorCode);
        }
        // Every error path returns to backScreen and leaves the form.
        showErrorAlert(null, errorMessage, backScreen);
    }

    public void onResult(Item component) {
        // Base handling runs first; only changes of the destination are handled here.
        super.onResult(component);
        if (component == destinationList) {
            // Typed input restores both type choices and an empty, editable number.
            if (destinationList.getSelectedIndex() == 0) {
                typeList.deleteAll();
                typeList.append(MessageBundle.lookup("popup.account"), null);
                typeList.append(MessageBundle.lookup("popup.card"), null);
                numberField.setText("");
                numberField.setConstraints(TextField.NUMERIC);
            }//این قسمت شماره اکانت را جایگزین می کند
            else if (destinationList.getSelectedIndex() - 1 < accounts.length) {
                // An account or payee narrows the type to its own and fills the number read-only,
                // so the Yes handler takes its code from the stored type.
                StatusInfo target = accounts[destinationList.getSelectedIndex() - 1];
                String type = target.getType() == 0 ? MessageBundle.lookup("popup.account")
                        : MessageBundle.lookup("popup.card");
                typeList.deleteAll();
                typeList.append(type, null);
                numberField.setText(target.getNumber());
                numberField.setConstraints(TextField.UNEDITABLE);

            }//این قسمت شماره اکانت  در لیست حساب های کاربر را پر می کند
            else {
                RecordEntry target = payees[destinationList.getSelectedIndex() - accounts.length - 1];
                String type = target.getType() == 0 ? MessageBundle.lookup("popup.account")
                        : MessageBundle.lookup("popup.card");
                typeList.deleteAll();
                typeList.append(type, null);
                numberField.setText(target.getNumber());
                numberField.setConstraints(TextField.UNEDITABLE);
            }///این قسمت شماره اکانت  در لیست حساب های ذخیره شده را پر می کند
        }
    }
}
