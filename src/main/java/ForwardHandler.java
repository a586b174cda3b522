/**
 * Parses the message id as an int and handles only -1. It splits that payload on '#' into date,
 * time and text and inserts them into InboxStore. Any other id throws.
 */
public class ForwardHandler {
	public static void dispatchMessage(ServiceMessage message) {
		int code = Integer.parseInt(message.getMessageId());
		switch (code) {
			case -1:
				storeMessage(message.getPayload()); return;
			default: throw new RuntimeException();
		}
	}
	
	public static void storeMessage(String payload) {
		DelimitedText parser = new DelimitedText(payload, "#");
		String date = parser.nextToken();
		String time = parser.nextToken();
		String text = parser.nextToken();
		InboxStore.insert(new TransferInfo(date, time, text, false));
	}
}
