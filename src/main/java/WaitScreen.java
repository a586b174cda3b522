/*
 * Busy screen with a progress gauge. After setReplyListener is called, it also shows a count out
 * of 300 and a Cancel command. addProgress moves the gauge and changes the title once progress
 * passes 0 and again once it passes 10. countTick advances the count.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class WaitScreen extends BaseScreen implements PageListener {
	private Ticker ticker;
	private TextItem counterItem;
	private int count;
	private int progress = 0;
	private ResponseListener callback;
	
	public WaitScreen() {
		super(MessageBundle.lookup("header.wait1"));
		count = 0;
		counterItem = new TextItem(null, count + "/300");
		ticker = new Ticker("", false, 100, progress, Styles.gaugeStyle);
		addItem(ticker);
	}
	
	public void addProgress(int step) {
		progress+= step;
		ticker.setValue(progress);
		if (progress > 10)
			setTitle(MessageBundle.lookup("header.wait3"));
		else if (progress > 0)
			setTitle(MessageBundle.lookup("header.wait2"));
	}

	public void setReplyListener(ResponseListener listener) {
		callback = listener;
		addItem(counterItem, Styles.centerStringStyle);
		addCommand(Commands.cmdCancel);
		setCommandListener(this);
	}
	
	public void countTick() {
		count++;
		counterItem.setText(count + "/300");
	}

	public void handleCommand(Command command, Displayable screen) {
		if (command == Commands.cmdCancel) {
			showConfirm(null, MessageBundle.lookup("body.confirm"), this);
		}
		else if (command == Commands.cmdYes) {
			// A confirmed cancel reports "201" to the listener and ends the SMS session and the
			// socket connection. setReplyListener must have run first.
			callback.onError("201");
			SmsReceiver.endSession();
			SocketTask.closeConnection();
		}
		else {
			showScreen(this);
		}
	}

	/**
	 * BaseScreen treats null as no errors.
	 */
	public Vector validateInput() {
		return null;
	}
}
