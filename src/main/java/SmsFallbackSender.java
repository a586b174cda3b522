/*
 * Sends a request as a text SMS and, once it is sent, starts an SmsReceiver session that waits for
 * the reply carrying the expected message id. The first run uses the number as given, a later run
 * puts "98" in front and one after that "+98". After a failed send, the user sees a confirmation
 * with a RetryCommandListener for this task. A third failure reports "202" to the response
 * listener.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsFallbackSender extends BackgroundTask
{
	/**
	 * Failed sends so far; selects the prefix on the next run.
	 */
	private int attemptCount;
	
	public SmsFallbackSender(String number, String port, String payload, ResponseListener responseListener, PageListener progressListener, String expectedMessageId)
	{
		super(number, port, payload, responseListener, progressListener, expectedMessageId);
		attemptCount=0;
	}
	
	public void run()
	{
		String prefix;
		if (attemptCount==0)
		{
			prefix="";
		}
		else
		if (attemptCount==1)
		{
			prefix="98";
		}
		else
		{
			prefix="+98";
		}
		String smsUrl="sms://"+prefix+address+":"+port;
		MessageConnection smsMessageConnection = null;    
		try
		{
			smsMessageConnection = (MessageConnection)Connector.open(smsUrl);		      
			TextMessage tm = (TextMessage)smsMessageConnection.newMessage(MessageConnection.TEXT_MESSAGE);		      
			tm.setAddress(smsUrl);		      
			tm.setPayloadText(payload);
			smsMessageConnection.send(tm);
			// Clears the inherited started flag before handing over to SmsReceiver.
			started = false;
			SmsReceiver.startSession(expectedMessageId, responseListener, progressListener);
		}
		catch (Throwable t)
		{
			attemptCount++;
			// After the first and second failures the confirmation names the number the next
			// attempt will use; from the third failure on, the listener gets "202".
			if ((attemptCount==1)||(attemptCount==2))
			{
				String retryPrefix;
				if (attemptCount==1)
				{
					retryPrefix="98";
				}
				else
				{
					retryPrefix="+98";
				}
				String retryNumber=retryPrefix+address;
				StringBuffer msg=new StringBuffer();
				msg.append(MessageBundle.getError("202"));
				msg.append("\n");
				msg.append(MessageBundle.formatSingle("body.tryWith98", retryNumber));
				SepahMIDlet.showConfirm(null, msg.toString(), 
					new RetryCommandListener(this));
			}
			else
			{
				responseListener.onError("202");
			}
		}
		finally
		{
			// Close errors are ignored so they cannot replace the send result.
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
