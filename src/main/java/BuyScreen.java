/*
 * Drives a purchase from a merchant: the user picks a merchant from the stored list or types its
 * number, enters prnField, sends an inquiry, confirms the returned amount and hands off to
 * BuyForm, or cancels with a second request. The state field ties handleCommand to
 * processResponse: -1 while a merchant-list update is pending, 0 for the inquiry and buy, 1 once
 * the cancel confirmation was shown. The merchants array and the destinations list must stay in
 * step, because onResult finds the chosen merchant by counting named entries. A merchant update
 * merges new names into MerchantRecords and stores the returned list version in setting 8.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class BuyScreen extends BaseForm {
	private Displayable previous;
	/**
	 * Tells processResponse how to read the next response: -1 for a merchant update, 0 for an
	 * inquiry, 1 after the cancel confirmation.
	 */
	private int state;
	private Contact[] merchants;
	/**
	 * Amount from the last inquiry response; null until one arrives.
	 */
	private String pendingAmount;
	
	private ChoiceList destinations;
	private InputField merchantField;
	private InputField prnField;

	public BuyScreen( Displayable previous ) {
		super( MessageBundle.lookup( "menu.buy" ) );
		
		this.previous = previous;
		state = 0;
		pendingAmount = null;
		merchants = MerchantRecords.loadMerchants();

		destinations = new ChoiceList( MessageBundle.lookup( "label.destination" ), Choice.POPUP );
		// Entry 0 is always the free-input choice; onResult maps list index i to the i-th merchant
		// listed, since merchants without a name in the current language are skipped here.
		destinations.append( MessageBundle.lookup( "popup.userInput" ), null );
		for( int i = 0; i < merchants.length; i++ ) {
			// List only merchants that have a name in the current language
			if( Session.isFaMode() && merchants[i].getPersianName() != null ) {
				destinations.append( merchants[i].getPersianName(), null );
			} else if( !Session.isFaMode() && merchants[i].getEnglishName() != null ) {
				destinations.append( merchants[i].getEnglishName(), null );
			}
		}

		// Both fields take up to 19 numeric characters; onResult makes merchantField UNEDITABLE
		// when a listed merchant is chosen.
		merchantField = new InputField( MessageBundle.lookup( "label.merchantNumber" ), null, 19, TextField.NUMERIC );
		prnField = new InputField( MessageBundle.lookup( "label.prn" ), null, 19, TextField.NUMERIC );

		addItem( destinations );
		addItem( merchantField );
		addItem( prnField );

		addCommand( Commands.cmdContinue );
		addCommand( Commands.cmdBalance );
		addCommand( Commands.cmdUpdateMerchants );
		addCommand( Commands.cmdBack );

		setCommandListener( this );
		setResultListener( this );
	}// BuyScreen

	public void handleCommand( Command command, Displayable screen ) {
		if( command == Commands.cmdUpdateMerchants ) {
			// Send the request
			state = -1;
			
			WaitScreen waitNextScreen = new WaitScreen();
			this.showScreen( waitNextScreen );
			StringBuffer payload = new StringBuffer();
			// Payload is the stored list version for the current language (setting 8 value in
			// Persian mode, its extra otherwise), then '#', then the value of setting 4, which
			// isFaMode compares with "fa".
			if( Session.isFaMode() ) {
				payload.append( Session.getSetting( 8 ).getValue() );
			} else {
				payload.append( Session.getSetting( 8 ).getExtra() );
			}
			payload.append( "#" );
			payload.append( Session.getSetting( 4 ).getValue() );
			
			// The reply reaches processResponse while state is -1, which merges the returned
			// merchants.
			SendDispatcher.sendRequest( new ServiceMessage( "58", 0, null, null, null, payload.toString() ), this, waitNextScreen );
		} else if( command == Commands.cmdBalance ) {
			this.showScreen( new CancelScreen( this ) );
		} else if( command == Commands.cmdContinue ) {
			// Reset to 0 so the reply is read as an inquiry result, even if an earlier cancel flow
			// left state at 1.
			state = 0;

			// Send the request
			WaitScreen waitNextScreen = new WaitScreen();
			this.showScreen( waitNextScreen );
			StringBuffer payload = new StringBuffer();
			payload.append( prnField.getText() );
			payload.append( "#" );
			// Inquiry payload is the prnField text followed by #0; the cancel request sent on Yes
			// in state 1 is the same with #1.
			payload.append( "0" );

			SendDispatcher.sendRequest( new ServiceMessage( "82", 2, merchantField.getText(), null, null, payload.toString() ), this, waitNextScreen );
		} else if( command == Commands.cmdBack ) {
			this.showScreen( previous );
		} else if( command == Commands.cmdYes ) {
			// In state 0, Yes accepts the inquired amount; in any other state it confirms the
			// cancel.
			if( state == 0 ) {
				// Builds merchant#prn#amount, for example 1234#5678#250000, which BuyForm gets
				// with the amount and the screen to return to.
				StringBuffer payload = new StringBuffer();
				payload.append( merchantField.getText() );
				payload.append( "#" );
				payload.append( prnField.getText() );
				payload.append( "#" );
				// pendingAmount comes from the last inquiry response, so Yes in state 0 is only
				// meaningful after processResponse has run.
				payload.append( pendingAmount );

				new BuyForm( this, previous, pendingAmount, payload );
			} else {
				// Send the request
				WaitScreen waitNextScreen = new WaitScreen();
				this.showScreen( waitNextScreen );
				StringBuffer payload = new StringBuffer();
				payload.append( prnField.getText() );
				payload.append( "#" );
				payload.append( "1" );

				SendDispatcher.sendRequest( new ServiceMessage( "82", 2, merchantField.getText(), null, null, payload.toString() ), this, waitNextScreen );
			}
		} else {
			// Any other command: in state 0 it opens the cancel confirmation and moves to state 1;
			// in other states it only shows this form again.
			if( state == 0 ) {
				this.showConfirm( null, MessageBundle.lookup( "body.cancelBuyConfirmation" ), this );
				state = 1;
			} else {
				this.showScreen( this );
			}
		}
	}// handleCommand

	public Vector validateInput() {
		Vector errors = new Vector();

		// Validate merchantField
		if( merchantField.getText().length() == 0 ) {
			// The empty check and the invalid check are exclusive, so each field adds at most one
			// message; merchantField errors name param.number and prnField errors name
			// param.amount.
			errors.addElement( MessageBundle.formatSingle( "error.isRequired", MessageBundle.lookup( "param.number" ) ) );
		} else if( !Validator.isValid( merchantField.getText() ) ) {
			errors.addElement( MessageBundle.formatSingle( "error.invalid", MessageBundle.lookup( "param.number" ) ) );
		}

		// Validate prnField
		if( prnField.getText().length() == 0 ) {
			errors.addElement( MessageBundle.formatSingle( "error.isRequired", MessageBundle.lookup( "param.amount" ) ) );
		} else if( !Validator.isValid( prnField.getText() ) ) {
			errors.addElement( MessageBundle.formatSingle( "error.invalid", MessageBundle.lookup( "param.amount" ) ) );
		}

		// An empty vector means both fields passed.
		return errors;
	}// validateInput

	public void processResponse( ServiceMessage incomingMessage ) {
		if( state == -1 ) {
			// Process result
			String merchantPayload = incomingMessage.getPayload();
			DelimitedText r = new DelimitedText( merchantPayload, "#" );

			// Payload layout is version#count, then count pairs of code#description; for example,
			// 5#2#101#Shop#102#Cafe gives version 5 and two merchants.
			String version = r.nextToken();
			int numMerchants = Integer.parseInt( r.nextToken() );
			// Every merchant takes up part of the payload
			if( numMerchants < 0 || numMerchants > merchantPayload.length() ) {
				throw new IllegalArgumentException( "numMerchants" );
			}
			// Both arrays are sized for the worst case and trimmed with arraycopy before saving.
			Contact[] newMerchants = new Contact[numMerchants];
			Contact[] existingMerchants = new Contact[numMerchants];
			int newMerchantsCount = 0;
			int existingMerchantsCount = 0;
			for( int i = 0; i < numMerchants; i++ ) {
				String newCode = r.nextToken();
				String newDescription = r.nextToken();

				// A known code is never added as new; its description is applied only when the
				// name for the current language is still null, so existing names are kept.
				boolean wasNew = true;
				for( int m = 0; m < merchants.length; m++ ) {
					if( merchants[m].getCode().equals( newCode ) ) {
						if( Session.isFaMode() && merchants[m].getPersianName() == null ) {
							merchants[m].setPersianName( newDescription );
							existingMerchants[existingMerchantsCount++] = merchants[m];
						} else if( !Session.isFaMode() && merchants[m].getEnglishName() == null ) {
							merchants[m].setEnglishName( newDescription );
							existingMerchants[existingMerchantsCount++] = merchants[m];
						}
						wasNew = false;
						break;
					}
				}// for

				if( wasNew ) {
					// A new merchant gets the description in the name slot for the current
					// language and null in the other slot.
					Contact newMerchant = new Contact( newCode, ( Session.isFaMode() ) ? newDescription : null, ( Session.isFaMode() ) ? null : newDescription );
					newMerchants[newMerchantsCount++] = newMerchant;
				}
			}// for

			// Save the result
			if( existingMerchantsCount > 0 ) {
				// Known merchants with a newly filled name are rewritten through updateMerchants;
				// unknown codes are added through saveMerchants.
				Contact[] realMerchants = new Contact[existingMerchantsCount];
				System.arraycopy( existingMerchants, 0, realMerchants, 0, existingMerchantsCount );

				MerchantRecords.updateMerchants( realMerchants );
			}

			if( newMerchantsCount > 0 ) {
				Contact[] realMerchants = new Contact[newMerchantsCount];
				System.arraycopy( newMerchants, 0, realMerchants, 0, newMerchantsCount );

				MerchantRecords.saveMerchants( realMerchants );
			}

			// Reload the list
			if( newMerchantsCount > 0 || existingMerchantsCount > 0 ) {
				// Rebuilds the list from MerchantRecords so merchants and destinations keep the
				// same order for onResult.
				destinations.deleteAll();
				destinations.append( MessageBundle.lookup( "popup.userInput" ), null );
				merchants = MerchantRecords.loadMerchants();
				for( int i = 0; i < merchants.length; i++ ) {
					// List only merchants that have a name in the current language
					if( Session.isFaMode() && merchants[i].getPersianName() != null ) {
						destinations.append( merchants[i].getPersianName(), null );
					} else if( !Session.isFaMode() && merchants[i].getEnglishName() != null ) {
						destinations.append( merchants[i].getEnglishName(), null );
					}
				}
				
				// The version is stored only when something changed, in the setting 8 slot for the
				// current language, and is sent with the next update request.
				Setting versionSetting = Session.getSetting( 8 );
				if( Session.isFaMode() ) {
					versionSetting.setValue( version );
				} else {
					versionSetting.setExtra( version );
				}
				ProfileStore.saveSetting( versionSetting );
			}

			// Show the success screen
			StringBuffer text = new StringBuffer();
			text.append( MessageBundle.formatSingle( "message.success", MessageBundle.lookup( "command.updateMerchants" ) ) );
			this.showSuccessAlert( null, text.toString(), this );
			// Back to 0 so the next reply is read as an inquiry.
			state = 0;
		} else if( state == 0 ) {
			// Process result
			DelimitedText r = new DelimitedText( incomingMessage.getPayload(), "#" );

			// Inquiry reply is faName#enName#prn#amount; the amount is kept in pendingAmount for
			// the Yes step.
			String faName = r.nextToken();
			String enName = r.nextToken();
			String prn = r.nextToken();
			pendingAmount = r.nextToken();

			String formattedAmount = Formatter.formatThousands( pendingAmount );

			// Show the confirmation screen
			this.showConfirm( null, MessageBundle.format( "body.buyConfirmation", new String[] { formattedAmount, prn, Session.isFaMode() ? faName : enName } ), this );
		} else {
			// Show the success screen
			this.showSuccessAlert( null, MessageBundle.lookup( "body.canceledSuccessfully" ), previous );
		}
	}// processResponse

	public void onResult( Item item ) {
		super.onResult( item );

		// React to a change of the destination
		if( item == destinations ) {
			// The first entry lets the user type the number
			if( destinations.getSelectedIndex() == 0 ) {
				// Index 0 clears the field and makes it editable again for typing.
				merchantField.setText( "" );
				merchantField.setConstraints( TextField.NUMERIC );
			} else {
				// Walk to the n-th merchant that has a name in the current language, as listed.
				Contact merchant = null;
				// Example: in Persian mode with merchants A (Persian name), B (none) and C
				// (Persian name), index 2 gives i=0 A n=1, i=1 B n=1, i=2 C n=0, so C is picked.
				for( int i = 0, n = destinations.getSelectedIndex(); n > 0; i++ ) {
					merchant = merchants[i];
					if( ( Session.isFaMode() ? merchant.getPersianName() : merchant.getEnglishName() ) != null ) n--;
				}

				// Set the destination field
				merchantField.setText( merchant.getCode() );
				// Locks the field so the code taken from the list cannot be edited.
				merchantField.setConstraints( TextField.UNEDITABLE );
			}
		}
	}// onResult

}// BuyScreen
