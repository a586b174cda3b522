/*
 * Creates, changes or removes the PIN kept in setting 2, chosen by mode: 1 asks for a new PIN
 * twice, 2 also asks for the old one, and 3 asks only for the current PIN. On Continue, modes 1
 * and 2 store the flag "yes" and the new PIN. Mode 3 first asks for confirmation and clears both
 * values on Yes. After each save, the previous screen, which must be a ScreenHost, refreshes its
 * PIN entries, and a success alert returns to it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class PinScreen extends BaseScreen {
	private Displayable previous;
	/**
	 * Selects the fields built in the constructor and the checks in validateInput and
	 * handleCommand.
	 */
	private int mode;

	private Setting pinSetting;

	private InputField oldPinField;
	private InputField newPinField;
	private InputField confirmPinField;

	public PinScreen( Displayable previous, int mode ) {
		super( "" );

		this.previous = previous;
		this.mode = mode;

		// Kept so handleCommand changes and saves this same object; validateInput reads the stored
		// PIN from the extra of setting 2.
		pinSetting = Session.getSetting( 2 );

		// Init ui
		if( this.mode == 1 ) {
			this.setTitle( MessageBundle.lookup( "menu.makePin" ) );
			// PIN fields take up to 20 characters of any kind and are masked.
			newPinField = new InputField( MessageBundle.lookup( "label.pin" ), null, 20, TextField.ANY | TextField.PASSWORD );
			confirmPinField = new InputField( MessageBundle.lookup( "label.confirmPin" ), null, 20, TextField.ANY | TextField.PASSWORD );

			addItem( newPinField );
			addItem( confirmPinField );
		} else if( this.mode == 2 ) {
			this.setTitle( MessageBundle.lookup( "menu.changePin" ) );
			oldPinField = new InputField( MessageBundle.lookup( "label.oldPin" ), null, 20, TextField.ANY | TextField.PASSWORD );
			newPinField = new InputField( MessageBundle.lookup( "label.newPin" ), null, 20, TextField.ANY | TextField.PASSWORD );
			confirmPinField = new InputField( MessageBundle.lookup( "label.confirmNewPin" ), null, 20, TextField.ANY | TextField.PASSWORD );

			addItem( oldPinField );
			addItem( newPinField );
			addItem( confirmPinField );
		} else {
			this.setTitle( MessageBundle.lookup( "menu.removePin" ) );
			oldPinField = new InputField( MessageBundle.lookup( "label.pin" ), null, 20, TextField.ANY | TextField.PASSWORD );

			addItem( oldPinField );
		}

		addCommand( Commands.cmdContinue );
		addCommand( Commands.cmdBack );

		setCommandListener( this );
	}// PinScreen

	public void handleCommand( Command command, Displayable screen ) {
		if( command == Commands.cmdContinue ) {
			// Removal only asks for confirmation here; the setting is cleared when Yes arrives.
			if( mode == 3 ) {
				this.showConfirm( null, MessageBundle.lookup( "body.confirm" ), this );
				return;
			}

			// Save the settings
			pinSetting.setValue( "yes" );
			// Setting 2 stores the flag in its value and the PIN itself in its extra.
			pinSetting.setExtra( newPinField.getText() );
			ProfileStore.saveSetting( pinSetting );
			( (ScreenHost)previous ).updatePinEntries();

			// Show the success form
			String message = "";
			// Mode 1 reports makePin; mode 2 reports changePin.
			if( mode == 1 ) {
				message = MessageBundle.lookup( "menu.makePin" );
			} else {
				message = MessageBundle.lookup( "menu.changePin" );
			}// if

			this.showSuccessAlert( null, MessageBundle.formatSingle( "message.success", message ), previous );
		} else if( command == Commands.cmdBack ) {
			this.showScreen( previous );
		} else if( command == Commands.cmdYes ) {
			// Save the settings
			pinSetting.setValue( "no" );
			// Clearing the extra drops the stored PIN along with the "no" flag.
			pinSetting.setExtra( null );
			ProfileStore.saveSetting( pinSetting );

			( (ScreenHost)previous ).updatePinEntries();

			this.showSuccessAlert( null, MessageBundle.formatSingle( "message.success", MessageBundle.lookup( "menu.removePin" ) ), previous );
		} else {
			// Any other command, such as a negative reply to the removal confirmation, returns to
			// this form unchanged.
			this.showScreen( this );
		}
	}// handleCommand

	public Vector validateInput() {
		Vector errors = new Vector();

		// Modes 2 and 3 check the old PIN against the stored extra: an empty field gives
		// isRequired, and a mismatch gives invalid.
		if( mode != 1 ) {
			// Validate oldPinField
			if( oldPinField.getText().length() == 0 ) {
				errors.addElement( MessageBundle.formatSingle( "error.isRequired", MessageBundle.lookup( "param.oldPass" ) ) );
			} else if( !Session.getSetting( 2 ).getExtra().equals( oldPinField.getText() ) ) {
				errors.addElement( MessageBundle.formatSingle( "error.invalid", MessageBundle.lookup( "param.oldPass" ) ) );
			}
		}

		// Modes 1 and 2 need both new fields; the mismatch message is added only when both are
		// non-empty, so an empty field gives one message, not two.
		if( mode != 3 ) {
			// Validate newPinField
			if( newPinField.getText().length() == 0 ) {
				errors.addElement( MessageBundle.formatSingle( "error.isRequired", MessageBundle.lookup( "param.newPass" ) ) );
			}

			// Validate confirmPinField
			if( confirmPinField.getText().length() == 0 ) {
				errors.addElement( MessageBundle.formatSingle( "error.isRequired", MessageBundle.lookup( "param.confirmNewPass" ) ) );
			}

			// Compare newPinField and confirmPinField
			if( ( ( newPinField.getText().length() > 0 ) && ( confirmPinField.getText().length() > 0 ) ) && !newPinField.getText().equals( confirmPinField.getText() ) ) {
				errors.addElement( MessageBundle.lookup( "error.newAndConfirmDoNotMatch" ) );
			}
		}

		// An empty vector means the input passed.
		return errors;
	}// validateInput
	
}// PinScreen
