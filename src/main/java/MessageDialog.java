/*
 * The header line is the date, a space, the time and a newline. The small-screen flag is checked
 * before the large-screen flag, and if neither is set the default styles are used. Any command,
 * not only OK, returns to the parent.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Shows an inbox message, its date and time above its text, styled for the screen size; OK returns
 * to the parent screen.
 */
public class MessageDialog extends BaseScreen {
    private Displayable parent;

    public MessageDialog(final String date, final String time, final String text,
            final Displayable parentScreen) {
        super("");
        parent = parentScreen;
        StringBuffer sb = new StringBuffer();
        sb.append(date);
        sb.append(" ");
        sb.append(time);
        sb.append("\n");
        // Each style pair centres the header and right-aligns the body, and only the size variant
        // changes.
        if (Session.isSmallScreen()) {
            addText(sb.toString(), Styles.centerWhiteStringSmall);
            addText(text, Styles.rightWhiteStringSmall);
        } else if (Session.isLargeScreen()) {
            addText(sb.toString(), Styles.centerWhiteStringLarge);
            addText(text, Styles.rightWhiteStringLarge);
        } else {
            addText(sb.toString(), Styles.centerWhiteString);
            addText(text, Styles.rightWhiteString);
        }
        addCommand(Commands.cmdOk);
        setCommandListener(this);
    }

    public void handleCommand(final Command command, final Displayable displayable) {
        showScreen(parent);
    }

    /**
     * Returns null, not an empty vector, because this screen has no input to check.
     */
    public Vector validateInput() {
        return null;
    }
}
