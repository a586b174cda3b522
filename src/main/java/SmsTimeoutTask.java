import java.util.TimerTask;

final class SmsTimeoutTask extends TimerTask
{
	public void run()
	{
		SmsReceiver.getCallback().onError("201");
		SmsReceiver.endSession();
	}
}
