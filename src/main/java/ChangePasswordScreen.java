import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * <p>
 * Requests a new password from the user.
 * </p>
 */
public class ChangePasswordScreen extends BaseForm {

	private Displayable parentScreen;
	private boolean forced;
	private InputField oldPinField;
	private InputField newPinField;
	private InputField confirmPinField;

	/**
	 * Constructor.
	 * 
	 * @param parentScreen - The parent screen to display when the screen is closed
	 * @param forced       - The change a new account must make at login: selects the
	 *                     screens shown when going back and after a successful change
	 */
	public ChangePasswordScreen(Displayable parentScreen, boolean forced) {

		super(MessageBundle.lookup("menu.changePassword"));
		this.parentScreen = parentScreen;
		this.forced = forced;

		oldPinField = new InputField(MessageBundle.lookup("label.oldPin"), null, 12,
				TextField.NUMERIC | TextField.PASSWORD);
		newPinField = new InputField(MessageBundle.lookup("label.newPin"), null, 12,
				TextField.NUMERIC | TextField.PASSWORD);
		confirmPinField = new InputField(MessageBundle.lookup("label.confirmNewPin"), null, 20,
				TextField.NUMERIC | TextField.PASSWORD);

		addItem(oldPinField);
		addItem(newPinField);
		addItem(confirmPinField);

		addCommand(Commands.cmdContinue);
		addCommand(Commands.cmdBack);
		setCommandListener(this);
	}

	/*
	 * Handle commands
	 */
	public void handleCommand(Command cmd, Displayable disp) {

		if (cmd == Commands.cmdContinue) {
			WaitScreen waitScreen = new WaitScreen();
			// The wait screen goes up before sending and is handed to the dispatcher together with
			// this screen.
			showScreen(waitScreen);
			// The new PIN is sent last, after the old PIN and the login type.
			SendDispatcher.sendRequest(
					new ServiceMessage("17", Session.getAccount().getType(), Session.getAccount().getNumber(),
							oldPinField.getText(), Session.getLoginType(), newPinField.getText()),
					this, waitScreen);
		} else {
			// Leaving a change started from the main entry also ends the session.
			if (forced) {
				BankMenuScreen.logout();
				SepahMIDlet.getInstance().showHomeMenu();
			} else {
				showScreen(parentScreen);
			}
		}
	}

	/*
	 * Validates the values entered by the user and returns the list of error
	 * messages.
	 */
	public Vector validateInput() {
		Vector errors = new Vector();

		// An empty field also fails the length check below, so it gets both a required and an
		// invalid message.
		if (oldPinField.getText().length() == 0) {
			errors.addElement(MessageBundle.formatSingle("error.isRequired",
					MessageBundle.lookup("param.oldPass")));
		}
		if (newPinField.getText().length() == 0) {
			errors.addElement(MessageBundle.formatSingle("error.isRequired",
					MessageBundle.lookup("param.newPass")));
		}
		if (confirmPinField.getText().length() == 0) {
			errors.addElement(MessageBundle.formatSingle("error.isRequired",
					MessageBundle.lookup("param.confirmNewPass")));
		}

		if (oldPinField.getText().length() < 5) {
			errors.addElement(MessageBundle.formatSingle("error.invalid",
					MessageBundle.lookup("param.oldPass")));
		}

		if (newPinField.getText().length() < 5) {
			errors.addElement(MessageBundle.formatSingle("error.invalid",
					MessageBundle.lookup("param.newPass")));
		} else if (newPinField.getText().charAt(0) == '0') {
			// Reached only for new PINs of at least 5 digits; a leading zero gets the invalid
			// message plus an extra hint.
			String errorStr = MessageBundle.formatSingle("error.invalid",
					MessageBundle.lookup("param.newPass"));
			errorStr += ' ' + MessageBundle.lookup("error.dontStartWithZero");
			errors.addElement(errorStr);
		}

		if (confirmPinField.getText().length() < 5) {
			errors.addElement(MessageBundle.formatSingle("error.invalid",
					MessageBundle.lookup("param.confirmNewPass")));
		}

		// Compared only when both fields are long enough, so a short field does not also raise a
		// mismatch.
		if (newPinField.getText().length() >= 5 && confirmPinField.getText().length() >= 5
				&& !newPinField.getText().equals(confirmPinField.getText())) {
			errors.addElement(MessageBundle.lookup("error.newAndConfirmDoNotMatch"));
		}

		return errors;
	}

	/*
	 * Process the server response, if there is no error.
	 */
	public void processResponse(ServiceMessage data) {
		StatusInfo info = Session.getAccount();
		// The pending flag is cleared and persisted once the server has accepted the change.
		if (info.isPending()) {
			info.setPending(false);
			AccountRepository.update(info);
		}
		// Later requests in this session use the new PIN.
		Session.setPassword(newPinField.getText());

		Displayable nextScreen;
		// Mirrors handleCommand: from the main entry a fresh list menu follows, otherwise the
		// parent screen.
		if (forced) {
			nextScreen = SepahMIDlet.getInstance().createBankMenu();
		} else {
			nextScreen = parentScreen;
		}
		showSuccessAlert(null, MessageBundle.formatSingle("message.success", MessageBundle.lookup("menu.changePassword")),
				nextScreen);
	}
}
