import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The toolkit's own items, screens and painters, on the emulator device the MIDlet runs on. */
public class ToolkitTest {
    @BeforeClass
    public static void device() throws Exception {
        // Put the emulator on its home menu once before any test; tests that need a known screen
        // go home again themselves.
        Phone.home();
    }

    /** An alert with only its dismiss command is still up a moment after it appears. */
    @Test
    public void alertStaysUpToBeRead() throws Exception {
        // Start from the home menu so the alert replaces a known screen.
        Phone.home();
        AlertScreen alert = new AlertScreen();
        alert.showSimpleMessage("saved");
        DisplayUtil.setCurrent(Styles.display, alert);
        Phone.waitFor(AlertScreen.class);
        // Tick the alert 100 ms past now; it must still be the current screen afterwards.
        alert.tick(System.currentTimeMillis() + 100, new BoundingBox());
        assertSame(alert, Phone.current());
    }

    /** Direction 2 draws the left and the bottom edge. */
    @Test
    public void borderLineDrawsTheBottomEdge() {
        Image image = Image.createImage(20, 20);
        new BorderLine(0xFF000000, 0xFF000000, 1, 0, 2).paint(0, 0, 20, 20, image.getGraphics());
        int[] pixel = new int[1];
        // Read the single pixel at (10, 19), mid-width on the bottom row of the 20 x 20 image.
        image.getRGB(pixel, 0, 1, 10, 19, 1, 1);
        // Compare colour only, without alpha; a new mutable MIDP image starts white, so black here
        // means the edge was drawn.
        assertEquals(0, pixel[0] & 0xFFFFFF);
    }

    /** An open submenu of one entry ignores the digit 2 instead of failing. */
    @Test
    public void submenuIgnoresADigitPastItsEntries() throws Exception {
        MainMenu home = Phone.home();
        PopupMenu entries = new PopupMenu(null, true, Styles.menuItem, -1);
        entries.addItem(new CascadeMenuItem(Commands.cmdSelect, entries, Styles.menuItem));
        CascadeMenuItem item = new CascadeMenuItem(Commands.cmdBack, home.container, Styles.menuItem);
        item.submenu = true;
        // popup is private, so it is set by reflection to the one-entry menu.
        Field popup = CascadeMenuItem.class.getDeclaredField("popup");
        popup.setAccessible(true);
        popup.set(item, entries);
        item.setOpened(true);
        // The press on '2' is consumed even though the submenu has no second entry.
        assertTrue(item.handleKeyPressed('2', 0));
        assertFalse(item.handleKeyReleased('2', 0));
    }

    /** An entry appended already selected to an exclusive list stays selected. */
    @Test
    public void appendedSelectedEntryStaysSelected() {
        ChoiceList list = new ChoiceList(null, Choice.EXCLUSIVE);
        ListItem entry = new ListItem("a", null, Choice.EXCLUSIVE, null);
        // Selected before append, so append must keep the flag.
        entry.selected = true;
        list.append(entry);
        assertTrue(entry.selected);
    }

    /** FIRE twice on an entry of a multiple-choice list selects and clears it, telling the screen both times. */
    @Test
    public void clearingAMultipleChoiceEntryIsReported() throws Exception {
        Phone.home();
        FormScreen screen = new FormScreen("t");
        // A one-element array, because the anonymous listener can only change an element of a
        // final local.
        final int[] changes = new int[1];
        screen.setResultListener(new ResultListener() {
            public void onResult(Item item) {
                changes[0]++;
            }
        });
        ChoiceList list = new ChoiceList(null, Choice.MULTIPLE, new String[] {"a", "b"}, null, null, false);
        screen.addItem(list);
        DisplayUtil.setCurrent(Styles.display, screen);
        Phone.waitFor(FormScreen.class);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertFalse(list.getItem(0).selected);
        // One report for selecting and one for clearing.
        assertEquals(2, changes[0]);
    }

    /** A list given a default command after its style passes other commands on without looping. */
    @Test
    public void listWithDefaultCommandLetsOtherCommandsPass() {
        ChoiceList list = new ChoiceList(null, Choice.EXCLUSIVE);
        list.append("a", null);
        // Style first, then the default command: this order is the case under test.
        list.applyStyle(Styles.label);
        list.setDefaultCommand(Commands.cmdSelect);
        // Back is not the default command, so the list must return false rather than loop.
        assertFalse(list.dispatchCommand(Commands.cmdBack));
    }

    /** A first line narrower than the others wraps at its own width. */
    @Test
    public void bitmapTextWrapsTheFirstLineAtItsLimit() {
        ImageText text = BitmapFont.getFont("/tahoma_14b.bmf").layoutText("ab ab");
        int width = text.getMaxLineWidth();
        // The first line may be only half the widest line; later lines get the full width, so "ab
        // ab" takes two lines.
        text.layout(width / 2, width, 0, Graphics.LEFT);
        assertEquals(2 * text.getCharHeight(), text.getTotalHeight());
    }

    /** Persian text measures at least as wide as the bitmap font draws it. */
    @Test
    public void bitmapFontMeasuresPersianText() {
        BitmapFont font = BitmapFont.getFont("/tahoma_14b.bmf");
        String word = "\u0633\u0644\u0627\u0645";
        // The measured width must never be smaller than the drawn width.
        assertTrue(font.textWidth(word) >= font.layoutText(word).getMaxLineWidth());
    }

    /** FIRE presses an item, and the clear key runs its cancel command: both keys are consumed. */
    @Test
    public void itemReportsTheKeysItTakes() throws Exception {
        TextItem item = new TextItem(null, "b", 1, null);
        // The item is given the home screen as its screen.
        item.screen = Phone.home();
        final int[] fired = new int[1];
        // A CANCEL command, which the clear key is expected to run.
        item.addCommand(new Command("c", Command.CANCEL, 1));
        item.setItemListener(new CommandHandler() {
            public void onCommand(Command command, Item sender) {
                fired[0]++;
            }
        });
        assertTrue(item.handleKeyPressed(Phone.FIRE, Canvas.FIRE));
        assertTrue(item.handleKeyReleased(Phone.CLEAR, 0));
        // Only one onCommand call across both keys.
        assertEquals(1, fired[0]);
    }
}
