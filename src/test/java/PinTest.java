/*
 * Walks the app PIN through setting, changing and removing it from the settings list and checks
 * setting 2 after each step. Its value is "yes" or "no", its extra holds the PIN, and the list
 * grows from 8 to 9 entries while a PIN exists.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The app PIN (settings, PinScreen). */
public class PinTest {
    /** Set, change (the old PIN is checked) and remove the PIN; the settings list follows. */
    @Test
    public void pinSetChangedAndRemoved() throws Exception {
        Phone.settings(6);
        Phone.waitFor(PinScreen.class);
        Phone.fill(new String[] {"1234", "1234"});
        Phone.command(Commands.cmdContinue);
        Phone.dialog();
        Phone.command(Commands.cmdOk);
        ScreenHost host = (ScreenHost) Phone.waitFor(ScreenHost.class);
        // Setting 2 records whether a PIN is on and, in its extra, the PIN itself.
        assertEquals("yes", Phone.setting(2).getValue());
        assertEquals("1234", Phone.setting(2).getExtra());
        assertEquals(9, host.size());

        // With a PIN set, entry 6 changes it: old PIN, then the new one twice; 9999 is a wrong old
        // PIN.
        Phone.choose(6);
        Phone.waitFor(PinScreen.class);
        Phone.fill(new String[] {"9999", "5678", "5678"});
        Phone.command(Commands.cmdContinue);
        String bad = MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.oldPass"));
        assertTrue(Phone.dialog().indexOf(bad) >= 0);
        // A rejected change leaves the stored PIN as it was.
        assertEquals("1234", Phone.setting(2).getExtra());
        Phone.command(Commands.cmdOk);
        Phone.waitFor(PinScreen.class);
        // The form comes back with its fields kept; two UP moves reach the old-PIN field, four
        // CLEARs erase 9999, and the new-PIN fields still hold 5678.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.CLEAR);
        }
        Phone.type("1234");
        Phone.command(Commands.cmdContinue);
        Phone.dialog();
        Phone.command(Commands.cmdOk);
        Phone.waitFor(ScreenHost.class);
        assertEquals("5678", Phone.setting(2).getExtra());

        // Entry 7 removes the PIN after the current one is entered and a Yes confirm.
        Phone.choose(7);
        Phone.waitFor(PinScreen.class);
        Phone.type("5678");
        Phone.command(Commands.cmdContinue);
        Phone.dialog();
        Phone.command(Commands.cmdYes);
        Phone.dialog();
        Phone.command(Commands.cmdOk);
        Phone.waitFor(ScreenHost.class);
        assertEquals("no", Phone.setting(2).getValue());
        assertEquals("", Phone.setting(2).getExtra());
        assertEquals(8, host.size());
        // Without a PIN, entry 6 offers to make one again.
        assertEquals(MessageBundle.lookup("menu.makePin"), ((ChoiceList) host.container).getItemText(6));
    }
}
