/*
 * Chooses the transport for a request. When setting 3's value is "gprs" and the command is not
 * "50" to "53", it sends the full serialized message over a socket task. Otherwise it sends the
 * short form by SMS to the number in that setting's extra, on port 54322. Both expect the message
 * id without leading zeros, and an IOException reports "200".
 */
import java.io.IOException;

public class SendDispatcher
{
	public static void sendRequest(ServiceMessage m, ResponseListener responseListener, 
		PageListener progressListener)	
	{
		try
		{
			BackgroundTask task;
			Setting smsSetting=Session.getSetting(3);
			if (("gprs".equals(smsSetting.getValue()))&&(!m.getCommand().equals("50"))&&
				(!m.getCommand().equals("51"))&&(!m.getCommand().equals("52"))&&
				(!m.getCommand().equals("53")))
			{
				task=new SocketTask("gateway.example", "33350", 
					m.serialize(), responseListener, progressListener,
					Formatter.stripLeadingZeros(m.getMessageId()));
			}
			else
			{
				task=new SmsFallbackSender(smsSetting.getExtra(), "54322", 
					m.serializeShort(), responseListener, progressListener,
					Formatter.stripLeadingZeros(m.getMessageId()));
			}
			task.start();
		}
		catch (IOException e)
		{
			responseListener.onError("200");
		}
	}
}
