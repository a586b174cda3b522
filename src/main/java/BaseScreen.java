/*
 * Base for form screens that routes commands, validates input and shows result dialogs. Subclasses
 * register commandAction as their listener. It passes Back, Cancel, Balance and UpdateMerchants
 * straight to handleCommand. Every other command goes through validateInput first, and when any
 * errors come back they are shown in an error dialog instead. Constructors, commands and results
 * each reset BusyGuard's ticks.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen extends FormScreen implements ResultListener, CommandListener {
	public BaseScreen(String title) {
		super(title);
		BusyGuard.resetTicks();
	}
	
	public BaseScreen(String title, Style style) {
		super(title, style);
		BusyGuard.resetTicks();
	}
	
	public void commandAction(Command command, Displayable screen) {
		BusyGuard.resetTicks();
		try {
			// These four commands skip validation, so the user can leave or cancel even when
			// fields are invalid.
			if (command == Commands.cmdBack || command == Commands.cmdCancel || command == Commands.cmdBalance || command == Commands.cmdUpdateMerchants)
				handleCommand(command, screen);
			else {
				Vector errors = validateInput();
				if (errors == null || errors.size() == 0)
					handleCommand(command, screen);
				else
					showErrors(errors);
			}
		}
		catch (Exception e) {
			// An exception from a subclass handler does not propagate. The session is reset and
			// the home menu is shown.
			Session.reset();
			SepahMIDlet.getInstance().showHomeMenu();
		}
	}

	public void onResult(Item item) {
		BusyGuard.resetTicks();
	}
	
	public abstract void handleCommand(Command command, Displayable screen);
	
	public abstract Vector validateInput();
	
	protected void showScreen(Displayable screen) {
		SepahMIDlet.getInstance().showScreen(screen);
	}
	
	protected void showConfirm(String title, String message, CommandListener listener) {
		SepahMIDlet.showConfirm(title, message, listener);
	}
	
	/**
	 * The dialog style and the text style follow the screen size: small, large or default. The
	 * success image is scaled to the dialog width, and if it fails to load, only a stack trace is
	 * printed and the message still shows. SuccessAlertListener handles OK with the given parent.
	 */
	protected void showSuccessAlert(String title, String message, final Displayable parent) {
		FormScreen dialog;
		if (Session.isSmallScreen())
			dialog = new FormScreen(title, Styles.splashFormSmall);
		else if (Session.isLargeScreen())
			dialog = new FormScreen(title, Styles.splashFormLarge);
		else
			dialog = new FormScreen(title, Styles.splashForm);
		try { dialog.addImage(ImageScaler.scaleToWidth(Image.createImage("/success.png"), dialog.getWidth())); }
		catch (IOException e) { e.printStackTrace(); }
		
		if (Session.isSmallScreen()) {
			// Setting 4 with the value "fa" selects right-aligned text, and any other value
			// selects left-aligned text.
			if (Session.getSetting(4).getValue().equals("fa"))
				dialog.addText(message, Styles.rightAlertStyleSmall);
			else
				dialog.addText(message, Styles.leftAlertStyleSmall);
		}
		else if (Session.isLargeScreen()) {
			if (Session.getSetting(4).getValue().equals("fa"))
				dialog.addText(message, Styles.rightAlertStyleLarge);
			else
				dialog.addText(message, Styles.leftAlertStyleLarge);
		}
		else {
			if (Session.getSetting(4).getValue().equals("fa"))
				dialog.addText(message, Styles.rightAlertStyle);
			else
				dialog.addText(message, Styles.leftAlertStyle);
		}
		
		dialog.addCommand(Commands.cmdOk);
		dialog.setCommandListener(new SuccessAlertListener(this, parent));
		showScreen(dialog);
	}
	
	/**
	 * Same layout as showSuccessAlert, but with the failure image and ErrorAlertListener.
	 */
	protected void showErrorAlert(String title, String message, final Displayable parent) {
		FormScreen dialog;
		if (Session.isSmallScreen())
			dialog = new FormScreen(title, Styles.splashFormSmall);
		else if (Session.isLargeScreen())
			dialog = new FormScreen(title, Styles.splashFormLarge);
		else
			dialog = new FormScreen(title, Styles.splashForm);
		try { dialog.addImage(ImageScaler.scaleToWidth(Image.createImage("/fail.png"), dialog.getWidth())); }
		catch (IOException e) { e.printStackTrace(); }
		
		if (Session.isSmallScreen()) {
			if (Session.getSetting(4).getValue().equals("fa"))
				dialog.addText(message, Styles.rightAlertStyleSmall);
			else
				dialog.addText(message, Styles.leftAlertStyleSmall);
		}
		else if (Session.isLargeScreen()) {
			if (Session.getSetting(4).getValue().equals("fa"))
				dialog.addText(message, Styles.rightAlertStyleLarge);
			else
				dialog.addText(message, Styles.leftAlertStyleLarge);
		}
		else {
			if (Session.getSetting(4).getValue().equals("fa"))
				dialog.addText(message, Styles.rightAlertStyle);
			else
				dialog.addText(message, Styles.leftAlertStyle);
		}
		
		dialog.addCommand(Commands.cmdOk);
		dialog.setCommandListener(new ErrorAlertListener(this, parent));
		showScreen(dialog);		
	}
	
	/**
	 * Appends a newline after each message, so two errors "a" and "b" become "a\nb\n". They are
	 * shown in an error dialog that returns to this screen.
	 */
	protected void showErrors(Vector errors) {
		StringBuffer buffer = new StringBuffer();
		for (int index = 0; index < errors.size(); index++) {
			buffer.append((String)errors.elementAt(index));
			buffer.append("\n");
		}
		showErrorAlert(null, buffer.toString(), this);
	}
}
