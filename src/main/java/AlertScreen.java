import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class AlertScreen extends BaseDisplayable implements CommandListener
{

    public static Command dismissCommand;
    private int dismissTimeout = 3000;
    private long shownAt;
    private AlertItem alertItem;
    private Ticker ticker;
    protected Displayable previousScreen;
    private int commandCount;
    private Style defaultListener;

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
        if (commandCount > 1)
        {
            dismissTimeout = -2;
        }
    }

    public void removeCommand(Command c)
    {
        super.removeCommand(c);
        commandCount--;
        if (commandCount == 0)
        {
            super.addCommand(dismissCommand);
        }
    }

    public void setCommandListener(CommandListener l)
    {
        if (l == null)
        {
            super.setCommandListener(this);
        } else
        {
            super.setCommandListener(l);
        }
    }

    private void createItem(String msg, Image img, Style l)
    {
        if (l == null)
        {
            alertItem = new AlertItem(msg, img);
        } else
        {
            alertItem = new AlertItem(msg, img, l);
        }
        alertItem.appearanceMode = 0;
        form.addItem(alertItem);
    }

    public void showSimpleMessage(String m)
    {
        showMessage(m, null);
    }

    public void showMessage(String m, Style l)
    {
        if (l == null)
        {
            l = defaultListener;
        }
        if (alertItem == null)
        {
            createItem(m, null, l);
        } else if (l != null)
        {
            alertItem.applyStyle(l);
        }
        alertItem.setText(m);
    }

    protected String getAlertType()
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
        // -2 disables the automatic dismissal
        if (dismissTimeout != -2)
        {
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
            Displayable tmp = previousScreen;
            previousScreen = null;
            DisplayUtil.setCurrent(Styles.display, tmp);
            return;
        }
    }

    public void showNotify()
    {
        shownAt = System.currentTimeMillis();
        if (alertItem == null && getTitle() != null)
        {
            showSimpleMessage(getTitle());
            setTitle((String) null);
        }
        if (previousScreen == null)
        {
            Displayable tmp = DisplayUtil.getCurrent(Styles.display);
            if (tmp != this && tmp != null)
            {
                previousScreen = tmp;
            }
        }
        super.showNotify();
    }

    public void setItemListener(Style l)
    {
        form.applyStyle(l);
    }

    static 
    {
        dismissCommand = Styles.okCommand;
    }
}
