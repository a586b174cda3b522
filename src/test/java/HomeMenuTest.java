import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The home menu, help, view mode and language; the exit from the home menu comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeMenuTest {
    /** English, then Persian again; the texts are reloaded and the choice stored. */
    @Test
    public void englishThenPersianReloadsTextsAndIsStored() throws Exception {
        // Persian is the language at first run. Its title is kept to compare after switching back.
        String faHome = Phone.home().getTitle();
        Phone.settings(5);
        Phone.waitFor(LanguageScreen.class);
        Phone.choose(1);
        MainMenu home = (MainMenu) Phone.waitFor(MainMenu.class);
        // Setting 4 stores the language.
        assertEquals("en", Phone.setting(4).getValue());
        assertEquals("Home", home.getTitle());
        // Command labels are reloaded as well as screen titles.
        assertEquals("Back", Commands.cmdBack.getLabel());

        Phone.settings(5);
        Phone.waitFor(LanguageScreen.class);
        Phone.choose(0);
        home = (MainMenu) Phone.waitFor(MainMenu.class);
        assertEquals("fa", Phone.setting(4).getValue());
        assertEquals(faHome, home.getTitle());
    }

    /** The list view and back to the grid, stored in setting 7 and used by the menus. */
    @Test
    public void gridOrListIsStoredAndShapesTheMenus() throws Exception {
        // The grid is the starting layout, and a menu's key is its style's name.
        assertEquals(Styles.menuScreen.name, Phone.home().key);
        Phone.settings(3);
        Phone.waitFor(ViewModeMenu.class);
        Phone.choose(1);
        assertEquals(Styles.menuScreenList.name, ((MainMenu) Phone.waitFor(MainMenu.class)).key);
        assertEquals("list", Phone.setting(7).getValue());
        // A bank menu built after the change also takes the list style.
        assertEquals(Styles.bankScreenList.name, SepahMIDlet.getInstance().createBankMenu().key);

        Phone.settings(3);
        Phone.waitFor(ViewModeMenu.class);
        Phone.choose(0);
        assertEquals(Styles.menuScreen.name, ((MainMenu) Phone.waitFor(MainMenu.class)).key);
        assertEquals("grid", Phone.setting(7).getValue());
    }

    /** Help from the home menu shows the help text, and Back returns. */
    @Test
    public void helpOpensFromHomeAndGoesBack() throws Exception {
        MainMenu home = Phone.home();
        Phone.choose(3);
        Phone.waitFor(HelpMenu.class);
        assertTrue(Phone.text().indexOf(MessageBundle.lookup("help.text")) >= 0);
        // Help opened from the home menu has no Agree command, unlike help at first start.
        assertNull(Phone.command(Commands.cmdAgree.getLabel()));
        Phone.command(Commands.cmdBack);
        assertSame(home, Phone.waitFor(MainMenu.class));
    }

    /** Bank (no account yet), inbox and settings (by its number key) open; exit ends the MIDlet. */
    @Test
    public void homeEntriesOpenTheirScreensAndExitLeaves() throws Exception {
        MainMenu home = Phone.home();
        Phone.choose(0);
        // With no account stored in this JVM, the bank entry shows an error instead of the login
        // screen.
        assertTrue(Phone.dialog().indexOf(MessageBundle.lookup("error.noAccountOrCard")) >= 0);
        Phone.command(Commands.cmdOk);
        Phone.waitFor(MainMenu.class);
        Phone.choose(1);
        Phone.waitFor(InboxScreen.class);
        Phone.command(Commands.cmdBack);
        Phone.waitFor(MainMenu.class);
        // Number key 3 opens the third entry, settings.
        Phone.press('3');
        Phone.waitFor(ScreenHost.class);
        Phone.command(Commands.cmdBack);
        assertSame(home, Phone.waitFor(MainMenu.class));
        Phone.choose(4);
        // Exit does not happen at once, so the pause gives the MIDlet time to be destroyed.
        Phone.pause(500);
        // This test ends the MIDlet, so its name sorts last under the fixed method order.
        assertNotSame(SepahMIDlet.getInstance(), MIDletBridge.getCurrentMIDlet());
    }
}
