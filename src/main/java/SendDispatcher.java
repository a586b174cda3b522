import java.io.IOException;

public class SendDispatcher
{
	public static void sendRequest(ServiceMessage m, ResponseListener connection, 
		PageListener progressListener)	
	{
		try
		{
			BackgroundTask bt;
			Setting smsSetting=Session.getSetting(3);
			if (("gprs".equals(smsSetting.getValue()))&&(!m.getCommand().equals("50"))&&
				(!m.getCommand().equals("51"))&&(!m.getCommand().equals("52"))&&
				(!m.getCommand().equals("53")))
			{
				bt=new SocketTask("gateway.example", "33350", 
					m.serialize(), connection, progressListener,
					Formatter.stripLeadingZeros(m.getMessageId()));
			}
			else
			{
				bt=new SmsFallbackSender(smsSetting.getExtra(), "54322", 
					m.serializeShort(), connection, progressListener,
					Formatter.stripLeadingZeros(m.getMessageId()));
			}
			bt.start2();
		}
		catch (IOException e)
		{
			connection.onError("200");
		}
	}
}
