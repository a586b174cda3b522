/*
 * Lists stored inbox messages. Each row shows the date and time, plus a text preview on a second
 * line when there is text, with a read or unread icon. Selecting a row opens the full message,
 * marks it read and redraws the row. Delete asks for confirmation, and Yes removes the message
 * from the store, the array and the list. Unknown commands return to backScreen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Rows in the list follow the order of the messages array, so getSelectedIndex() indexes both. Adding
 * or removing a row must also change the array.
 */
public class InboxScreen extends BaseListScreen {
	private Displayable backScreen;
	private TransferInfo[] messages;
	private Command deleteCommand;
	
	public InboxScreen(Displayable backScreen) {
		super(MessageBundle.lookup("menu.inbox"), Choice.IMPLICIT);
		this.backScreen = backScreen;
		messages = InboxStore.loadAll();
		for (int index = 0; index < messages.length; index++) {
			TransferInfo message = messages[index];
			StringBuffer buffer = new StringBuffer();
			buffer.append(message.getDate());
			buffer.append(" ");
			buffer.append(message.getTime());
			if (message.getText() != null) {
				buffer.append("\n");
				// Texts longer than 20 characters are cut to 16 plus " ...". A 25-character text
				// shows its first 16 characters, while one of exactly 20 shows in full.
				if (message.getText().length() > 20) {
					buffer.append(message.getText().substring(0, 16));
					buffer.append(" ...");
				}
				else
					buffer.append(message.getText());
			}
			Image image;
			try { 
				// The read flag marks a message as read. It picks the read or unread icon.
				image = Image.createImage(message.isRead() ? "/read.png" : "/unread.png");
				image = ImageScaler.makeSquare(image, getWidth());
			} catch (IOException error) {
				// If the icon cannot be loaded, the row is added without an image.
				image = null;
			}
			append(buffer.toString(), image);
		}
		
		deleteCommand = new Command(MessageBundle.lookup("command.delete"), Command.OK, 1);
		setDefaultCommand(Commands.cmdSelect);
		
		// Delete is offered only while at least one message exists. It is removed again once the
		// last message is deleted.
		if (messages.length > 0)
			addCommand(deleteCommand);
		
		addCommand(Commands.cmdBack);
		setCommandListener(this);
	}

	public void handleCommand(Command command, Displayable screen) {
		if (command == Commands.cmdSelect) {
			int index = getSelectedIndex();
			TransferInfo message = messages[index];
			showScreen(new MessageDialog(message.getDate(), message.getTime(), message.getText(), this));
			if (!message.isRead()) {
				message.setRead(true);
				InboxStore.update(message);
			}
			// rebuild the entry so it shows the read icon
			removeItem(index);
			StringBuffer buffer = new StringBuffer();
			buffer.append(message.getDate());
			buffer.append(" ");
			buffer.append(message.getTime());
			if (message.getText() != null) {
				buffer.append("\n");
				if (message.getText().length() > 20) {
					buffer.append(message.getText().substring(0, 16));
					buffer.append(" ...");
				}
				else
					buffer.append(message.getText());
			}
			Image image;
			try {
				image = Image.createImage("/read.png");
				image = ImageScaler.makeSquare(image, getWidth());
			} catch (IOException error) {
				image = null;
			}
			// Inserting at the same index keeps rows aligned with the messages array.
			insertItem(index, buffer.toString(), image);
		}		
		else if (command == deleteCommand) {
			showConfirm(null, MessageBundle.lookup("body.confirm"), this);
		}
		else if (command == Commands.cmdYes) {
			// Order matters. The array entry is removed before the row, while getSelectedIndex()
			// still points at the deleted entry.
			InboxStore.delete(messages[getSelectedIndex()].getId());
			removeMessage(getSelectedIndex());
			removeItem(getSelectedIndex());
			if (messages.length == 0)
				removeCommand(deleteCommand);
			showSuccess(null, MessageBundle.formatSingle("message.success", MessageBundle.lookup("param.deletingMessage")), this);
		}
		else if (command == Commands.cmdNo) {
			// No returns to this list without deleting anything.
			showScreen(this);
		}
		else {
			showScreen(backScreen);
		}
	}
	
	/**
	 * Copies every entry except index into an array one shorter. For length 4 and index 1, element
	 * 0 is kept and elements 2 and 3 move to slots 1 and 2. An out-of-range index leaves the array
	 * as it is.
	 */
	private void removeMessage(int index) {
		if (index > -1 && index < messages.length) {
			TransferInfo[] newMessages = new TransferInfo[messages.length - 1];
			if (index > 0)
				System.arraycopy(messages, 0, newMessages, 0, index);
			if (index < messages.length - 1)
				System.arraycopy(messages, index + 1, newMessages, index, (messages.length - 1) - index);
			messages = newMessages;
		}
	}
}
