import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class AuthScreen extends BaseForm
{    
    // Displayed screens
    private Displayable backScreen;
    private Displayable mainScreen;
    
    // Screen params
    private String title;
    private String username;
    private String serial;
    private String authChannel;
    private String challenge;
    private String channelCodes = "";
    
    // Components
    private ChoiceList channelMenu;

    /**
     * tempPass is stored as serial. authTypes' first character is the threshold: a channel is
     * offered only when its rank is below it.
     */
    public AuthScreen(Displayable parent, Displayable mainScreen, String title,
    String username, String tempPass, String authTypes, String challenge)
    throws NoAuthTypeException
    {
        super(title);
        this.backScreen = parent;
        this.mainScreen = mainScreen;
        this.title = title;
        this.username = username;
        this.serial = tempPass;
        this.challenge = challenge;
        
        if(Session.isSmallScreen())
        {
            if(Session.getSetting(4).getValue().equals("fa"))
            {
                addText(MessageBundle.lookup("error.32"), Styles.rightWhiteStringSmall);
                addText(MessageBundle.lookup("body.authType"), Styles.rightWhiteStringSmall);
            }
            else
            {
                addText(MessageBundle.lookup("error.32"), Styles.leftWhiteStringSmall);
                addText(MessageBundle.lookup("body.authType"), Styles.leftWhiteStringSmall);
            }
        }
        else if(Session.isLargeScreen())
        {
            if(Session.getSetting(4).getValue().equals("fa"))
            {
                addText(MessageBundle.lookup("error.32"), Styles.rightWhiteStringLarge);
                addText(MessageBundle.lookup("body.authType"), Styles.rightWhiteStringLarge);
            }
            else
            {
                addText(MessageBundle.lookup("error.32"), Styles.leftWhiteStringLarge);
                addText(MessageBundle.lookup("body.authType"), Styles.leftWhiteStringLarge);
            }
        }
        else
        {
            if(Session.getSetting(4).getValue().equals("fa"))
            {
                addText(MessageBundle.lookup("error.32"), Styles.rightWhiteString);
                addText(MessageBundle.lookup("body.authType"), Styles.rightWhiteString);
            }
            else
            {
                addText(MessageBundle.lookup("error.32"), Styles.leftWhiteString);
                addText(MessageBundle.lookup("body.authType"), Styles.leftWhiteString);
            }
        }
        
        channelMenu = new ChoiceList(null, Choice.EXCLUSIVE);
        String flags = Session.getFlags();
        // An empty authTypes string throws StringIndexOutOfBoundsException here.
        char maxAuthType = authTypes.charAt(0);
        // Flags are read from the end. The second-to-last character enables email, the
        // third-to-last SMS, and the fourth-to-last IVR. Flags must be at least 4 characters long.
        if(flags.charAt(flags.length()-2) == '1'
        && maxAuthType < '1') { channelMenu.append(MessageBundle.lookup("popup.email"), null); channelCodes += "1"; }
        if(flags.charAt(flags.length()-3) == '1'
        && maxAuthType < '2') { channelMenu.append(MessageBundle.lookup("popup.sms"), null); channelCodes += "2"; }
        if(flags.charAt(flags.length()-4) == '1'
        && maxAuthType < '3') { channelMenu.append(MessageBundle.lookup("popup.ivr"), null); channelCodes += "3"; }
        // If no channel is left, the constructor throws so the caller can show a failure.
        if(channelMenu.size() <= 0)
            throw new NoAuthTypeException();

        // Finally, add the form content
        addItem(channelMenu);
        
        addCommand(Commands.cmdContinue);
        addCommand(Commands.cmdCancel);
        addCommand(Commands.cmdBalance);
        setCommandListener(this);
    }
    
    public void handleCommand(Command c, Displayable d)
    {
        if(c == Commands.cmdBalance)
            showScreen(new CancelScreen(this));
        else if(c == Commands.cmdContinue)
        {
            if(Formatter.isBitSet("14", Session.getServiceMask()))
            {
                WaitScreen wait = new WaitScreen();
                showScreen(wait);
                // The channel code (1 email, 2 SMS, 3 IVR) of the entry chosen, as appended above.
                authChannel = channelCodes.substring(channelMenu.getSelectedIndex(), channelMenu.getSelectedIndex() + 1);
                StringBuffer payload = new StringBuffer();
                // The request payload is the username and serial joined by '#'.
                payload.append(username).append('#').append(serial);
                SendDispatcher.sendRequest(new ServiceMessage("14", Session.getAccount().getType(),
                    Session.getAccount().getNumber(), null, authChannel,
                    payload.toString()), this, wait);
            }
            else
            {
                showErrorAlert(null, MessageBundle.formatSingle("error.notActivated",
                    MessageBundle.lookup("header.getPassword")), this);
            }
        }
        else if(c == Commands.cmdCancel)
            showScreen(backScreen);
    }
    
    public void processResponse(ServiceMessage response)
    {
        // Statuses 33 and 32 rebuild this screen with the chosen channel code as the new
        // threshold, which narrows the choices. If none remain, a failure leads back.
        if("33".equals(response.getStatus()) || "32".equals(response.getStatus()))
        {
            try
            {
                showScreen(new AuthScreen(backScreen, mainScreen, getTitle(),
                    username, serial, authChannel, challenge));
            }
            catch(NoAuthTypeException nate)
            {
                showErrorAlert(null, MessageBundle.lookup("error.noAuthType"), backScreen);
            }
        }
        else
        {
            // On other statuses the response payload is added to the challenge after '#', and the
            // code-entry form comes next.
            StringBuffer newChallenge = new StringBuffer(challenge);
            newChallenge.append("#").append(response.getPayload());
            showScreen(new AuthFormScreen(backScreen, mainScreen, title, username,
                serial, authChannel, newChallenge.toString()));
        }
    }
    
    /**
     * This form reports no items.
     */
    public Vector validateInput() { return null; }
}
