/*
 * When fired, reports "201" to the session's response listener, then ends the SMS session.
 */
import java.util.TimerTask;

final class SmsTimeoutTask extends TimerTask
{
	public void run()
	{
		SmsReceiver.getResponseListener().onError("201");
		SmsReceiver.endSession();
	}
}
