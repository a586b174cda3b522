import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Adds a saved payee. An account's holder is looked up with request "21" as PayScreen does. The
 * entry is stored as PayScreen reads it: name = the name shown in lists, type (0 account, 1
 * card), number = the account or card number, holderName/companyName = the holder's name for
 * business and other sessions.
 */
public class AddPayeeScreen extends BaseForm {
    private PayeeListScreen parent;
    private RecordEntry[] payees;
    private InputField nameField;
    private ChoiceList typeList;
    private InputField numberField;

    public AddPayeeScreen(PayeeListScreen parent, RecordEntry[] payees) {
        super(MessageBundle.lookup("menu.payee"));
        this.parent = parent;
        this.payees = payees;
        nameField = new InputField(MessageBundle.lookup("label.name"), null, 20, TextField.ANY);
        typeList = new ChoiceList(MessageBundle.lookup("label.type"), Choice.POPUP);
        typeList.append(MessageBundle.lookup("popup.account"), null);
        typeList.append(MessageBundle.lookup("popup.card"), null);
        numberField = new InputField(MessageBundle.lookup("label.number"), null, 19, TextField.NUMERIC);
        addItem(nameField);
        addItem(typeList);
        addItem(numberField);

        addCommand(Commands.cmdAdd);
        addCommand(Commands.cmdBack);
        setCommandListener(this);
    }

    public void handleCommand(Command command, Displayable screen) {
        if (command == Commands.cmdAdd) {
            // The check compares numbers only, whatever their type, against the payees this screen
            // was given.
            for (int i = 0; i < payees.length; i++) {
                if (payees[i].getNumber().equals(numberField.getText())) {
                    showErrorAlert(null, MessageBundle.formatSingle("error.duplicated", MessageBundle.lookup("param.number")), this);
                    return;
                }
            }
            // Index 0 is the account entry. Its position matches the stored type code: 0 account,
            // 1 card.
            if (typeList.getSelectedIndex() == 0) {
                WaitScreen busyScreen = new WaitScreen();
                showScreen(busyScreen);
                SendDispatcher.sendRequest(new ServiceMessage("21", 0, numberField.getText(), null, null, null),
                        this, busyScreen);
            } else {
                // No holder lookup for a card: its name stands for the holder.
                save(nameField.getText(), nameField.getText());
            }
        } else {
            showScreen(parent);
        }
    }

    public Vector validateInput() {
        Vector errors = new Vector();
        if (nameField.getText().length() == 0)
            errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.name")));
        if (numberField.getText().length() == 0)
            errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.number")));
        else if (!Validator.isValid(numberField.getText()))
            errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.number")));
        return errors;
    }

    /**
     * The "21" reply: a skipped token, then first name, last name, company name and company title.
     */
    public void processResponse(ServiceMessage response) {
        DelimitedText text = new DelimitedText(response.getPayload(), "#");
        // The first reply token is skipped.
        text.nextToken();
        String firstName = text.nextToken();
        String lastName = text.nextToken();
        String companyName = text.nextToken();
        String companyTitle = text.nextToken();
        // For example, "Ali" and "Rezaei" give the title "Ali Rezaei". The note joins the company
        // name and title with a space.
        save(firstName + " " + lastName, companyName + " " + companyTitle);
    }

    private void save(String title, String note) {
        // The arguments are name, type index, holder title, note and number, in the order
        // PayScreen reads them.
        RecordEntry payee = new RecordEntry(nameField.getText(), typeList.getSelectedIndex(), title, note,
                numberField.getText());
        PayeeStore.savePayee(payee);
        // The parent list gets the entry directly, so it does not need to reload the store.
        parent.addPayee(payee);
        showSuccessAlert(null, MessageBundle.formatSingle("message.success", MessageBundle.lookup("param.addingPayee")),
                parent);
    }
}
