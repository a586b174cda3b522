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
        && maxAuthType < '1') channelMenu.append(MessageBundle.lookup("popup.email"), null);
        if(flags.charAt(flags.length()-3) == '1'
        && maxAuthType < '2') channelMenu.append(MessageBundle.lookup("popup.sms"), null);
        if(flags.charAt(flags.length()-4) == '1'
        && maxAuthType < '3') channelMenu.append(MessageBundle.lookup("popup.ivr"), null);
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
            if(Formatter.isActivated("14", Session.getPermissions()))
            {
                WaitScreen wait = new WaitScreen();
                showScreen(wait);
                // Maps list position to channel code: 0 gives "2", 1 gives "1", and anything else
                // gives "3".
                if(channelMenu.getSelectedIndex() == 0)
                    authChannel = "2";
                else if(channelMenu.getSelectedIndex() == 1)
                    authChannel = "1";
                else
                    authChannel = "3";
                StringBuffer payload = new StringBuffer();
                // The request payload is the username and serial joined by '#'.
                payload.append(username).append('#').append(serial);
                SendDispatcher.sendRequest(new ServiceMessage("14", Session.getCard().getCardType(),
                    Session.getCard().getCardNumber(), null, authChannel,
                    payload.toString()), this, wait);
            }
            else
            {
                showFailure(null, MessageBundle.formatSingle("error.notActivated",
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
                showFailure(null, MessageBundle.lookup("error.noAuthType"), backScreen);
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
    public Vector getItems() { return null; }
}
