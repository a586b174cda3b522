import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Shows a message followed by a phone number, styled for the screen size; OK returns to the
 * parent.
 */
public class MessageDialog extends BaseScreen {
    private Displayable parent;

    public MessageDialog(final String buttonLabel, final String message, final String phoneNumber,
            final Displayable form) {
        super("");
        parent = form;
        StringBuffer sb = new StringBuffer();
        sb.append(buttonLabel);
        sb.append(" ");
        sb.append(message);
        sb.append("\n");
        if (Session.isSmallScreen()) {
            addText(sb.toString(), Styles.centerWhiteStringSmall);
            addText(phoneNumber, Styles.rightWhiteStringSmall);
        } else if (Session.isLargeScreen()) {
            addText(sb.toString(), Styles.centerWhiteStringLarge);
            addText(phoneNumber, Styles.rightWhiteStringLarge);
        } else {
            addText(sb.toString(), Styles.centerWhiteString);
            addText(phoneNumber, Styles.rightWhiteString);
        }
        addCommand(Commands.cmdOk);
        setCommandListener(this);
    }

    public void handleCommand(final Command command, final Displayable displayable) {
        showScreen(parent);
    }

    /**
     * Nothing to validate; returns null, not an empty Vector.
     */
    public Vector validateInput() {
        return null;
    }
}
