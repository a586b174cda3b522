/*
 * Base for input forms that send a request and handle its reply. commandAction checks the input
 * before passing the command to handleCommand, and onReply and onError receive the outcome of a
 * request. An exception in either path ends the SMS session and shows a generic error that leads
 * to the home menu.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public abstract class BaseForm extends BaseScreen implements ResponseListener
{

    public BaseForm(String title)
    {
        super(title);
    }

    public void commandAction(Command c, Displayable d)
    {
        Vector errors;
        BusyGuard.resetTicks();
        try
        {
            // Back, cancel, balance and update-merchants skip validation, and commands are
            // compared by identity with the objects in Commands. A null or empty error list lets
            // the command through.
            if (c != Commands.cmdBack && c != Commands.cmdCancel && c != Commands.cmdBalance && c != Commands.cmdUpdateMerchants && (errors = validateInput()) != null && errors.size() > 0)
            {
                showErrors(errors);
                return;
            }
            handleCommand(c, d);
        }
        catch (Exception e)
        {
            SmsReceiver.endSession();
            showErrorAlert(null, MessageBundle.formatSingle("error.unknown", "22"), SepahMIDlet.getInstance().createHomeMenu());
        }
    }

    public abstract void processResponse(ServiceMessage serviceMessage);

    public void onReply(ServiceMessage msg)
    {
        try
        {
            processResponse(msg);
        }
        catch (Exception e)
        {
            SmsReceiver.endSession();
            showErrorAlert(null, MessageBundle.formatSingle("error.unknown", "22"), SepahMIDlet.getInstance().createHomeMenu());
        }
    }

    public void onError(String errorCode)
    {
        // Code 201 is reported to the user as code 29.
        if ("201".equals(errorCode))
        {
            errorCode = "29";
        }
        showErrorAlert(null, MessageBundle.getError(errorCode), this);
    }
}
