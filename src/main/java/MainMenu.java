/*
 * Builds the home menu as an implicit list of five icon entries and routes a selection by its
 * index. Each icon is loaded from the JAR and fitted to the screen with ImageScaler.fitBox. The
 * entry style depends on setting 7 ("grid" or not), on "fa" mode and on whether the screen is
 * small, normal or large. setDefaultCommand makes a selection send cmdSelect, which handleCommand
 * maps to the matching screen or to exit.
 */
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * The home menu: bank, inbox, settings, help and exit, as icons in a grid or a list.
 */
public class MainMenu extends BaseListScreen
{
    public MainMenu(Style style)
    {
        super(MessageBundle.lookup("menu.home"), Choice.IMPLICIT, style);
        // The position of each label is its case number in handleCommand.
        String[] menuItems = new String[]
        {
            MessageBundle.lookup("menu.bank"), // 0
            MessageBundle.lookup("menu.inbox"), // 1
            MessageBundle.lookup("menu.settings"), // 2
            MessageBundle.lookup("menu.help"), // 3
            MessageBundle.lookup("menu.exit") // 4
        };
        // As in BankMenuScreen, item i uses "/main" + i + ".png" and is left out if it cannot be read.
        for(int i = 0; i < menuItems.length; i++)
        {
            try
            {
                Image icon = ImageScaler.fitBox(Image.createImage("/main" + i + ".png"),
                            getWidth(), getHeight());
                // Grid entries use the bare label; the list layouts prefix three spaces, using the
                // ...Left styles when not in fa mode.
                if(Session.getSetting(7).getValue().equals("grid"))
                {
                    if(Session.isSmallScreen())
                        append(menuItems[i], icon, Styles.mainCommandSmall);
                    else if(Session.isLargeScreen())
                        append(menuItems[i], icon, Styles.mainCommandLarge);
                    else
                        append(menuItems[i], icon, Styles.mainCommand);
                }
                else if(Session.isFaMode())
                {
                    if(Session.isSmallScreen())
                        append("   " + menuItems[i], icon, Styles.mainCommandListSmall);
                    else if(Session.isLargeScreen())
                        append("   " + menuItems[i], icon, Styles.mainCommandListLarge);
                    else
                        append("   " + menuItems[i], icon, Styles.mainCommandList);
                }
                else
                {
                    if(Session.isSmallScreen())
                        append("   " + menuItems[i], icon, Styles.mainCommandListLeftSmall);
                    else if(Session.isLargeScreen())
                        append("   " + menuItems[i], icon, Styles.mainCommandListLeftLarge);
                    else
                        append("   " + menuItems[i], icon, Styles.mainCommandListLeft);
                }
            }
            catch(IOException ioe) {}
        }

        // After this, choosing an entry with FIRE or a number key reaches handleCommand as
        // cmdSelect.
        setDefaultCommand(Commands.cmdSelect);
        addCommand(Commands.cmdExit);
        setCommandListener(this);
    }

    public void handleCommand(Command c, Displayable d)
    {
        // cmdSelect is the only command that looks at the selected index; Exit quits and any other
        // command shows this menu again.
        if(c == Commands.cmdSelect)
        {
            switch(getSelectedIndex())
            {
                case 0:
                    try
                    {
                        // If AccountScreen cannot be built it throws NoAccountException, and the
                        // failure dialog returns to this menu.
                        showScreen(new AccountScreen(this));
                    }
                    catch(NoAccountException nae)
                    {
                        showFailure(null, MessageBundle.lookup("error.noAccountOrCard"), this);
                    }
                    break;
                case 1:
                    showScreen(new InboxScreen(this));
                    break;
                case 2:
                    showScreen(new ScreenHost(this));
                    break;
                case 3:
                    // Page 2 is the general help text and firstRun is false, so HelpMenu offers
                    // Back to this menu instead of Agree; the style follows the screen size.
                    if(Session.isSmallScreen())
                        showScreen(new HelpMenu(this, 2, false, Styles.textScreenSmall));
                    else if(Session.isLargeScreen())
                        showScreen(new HelpMenu(this, 2, false, Styles.textScreenLarge));
                    else
                        showScreen(new HelpMenu(this, 2, false, Styles.textScreen));
                    break;
                case 4:
                    // This entry and the Exit command both close the application through
                    // SepahMIDlet.
                    SepahMIDlet.getInstance().exitApp();
                    break;
            }
        }
        else if(c == Commands.cmdExit)
            SepahMIDlet.getInstance().exitApp();
        else
            showScreen(this);
    }
}
