import java.util.TimerTask;

final class PollTask extends TimerTask
{
	public void run()
	{
		SmsReceiver.nextCount();
		if (SmsReceiver.getCounter()<420)
		{
			if (SmsReceiver.getCounter()<8)
			{
				if (SmsReceiver.getCounter()%2==1)
				{
					SmsReceiver.getProgressListener().onSelect(5);
				}
			}
			else
			if (SmsReceiver.getCounter()<40)
			{
				if (SmsReceiver.getCounter()%2==1)
				{
					SmsReceiver.getProgressListener().onSelect(2);
				}
			}
			else
			if (SmsReceiver.getCounter()<120)
			{
				if (SmsReceiver.getCounter()%2==1)
				{
					SmsReceiver.getProgressListener().onSelect(1);
				}
			}
			else
			if (SmsReceiver.getCounter()==120)
			{
				SmsReceiver.getProgressListener().setReplyListener(SmsReceiver.getCallback());
			}
			else
			{
				SmsReceiver.getProgressListener().onCancel();
			}
		}
		else
		{
			SmsReceiver.getCallback().onError("201");
			SmsReceiver.endSession();
		}
	}
}
