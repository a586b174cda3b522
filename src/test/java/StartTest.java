/*
 * Checks the first start and a later locked start through the Phone helper. Nothing is stored
 * until the terms are accepted; agreeing writes the default settings, one SMS centre and one
 * unread inbox message. Saving the PIN setting and restarting then puts LoginScreen in front of
 * the home menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** Start-up. */
public class StartTest {
    /**
     * First run: the terms (HelpMenu), agreeing seeds the settings, the SMS centres and the inbox
     * and opens the home menu; a later start with the app PIN set shows LoginScreen first.
     */
    @Test
    public void firstRunSeedsStoresAndLaterStartAsksForPin() throws Exception {
        Phone.start();
        Displayable terms = Phone.waitFor(HelpMenu.class);
        // No setting records exist while the terms are still open.
        assertEquals(0, ProfileStore.loadSettings().length);
        Phone.command(Commands.cmdAgreement);
        // Agreement opens a second HelpMenu with the terms text, and Back returns to the original
        // instance.
        Phone.waitFor(HelpMenu.class, terms);
        assertTrue(Phone.text().indexOf(MessageBundle.lookup("help.terms")) >= 0);
        Phone.command(Commands.cmdBack);
        assertSame(terms, Phone.waitFor(HelpMenu.class));
        Phone.command(Commands.cmdAgree);
        Phone.waitFor(MainMenu.class);

        Setting[] settings = ProfileStore.loadSettings();
        assertEquals(ProfileStore.DEFAULTS.length, settings.length);
        for (int i = 0; i < settings.length; i++) {
            // Types are 1-based, so a setting of type 1 matches DEFAULTS row 0; row[0] is the
            // value and row[1] the extra.
            String[] row = ProfileStore.DEFAULTS[settings[i].getType() - 1];
            assertEquals(row[0], settings[i].getValue());
            assertEquals(row[1], settings[i].getExtra());
        }
        SenderFilter[] centres = Cache.loadCenters();
        assertEquals(1, centres.length);
        assertEquals("555123", centres[0].getNumber());
        TransferInfo[] inbox = InboxStore.loadAll();
        assertEquals(1, inbox.length);
        assertFalse(inbox[0].isRead());

        // Setting 2 guards the app: value "yes" turns it on and the extra holds the PIN; it is
        // saved so that it survives the restart.
        Setting pin = Session.getSetting(2);
        pin.setValue("yes");
        pin.setExtra("1234");
        ProfileStore.saveSetting(pin);
        Phone.restart();
        Phone.waitFor(LoginScreen.class);
        Phone.type("1111");
        Phone.command(Commands.cmdLogin);
        assertTrue(Phone.dialog().indexOf(MessageBundle.lookup("error.invalidEntryPin")) >= 0);
        Phone.command(Commands.cmdOk);
        Phone.waitFor(LoginScreen.class);
        // Four CLEAR presses erase the four wrong digits before the right PIN is typed.
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.CLEAR);
        }
        Phone.type("1234");
        Phone.command(Commands.cmdLogin);
        Phone.waitFor(MainMenu.class);
    }
}
