/*
 * Serves as an abstract list-screen base. It resets the BusyGuard idle tick count when a screen is
 * built, when a command arrives and when a result arrives. Every command runs inside a catch-all
 * that resets the session and shows the home menu. Helper methods route navigation and
 * confirmations through the MIDlet. showSuccess and showFailure build the same kind of form: a
 * style chosen by screen size, a result image scaled to the screen width, message text aligned by
 * language, and an OK command. They differ only in the image file and in which listener handles
 * OK.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * This displayable provides a base for other screens in the system. It takes
 * care of running commands within the protection of an exception handler. All
 * derived classes must declare a handleCommand() method instead of the usual
 * CommandListener.commandAction() method. However, subclasses can override
 * the commandAction() method in rare situations.
 */
public abstract class BaseListScreen extends ListScreen
implements ResultListener, CommandListener
{
    /**
     * Both constructors reset the idle tick count, so the timer starts fresh for each new list
     * screen.
     */
    public BaseListScreen(String title, int listType)
    {
        super(title, listType);
        BusyGuard.resetTicks();
    }

    public BaseListScreen(String title, int listType, Style style)
    {
        super(title, listType, style);
        BusyGuard.resetTicks();
    }

    /**
     * The idle tick count is reset before each command runs. Any exception makes the app clear the
     * session and fall back to the home menu, not crash.
     */
    public void commandAction(Command c, Displayable d)
    {
        BusyGuard.resetTicks();
        try
        {
            handleCommand(c, d);
        }
        catch(Exception e)
        {
            Session.reset();
            SepahMIDlet.getInstance().showHomeMenu();
        }
    }
    
    /**
     * A result only resets the idle tick count here. Subclasses handle the contents.
     */
    public void onResult(Item item)
    {
        BusyGuard.resetTicks();
    }

    /**
     * Subclasses put their command logic here, and commandAction calls it inside its exception
     * handler.
     */
    public abstract void handleCommand(Command c, Displayable d);

    protected void showScreen(Displayable d)
    {
        SepahMIDlet.getInstance().showScreen(d);
    }

    protected void showConfirm(String title, String text, CommandListener l)
    {
        SepahMIDlet.showConfirm(title, text, l);
    }

    /**
     * Form style is picked by screen size: small, large, otherwise the default splash form.
     */
    protected void showSuccess(String header, String text, Displayable nextScreen)
    {
        FormScreen screen = null;
        if(Session.isSmallScreen())
            screen = new FormScreen(header, Styles.splashFormSmall);
        else if(Session.isLargeScreen())
            screen = new FormScreen(header, Styles.splashFormLarge);
        else
            screen = new FormScreen(header, Styles.splashForm);
        
        try
        {
            // If the image cannot be read, the stack trace is printed and the form is still shown
            // with text only.
            screen.addImage(ImageScaler.scaleToWidth(Image.createImage(
                            "/success.png"), screen.getWidth()));
        }
        catch(IOException e) {e.printStackTrace();}
        
        // Setting 4 equal to "fa" selects right-aligned alert text; any other value selects
        // left-aligned text.
        if(Session.isSmallScreen())
        {
            if(Session.getSetting(4).getValue().equals("fa"))
                screen.addText(text, Styles.rightAlertStyleSmall);
            else
                screen.addText(text, Styles.leftAlertStyleSmall);
        }
        else if(Session.isLargeScreen())
        {
            if(Session.getSetting(4).getValue().equals("fa"))
                screen.addText(text, Styles.rightAlertStyleLarge);
            else
                screen.addText(text, Styles.leftAlertStyleLarge);
        }
        else
        {
            if(Session.getSetting(4).getValue().equals("fa"))
                screen.addText(text, Styles.rightAlertStyle);
            else
                screen.addText(text, Styles.leftAlertStyle);
        }
        
        screen.addCommand(Commands.cmdOk);
        // OK goes to a CancelCommandListener built with this screen and nextScreen; showFailure
        // uses BackCommandListener instead.
        screen.setCommandListener(new CancelCommandListener(this, nextScreen));
        showScreen(screen);
    }

    /**
     * Builds the same form as showSuccess, but with "/fail.png" and a BackCommandListener for OK.
     */
    protected void showFailure(String header, String text, Displayable nextScreen)
    {
        FormScreen screen = null;
        if(Session.isSmallScreen())
            screen = new FormScreen(header, Styles.splashFormSmall);
        else if(Session.isLargeScreen())
            screen = new FormScreen(header, Styles.splashFormLarge);
        else
            screen = new FormScreen(header, Styles.splashForm);
        
        try
        {
            screen.addImage(ImageScaler.scaleToWidth(Image.createImage(
                            "/fail.png"), screen.getWidth()));
        }
        catch(IOException e) {e.printStackTrace();}
        
        if(Session.isSmallScreen())
        {
            if(Session.getSetting(4).getValue().equals("fa"))
                screen.addText(text, Styles.rightAlertStyleSmall);
            else
                screen.addText(text, Styles.leftAlertStyleSmall);
        }
        else if(Session.isLargeScreen())
        {
            if(Session.getSetting(4).getValue().equals("fa"))
                screen.addText(text, Styles.rightAlertStyleLarge);
            else
                screen.addText(text, Styles.leftAlertStyleLarge);
        }
        else
        {
            if(Session.getSetting(4).getValue().equals("fa"))
                screen.addText(text, Styles.rightAlertStyle);
            else
                screen.addText(text, Styles.leftAlertStyle);
        }
        
        screen.addCommand(Commands.cmdOk);
        screen.setCommandListener(new BackCommandListener(this, nextScreen));
        showScreen(screen);
    }
}
