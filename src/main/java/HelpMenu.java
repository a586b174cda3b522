import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Help text on a text screen (page 1: the terms of use). On the first run it offers the terms and
 * "agree": agreeing seeds the setting, SMS-centre and inbox stores and opens the home menu.
 */
public class HelpMenu extends BaseScreen {
    private Displayable parent;
    private Style style;

    public HelpMenu(Displayable parent, int page, boolean firstRun, Style style) {
        // Page 1 shows the terms; any other page number shows the help text.
        super(MessageBundle.lookup(page == 1 ? "command.agreement" : "menu.help"), style);
        this.parent = parent;
        this.style = style;
        // Settings are not loaded before the terms are agreed to (nor for the terms opened from the
        // first-run screen); the first run is always in "fa".
        boolean fa = firstRun || parent instanceof HelpMenu || Session.isFaMode();
        String text = MessageBundle.lookup(page == 1 ? "help.terms" : "help.text");
        if (Session.isSmallScreen())
            addText(text, fa ? Styles.rightWhiteStringSmall : Styles.leftWhiteStringSmall);
        else if (Session.isLargeScreen())
            addText(text, fa ? Styles.rightWhiteStringLarge : Styles.leftWhiteStringLarge);
        else
            addText(text, fa ? Styles.rightWhiteString : Styles.leftWhiteString);
        // The first-run screen offers agree and terms but no back command.
        if (firstRun) {
            addCommand(Commands.cmdAgree);
            addCommand(Commands.cmdAgreement);
        } else {
            addCommand(Commands.cmdBack);
        }
        setCommandListener(this);
    }

    public void handleCommand(Command command, Displayable screen) {
        if (command == Commands.cmdAgree) {
            // Settings are reset and saved before the inbox is reseeded and the SMS receiver
            // restarted.
            Session.setSettings(ProfileStore.resetDefaults());
            Cache.saveDefaults();
            InboxStore.reset();
            // Reloads the receiver's SMS-centre filter, which was empty at start-up.
            SmsReceiver.start();
            SepahMIDlet.getInstance().showHomeMenu();
        } else if (command == Commands.cmdAgreement) {
            // The terms opened here use firstRun false, so they show back, which returns to this
            // screen. Because their parent is a HelpMenu, they use "fa".
            showScreen(new HelpMenu(this, 1, false, style));
        } else {
            // Back, and any other command, returns to the parent screen.
            showScreen(parent);
        }
    }

    public Vector validateInput() {
        // There is no input to check, so null is returned rather than an empty Vector.
        return null;
    }
}
