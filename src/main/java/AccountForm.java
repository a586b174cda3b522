/*
 * Form for adding an account. It collects a numeric account number of up to 16 digits and a
 * numeric password of up to 12, then sends service request "50" with the device id while a
 * WaitScreen is shown. processResponse handles the reply: it keeps the payload, records the
 * account, notifies the parent screen and returns to it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class AccountForm extends BaseForm {
	private Displayable parentScreen;
	private InputField accountNumberField;
	private InputField passwordField;
	
	public AccountForm(Displayable parent) {
		super(MessageBundle.lookup("service.50"));
		parentScreen = parent;
		accountNumberField = new InputField(MessageBundle.lookup("label.accountNumber"), null, 16, TextField.NUMERIC);
		passwordField = new InputField(MessageBundle.lookup("label.password"), null, 12, TextField.NUMERIC | TextField.PASSWORD);
		addItem(accountNumberField);
		addItem(passwordField);

		addCommand(Commands.cmdContinue);
		addCommand(Commands.cmdBack);
		setCommandListener(this);
	}

	public void handleCommand(Command command, Displayable screen) {
		if (command == Commands.cmdContinue) {
			// The duplicate check is made here rather than in validateInput. A number already in
			// AccountRepository shows an error alert over this form, and no request is sent.
			if (AccountRepository.findAccount(accountNumberField.getText()) != null) {
				showErrorAlert(null, MessageBundle.formatSingle("error.duplicated", MessageBundle.lookup("param.accountNumber")), this);
				return;
			}
			WaitScreen busyScreen = new WaitScreen();
			showScreen(busyScreen);
			String deviceId = DeviceIdProvider.getDeviceId(SepahMIDlet.getInstance());
			SendDispatcher.sendRequest(new ServiceMessage("50", 0, accountNumberField.getText(), passwordField.getText(), null, deviceId), this, busyScreen);
		}
		else {
			showScreen(parentScreen);
		}
	}

	public void processResponse(ServiceMessage response) {
		Setting keySetting = Session.getSetting(1);
		// The profile store is written only when the payload differs from setting 1's current
		// extra.
		if (!keySetting.getExtra().equals(response.getPayload())) {
			keySetting.setExtra(response.getPayload());
			ProfileStore.saveSetting(keySetting);
		}
		StatusInfo newAccount = new StatusInfo(0, accountNumberField.getText());
		// The account goes into the repository first and is then passed to the parent screen,
		// whose cast requires it to implement AccountListener.
		AccountRepository.addAccount(newAccount);
		((AccountListener)parentScreen).addAccount(newAccount);
		showSuccessAlert(null, MessageBundle.formatSingle("message.success", MessageBundle.lookup("service.50")), parentScreen);
	}

	public Vector validateInput() {
		Vector errors = new Vector();
		// Each field reports at most one error, because its checks stop at the first failure. For
		// example, a 9-digit number gives only the invalid message.
		if (accountNumberField.getText().length() == 0)
			errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.accountNumber")));
		else if (accountNumberField.getText().length() < 10)
			errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.accountNumber")));
		else if (!Validator.isValidAccount(accountNumberField.getText()))
			errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.accountNumber")));
		if (passwordField.getText().length() == 0)
			errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.password")));
		else if (passwordField.getText().length() < 5)
			errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.password")));
		return errors;
	}
}
