/*
 * Shows the main banking menu: nine entries with icons, whose style depends on the layout setting,
 * the language and the screen size. Selecting an entry dispatches by its list position. Most
 * entries first check a two-character service code against Session.getServiceMask() and show a
 * failure screen that names the entry when it is not enabled. Back and the last entry ask for
 * confirmation. A Yes answer, which comes back to this same handler, logs out and returns to the
 * home menu; any other unmatched command redisplays the menu. The static logout tears down the
 * timer, the session, the socket connection and the SMS receiver.
 */
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class BankMenuScreen extends BaseListScreen
{
    public BankMenuScreen(Style style)
    {
        // The title comes from "menu.bank"; the implicit list type and the style go to ListScreen.
        // The base constructor also shows the busy indicator.
        super(MessageBundle.lookup("menu.bank"), Choice.IMPLICIT, style);
        // Each array index is both the case number in handleCommand and the icon file number
        // "/bank<i>.png". The list positions match the switch cases only while every icon loads,
        // because the IOException catch below leaves an entry out when its image cannot be read.
        String[] menuItems = new String[] 
        {
            MessageBundle.lookup("menu.balance"), // 0
            MessageBundle.lookup("menu.pay"), // 1
            MessageBundle.lookup("menu.bill"), // 2
            MessageBundle.lookup("menu.buy"), // 3
            MessageBundle.lookup("menu.specific"), // 4
            MessageBundle.lookup("menu.tab"), // 5
            MessageBundle.lookup("menu.numbers"), // 6
            MessageBundle.lookup("menu.changePassword"), // 7
            MessageBundle.lookup("menu.back") // 8
        };
        for(int i = 0; i < menuItems.length; i++)
        {
            try
            {
                // The icon is scaled to fit within the screen's width and height before the entry
                // is appended.
                Image icon = ImageScaler.fitBox(Image.createImage("/bank" + i + ".png"),
                            getWidth(), getHeight());
                // Setting 7 equal to "grid" uses the grid styles with the plain label. Any other
                // value gives a list layout, where the label is padded with three leading spaces
                // and aligned right for "fa", or left otherwise.
                if(Session.getSetting(7).getValue().equals("grid"))
                {
                    if(Session.isSmallScreen())
                        append(menuItems[i], icon, Styles.bankCommandSmall);
                    else if(Session.isLargeScreen())
                        append(menuItems[i], icon, Styles.bankCommandLarge);
                    else
                        append(menuItems[i], icon, Styles.bankCommand);
                }
                else
                {
                    if(Session.getSetting(4).getValue().equals("fa"))
                    {
                        if(Session.isSmallScreen())
                            append("   " + menuItems[i], icon, Styles.bankCommandListSmall);
                        else if(Session.isLargeScreen())
                            append("   " + menuItems[i], icon, Styles.bankCommandListLarge);
                        else
                            append("   " + menuItems[i], icon, Styles.bankCommandList);
                    }
                    else
                    {
                        if(Session.isSmallScreen())
                            append("   " + menuItems[i], icon, Styles.bankCommandListLeftSmall);
                        else if(Session.isLargeScreen())
                            append("   " + menuItems[i], icon, Styles.bankCommandListLeftLarge);
                        else
                            append("   " + menuItems[i], icon, Styles.bankCommandListLeft);
                    }
                }
            }
            catch(IOException ioe) {}
        }
        
        // As the default command of an implicit list, cmdSelect is delivered when an entry is
        // chosen, and handleCommand then reads getSelectedIndex().
        setDefaultCommand(Commands.cmdSelect);
        addCommand(Commands.cmdChange);
        addCommand(Commands.cmdBack);
        setCommandListener(this);
    }

    /**
     * Commands come through BaseListScreen.commandAction. If anything thrown here is an exception,
     * the session is cleared and the home menu is shown.
     */
    public void handleCommand(Command c, Displayable d)
    {
        if(c == Commands.cmdSelect)
        {
            switch(getSelectedIndex())
            {
                // The first entry opens CancelScreen directly, without a service-mask check.
                case 0:
                    showScreen(new CancelScreen(this));
                    break;
                case 1:
                    // Service "11" gates payment. Each failure screen returns to this menu.
                    if(Formatter.isBitSet("11", Session.getServiceMask()))
                        showScreen(new PayScreen(this));
                    else
                    {
                        showFailure(null, MessageBundle.formatSingle("error.notActivated",
                            MessageBundle.lookup("menu.pay")), this);
                    }
                    break;
                case 2:
                    if(Formatter.isBitSet("06", Session.getServiceMask()))
                        showScreen(new BillPaymentMenu(this));
                    else
                    {
                        showFailure(null, MessageBundle.formatSingle("error.notActivated",
                            MessageBundle.lookup("menu.bill")), this);
                    }
                    break;
                case 3:
                    if(Formatter.isBitSet("07", Session.getServiceMask()))
                        showScreen(new BuyScreen(this));
                    else
                    {
                        showFailure(null, MessageBundle.formatSingle("error.notActivated",
                            MessageBundle.lookup("menu.buy")), this);
                    }
                    break;
                case 4:
                    if(Formatter.isBitSet("05", Session.getServiceMask()))
                        showScreen(new DocNumberForm(this));
                    else
                    {
                        showFailure(null, MessageBundle.formatSingle("error.notActivated",
                            MessageBundle.lookup("menu.specific")), this);
                    }
                    break;
                // Cases 5 and 6 only construct BalanceScreen or NumbersMenu; neither is passed to
                // showScreen here.
                case 5:
                    if(Formatter.isBitSet("04", Session.getServiceMask()))
                        new BalanceScreen(this);
                    else
                    {
                        showFailure(null, MessageBundle.formatSingle("error.notActivated",
                            MessageBundle.lookup("menu.tab")), this);
                    }
                    break;
                case 6:
                    // Accounts of type 1 are refused before the service check, and the return
                    // leaves handleCommand at once.
                    if(Session.getAccount().getType() == 1)
                    {
                        showFailure(null, MessageBundle.lookup("error.notSupportedByCard"), this);
                        return;
                    }
                    if(Formatter.isBitSet("12", Session.getServiceMask()))
                        new NumbersMenu(this);
                    else
                    {
                        showFailure(null, MessageBundle.formatSingle("error.notActivated",
                            MessageBundle.lookup("menu.numbers")), this);
                    }
                    break;
                case 7:
                    if(Formatter.isBitSet("17", Session.getServiceMask()))
                        showScreen(new ChangePasswordScreen(this, false));
                    else
                    {
                        showFailure(null, MessageBundle.formatSingle("error.notActivated",
                            MessageBundle.lookup("menu.changePassword")), this);
                    }
                    break;
                // The confirmation uses this screen as its listener, so the user's answer comes
                // back here as a command, where cmdYes logs out.
                case 8:
                    showConfirm(null, MessageBundle.lookup("body.confirm"), this);
                    break;
            }
        }
        else if(c == Commands.cmdBack)
            showConfirm(null, MessageBundle.lookup("body.confirm"), this);
        else if(c == Commands.cmdChange)
        {
            // If AccountScreen throws NoAccountException, the catch ignores it and the menu stays
            // on screen.
            try
            {
                showScreen(new AccountScreen(this));
            }
            catch(NoAccountException nae) {}
        }
        else if(c == Commands.cmdYes)
        {
            // Logout runs before the home menu is shown, so the home menu starts with a reset
            // session and a closed connection.
            logout();
            SepahMIDlet.getInstance().showHomeMenu();
        }
        else
            showScreen(this);
    }
    
    /**
     * Stops the busy timer, resets the session, closes the socket connection and ends the SMS
     * receiver session, in that order. It is static, so it can be called without a menu instance.
     */
    public static void logout()
    {
        BusyGuard.stopTimer();
        Session.reset();
        SocketTask.closeConnection();
        SmsReceiver.endSession();
    }
}
