import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsFallbackSender extends BackgroundTask
{
	private int attemptCount;
	
	public SmsFallbackSender(String number, String port, String message, ResponseListener connection, PageListener progressListener, String nick)
	{
		super(number, port, message, connection, progressListener, nick);
		attemptCount=0;
	}
	
	public void run()
	{
		String result;
		if (attemptCount==0)
		{
			result="";
		}
		else
		if (attemptCount==1)
		{
			result="98";
		}
		else
		{
			result="+98";
		}
		String formattedNumber=result+requestId;
		String smsUrl="sms://"+formattedNumber+":"+requestType;
		MessageConnection smsMessageConnection = null;    
		try
		{
			smsMessageConnection = (MessageConnection)Connector.open(smsUrl);		      
			TextMessage tm = (TextMessage)smsMessageConnection.newMessage(MessageConnection.TEXT_MESSAGE);		      
			tm.setAddress(smsUrl);		      
			tm.setPayloadText(requestData);
			smsMessageConnection.send(tm);
			started = false;
			SmsReceiver.startSession(endpoint, connection, callback);
		}
		catch (Throwable t)
		{
			attemptCount++;
			if ((attemptCount==1)||(attemptCount==2))
			{
				String s1;
				if (attemptCount==1)
				{
					s1="98";
				}
				else
				{
					s1="+98";
				}
				String s2=s1+requestId;
				StringBuffer msg=new StringBuffer();
				msg.append(MessageBundle.getError("202"));
				msg.append("\n");
				msg.append(MessageBundle.formatSingle("body.tryWith98", s2));
				SepahMIDlet.showConfirm(null, msg.toString(), 
					new RetryCommandListener(this));
			}
			else
			{
				connection.onError("202");
			}
		}
		finally
		{
			if (smsMessageConnection!=null)
			{
				try
				{
					smsMessageConnection.close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}

}
