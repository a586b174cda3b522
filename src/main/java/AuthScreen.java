/*
 * Shows a form where the user picks the channel (email, SMS or IVR) for an authorization code,
 * sends a service "14" request for it, and routes the reply. The constructor writes two localized
 * text lines, styled by screen size and language direction. It then fills an exclusive list with
 * each channel whose flag is set in Session.getFlags() and whose code is above the authType
 * threshold, and records the matching codes in channelCodes in the same order. On Continue,
 * handleCommand maps the selected index back to a code and sends the request while a wait screen
 * is shown. processResponse then rebuilds this screen with a raised threshold on status 32 or 33;
 * on any other status it moves on to AuthFormScreen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class AuthScreen extends BaseForm
{    
    // Displayed screens
    private Displayable backScreen;
    private Displayable nextScreen;
    
    // Screen params
    private String title;
    private String serviceCode;
    private String amount;
    private String authChannel;
    private String requestBody;
    /**
     * Holds one code character per appended list entry, in list order, so list index i maps to
     * character i. It starts empty so the += appends below build it from nothing.
     */
    private String channelCodes = "";
    
    // Components
    private ChoiceList channelMenu;

    /**
     * authType's first character is the threshold: a channel is offered only when its code is
     * above it.
     */
    public AuthScreen(Displayable backScreen, Displayable nextScreen, String title,
    String serviceCode, String amount, String authType, String requestBody)
    throws NoAuthTypeException
    {
        super(title);
        this.backScreen = backScreen;
        this.nextScreen = nextScreen;
        this.title = title;
        this.serviceCode = serviceCode;
        this.amount = amount;
        this.requestBody = requestBody;
        
        // The style is chosen first by screen size tier (small, large, otherwise default), then by
        // language: setting 4 equal to "fa" picks right-aligned styles, and anything else picks
        // left-aligned ones.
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
        // An empty authType string throws StringIndexOutOfBoundsException here.
        char threshold = authType.charAt(0);
        // Flags are read from the end of the string: second-last for email, third-last for SMS,
        // fourth-last for IVR. For example, flags ending "1110" with threshold '1' skip email ('1'
        // is not below '1') but add SMS and IVR, so channelCodes becomes "23". Flags shorter than
        // four characters throw StringIndexOutOfBoundsException.
        if(flags.charAt(flags.length()-2) == '1'
        && threshold < '1') { channelMenu.append(MessageBundle.lookup("popup.email"), null); channelCodes += "1"; }
        if(flags.charAt(flags.length()-3) == '1'
        && threshold < '2') { channelMenu.append(MessageBundle.lookup("popup.sms"), null); channelCodes += "2"; }
        if(flags.charAt(flags.length()-4) == '1'
        && threshold < '3') { channelMenu.append(MessageBundle.lookup("popup.ivr"), null); channelCodes += "3"; }
        // If no channel qualifies, the screen is not usable and the caller gets
        // NoAuthTypeException; processResponse below catches it when rebuilding.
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
            // Continue works only when service "14" is enabled in the session's service mask;
            // otherwise an error alert names the feature and returns to this screen.
            if(Formatter.isBitSet("14", Session.getServiceMask()))
            {
                WaitScreen wait = new WaitScreen();
                showScreen(wait);
                // The channel code (1 email, 2 SMS, 3 IVR) of the entry chosen, as appended above.
                authChannel = channelCodes.substring(channelMenu.getSelectedIndex(), channelMenu.getSelectedIndex() + 1);
                StringBuffer payload = new StringBuffer();
                // The request payload is the service code and amount joined by '#'.
                payload.append(serviceCode).append('#').append(amount);
                // The request carries the account type and number, the chosen channel code and the
                // service#amount payload. This screen is passed as the listener, and the wait
                // screen is passed along with it.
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
        // On status 33 or 32 the screen is rebuilt with the chosen channel code as the new
        // authType, so only channels with a higher code stay offered. For example, after SMS ("2")
        // fails, only IVR ("3") is listed; if none is left, an error alert returns to backScreen.
        if("33".equals(response.getStatus()) || "32".equals(response.getStatus()))
        {
            try
            {
                showScreen(new AuthScreen(backScreen, nextScreen, getTitle(),
                    serviceCode, amount, authChannel, requestBody));
            }
            catch(NoAuthTypeException nate)
            {
                showErrorAlert(null, MessageBundle.lookup("error.noAuthType"), backScreen);
            }
        }
        else
        {
            // On other statuses the response payload is added to the request body after '#', and the
            // code-entry form comes next.
            StringBuffer newChallenge = new StringBuffer(requestBody);
            // For example, a requestBody "X" and payload "Y" give the challenge "X#Y".
            newChallenge.append("#").append(response.getPayload());
            showScreen(new AuthFormScreen(backScreen, nextScreen, title, serviceCode,
                amount, authChannel, newChallenge.toString()));
        }
    }
    
    /**
     * Returns null, so this form supplies no input validation.
     */
    public Vector validateInput() { return null; }
}
