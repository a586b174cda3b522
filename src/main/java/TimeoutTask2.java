import java.util.TimerTask;

final class TimeoutTask2 extends TimerTask
{
	public void run()
	{
		SmsReceiver.getCallback().onError("201");
		SmsReceiver.endSession();
	}
}
