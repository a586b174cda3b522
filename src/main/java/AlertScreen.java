/*
 * Shows a message screen that goes back to whichever screen was current before it. It returns when
 * its dismiss command fires or, by default, three seconds after it is shown. showNotify records
 * the show time and the screen to return to, tick checks the elapsed time on each frame, and
 * commandAction switches back. Adding a second command of the caller's own turns the timed return
 * off.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class AlertScreen extends BaseDisplayable implements CommandListener
{

    /**
     * Shared by every instance and set from Styles.okCommand when the class loads. tick also
     * passes it to commandAction when the time runs out.
     */
    public static Command dismissCommand;
    /**
     * Milliseconds from showNotify to the automatic return. It becomes Alert.FOREVER once a second
     * custom command is added.
     */
    private int dismissTimeout = 3000;
    private long shownAt;
    private AlertItem alertItem;
    private Ticker ticker;
    /**
     * Screen to return to. It is cleared on the first dismissal so later calls do nothing, and
     * showNotify fills it only while it is still null.
     */
    protected Displayable previousScreen;
    /**
     * Number of commands added through this class, not counting dismissCommand.
     */
    private int commandCount;
    private Style defaultStyle;

    public AlertScreen()
    {
        super.addCommand(dismissCommand);
        super.setCommandListener(this);
    }

    public void addCommand(Command c)
    {
        super.removeCommand(dismissCommand);
        super.addCommand(c);
        commandCount++;
        // From the second custom command on, the timed return stays off; removeCommand does not
        // restore the timeout.
        if (commandCount > 1)
        {
            dismissTimeout = Alert.FOREVER;
        }
    }

    public void removeCommand(Command c)
    {
        super.removeCommand(c);
        commandCount--;
        // When the last custom command is removed, the dismiss command comes back so the screen
        // can still be left.
        if (commandCount == 0)
        {
            super.addCommand(dismissCommand);
        }
    }

    public void setCommandListener(CommandListener l)
    {
        // A null listener makes this screen its own listener again, so dismissCommand still
        // returns to the previous screen.
        if (l == null)
        {
            super.setCommandListener(this);
        } else
        {
            super.setCommandListener(l);
        }
    }

    private void createItem(String msg, Image img, Style style)
    {
        if (style == null)
        {
            alertItem = new AlertItem(msg, img);
        } else
        {
            alertItem = new AlertItem(msg, img, style);
        }
        alertItem.appearanceMode = 0;
        container.addItem(alertItem);
    }

    public void showSimpleMessage(String m)
    {
        showMessage(m, null);
    }

    /**
     * Creates the item on the first call. Later calls reuse it, restyle it only when a style is
     * available, and then always set the text.
     */
    public void showMessage(String m, Style style)
    {
        if (style == null)
        {
            style = defaultStyle;
        }
        if (alertItem == null)
        {
            createItem(m, null, style);
        } else if (style != null)
        {
            alertItem.applyStyle(style);
        }
        alertItem.setText(m);
    }

    protected String getDefaultKey()
    {
        return "alert";
    }

    public void tick(long t, BoundingBox dirty)
    {
        super.tick(t, dirty);
        if (alertItem != null)
        {
            alertItem.tick(t, dirty);
        }
        if (ticker != null)
        {
            ticker.tick(t, dirty);
        }
        // Alert.FOREVER disables the automatic dismissal
        if (dismissTimeout != Alert.FOREVER)
        {
            // Example: shown at 1000 ms, a tick at 4001 gives 3001 > 3000 and the screen returns.
            // Later ticks call commandAction again but find previousScreen null.
            if (t - shownAt > dismissTimeout)
            {
                commandAction(dismissCommand, this);
            }
        }
    }

    public void commandAction(Command cmd, Displayable d)
    {
        if (previousScreen == null)
        {
            return;
        } else
        {
            // The field is cleared before switching, so a repeated dismissal, for example from the
            // next tick, does not switch screens again.
            Displayable previous = previousScreen;
            previousScreen = null;
            DisplayUtil.setCurrent(Styles.display, previous);
            return;
        }
    }

    public void showNotify()
    {
        shownAt = System.currentTimeMillis();
        // When no message was given, a title set before showing becomes the message text, and the
        // title is then cleared.
        if (alertItem == null && getTitle() != null)
        {
            showSimpleMessage(getTitle());
            setTitle(null);
        }
        if (previousScreen == null)
        {
            Displayable current = DisplayUtil.getCurrent(Styles.display);
            // Only a different, non-null screen is remembered, so showing this alert again never
            // makes it return to itself.
            if (current != this && current != null)
            {
                previousScreen = current;
            }
        }
        super.showNotify();
    }

    public void setStyle(Style style)
    {
        container.applyStyle(style);
    }

    static 
    {
        dismissCommand = Styles.okCommand;
    }
}
