/*
 * On each timer tick, advances the SMS session's tick count and reports progress: +5 on odd ticks
 * below 8, +2 below 40 and +1 below 120, which is 92 in all. At tick 120 it hands the response
 * listener to the progress listener, and later ticks are counted. From tick 420 on it reports
 * "201" and ends the session.
 */
import java.util.TimerTask;

final class PollTask extends TimerTask
{
	public void run()
	{
		SmsReceiver.nextTick();
		if (SmsReceiver.getTicks()<420)
		{
			if (SmsReceiver.getTicks()<8)
			{
				if (SmsReceiver.getTicks()%2==1)
				{
					SmsReceiver.getProgressListener().addProgress(5);
				}
			}
			else
			if (SmsReceiver.getTicks()<40)
			{
				if (SmsReceiver.getTicks()%2==1)
				{
					SmsReceiver.getProgressListener().addProgress(2);
				}
			}
			else
			if (SmsReceiver.getTicks()<120)
			{
				if (SmsReceiver.getTicks()%2==1)
				{
					SmsReceiver.getProgressListener().addProgress(1);
				}
			}
			else
			if (SmsReceiver.getTicks()==120)
			{
				SmsReceiver.getProgressListener().setReplyListener(SmsReceiver.getResponseListener());
			}
			else
			{
				SmsReceiver.getProgressListener().countTick();
			}
		}
		else
		{
			SmsReceiver.getResponseListener().onError("201");
			SmsReceiver.endSession();
		}
	}
}
