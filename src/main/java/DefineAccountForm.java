/*
 * Registers a new card. The form checks the card number and expiry fields, sends a service 51
 * request, and on reply stores the card and hands it to the screen that opened the form. That
 * screen must implement AccountListener, because processResponse casts it; a failed cast becomes
 * the generic error through BaseForm.onReply.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class DefineAccountForm extends BaseForm
{

    private Displayable parentScreen;
    private InputField cardNumberField;
    private InputField yearField;
    private InputField monthField;

    public DefineAccountForm(Displayable previousScreen)
    {
        super(MessageBundle.lookup("menu.defineNewAccount"));
        parentScreen = previousScreen;
        // The card number takes up to 19 digits and each expiry field two; only the first expiry
        // field has a label.
        cardNumberField = new InputField(MessageBundle.lookup("label.cardNumber"), null, 19, TextField.NUMERIC);
        yearField = new InputField(MessageBundle.lookup("label.expireDate"), null, 2, TextField.NUMERIC);
        monthField = new InputField(null, null, 2, TextField.NUMERIC);
        addItem(cardNumberField);
        addItem(yearField);
        addItem(monthField);
        addCommand(Commands.cmdContinue);
        addCommand(Commands.cmdBack);
        setCommandListener(this);
    }

    public void handleCommand(Command c, Displayable d)
    {
        if (c == Commands.cmdContinue)
        {
            WaitScreen waitScreen = new WaitScreen();
            showScreen(waitScreen);
            // The payload is the device id, the year field and the month field joined by '#', so
            // year 05 and month 09 give the id followed by #05#09.
            StringBuffer payload = new StringBuffer();
            payload.append(DeviceIdProvider.getDeviceId(SepahMIDlet.getInstance()));
            payload.append("#");
            payload.append(yearField.getText());
            payload.append("#");
            payload.append(monthField.getText());
            SendDispatcher.sendRequest(new ServiceMessage("51", 1, cardNumberField.getText(), null, null, payload.toString()), this, waitScreen);
        } else if (c == Commands.cmdBack)
        {
            showScreen(parentScreen);
        }
    }

    public void processResponse(ServiceMessage sm)
    {
        // Setting 1 takes the reply payload as its extra value and is saved only when that value
        // changed.
        Setting keySetting = Session.getSetting(1);
        if (!keySetting.getExtra().equals(sm.getPayload()))
        {
            keySetting.setExtra(sm.getPayload());
            ProfileStore.saveSetting(keySetting);
        }
        StatusInfo card = new StatusInfo(1, cardNumberField.getText());
        AccountRepository.addAccount(card);
        ((AccountListener) parentScreen).addCard(card);
        showSuccessAlert(null, MessageBundle.formatSingle("message.success", MessageBundle.lookup("service.51")), parentScreen);
    }

    public Vector validateInput()
    {
        Vector errors = new Vector();
        // Only the first failing card check is reported: empty, then fewer than 16 digits, then
        // the Validator check.
        if (cardNumberField.getText().length() == 0)
        {
            errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.cardNumber")));
        } else if (cardNumberField.getText().length() < 16)
        {
            errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.cardNumber")));
        } else if (!Validator.isValid(cardNumberField.getText()))
        {
            errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.cardNumber")));
        }
        // Both expiry fields empty counts as missing. Otherwise each must hold two digits and the
        // month must be 01 to 12, so year 05 with an empty month is invalid, and so is month 13.
        // The length checks run first, so parseInt only sees two-digit text.
        if (yearField.getText().length() == 0 && monthField.getText().length() == 0)
        {
            errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.expireDate")));
        } else if (yearField.getText().length() < 2 || monthField.getText().length() < 2 || Integer.parseInt(monthField.getText()) < 1 || Integer.parseInt(monthField.getText()) > 12)
        {
            errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.expireDate")));
        }
        // An empty vector means the input is valid.
        return errors;
    }
}
