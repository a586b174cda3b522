/*
 * Sends command and reply callbacks on to the subclass hooks handleCommand and processResponse. If
 * either hook throws, the SMS session ends and a generic "22" failure is shown that leads to a
 * fresh home menu. Transport error codes become failure messages shown over this screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public abstract class AbstractScreen extends BaseListScreen implements ResponseListener {
    public AbstractScreen(final String title, final int listType) {
        super(title, listType);
    }

    public void commandAction(final Command command, final Displayable displayable) {
        // The busy-guard tick count is reset before any command is handled.
        BusyGuard.resetTicks();
        try {
            handleCommand(command, displayable);
        } catch (Exception e) {
            SmsReceiver.endSession();
            showFailure(null, MessageBundle.formatSingle("error.unknown", "22"),
                    SepahMIDlet.getInstance().createHomeMenu());
        }
    }

    public void onReply(final ServiceMessage response) {
        try {
            processResponse(response);
        } catch (Exception e) {
            SmsReceiver.endSession();
            showFailure(null, MessageBundle.formatSingle("error.unknown", "22"),
                    SepahMIDlet.getInstance().createHomeMenu());
        }
    }

    public void onError(final String errorCode) {
        // Code "201" is shown with the message for "29"; every other code gets its own message.
        if ("201".equals(errorCode))
            showFailure(null, MessageBundle.getError("29"), this);
        else
            showFailure(null, MessageBundle.getError(errorCode), this);
    }

    public abstract void processResponse(final ServiceMessage response);
}
