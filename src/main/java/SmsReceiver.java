import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * SmsReceiver listens for incoming SMS messages on port 54321 and hands
 * replies from known senders to the listener of the current session.
 */
public class SmsReceiver implements Runnable, MessageListener
{

    private static SmsReceiver instance;
    private static MessageConnection connection;
    private static SenderFilter senderFilters[];
    private static ResponseListener callback;
    private static String expectedCode;
    private static PageListener progressListener;
    private static Timer timer;
    private static int fetchCount;

    private SmsReceiver()
    {
        String address = "sms://:54321";
        try
        {
            if (connection == null)
            {
                connection = (MessageConnection) Connector.open(address);
                connection.setMessageListener(this);
            }
        }
        catch (IOException e)
        {
        }
        senderFilters = Cache.loadCenters();
    }

    public static void start()
    {
        // A port that could not be opened is tried again.
        if (instance == null || connection == null)
        {
            instance = new SmsReceiver();
        } else
        {
            senderFilters = Cache.loadCenters();
        }
    }

    public static void stop()
    {
        if (instance != null)
        {
            endSession();
            instance = null;
            try
            {
                if (connection != null)
                {
                    connection.close();
                }
                connection = null;
            }
            catch (IOException e)
            {
            }
        }
    }

    public void notifyIncomingMessage(MessageConnection msgcon)
    {
        (new Thread(this)).start();
    }

    public synchronized void run()
    {
        int code;
        boolean skip = true;
        try
        {
            Message msg = connection.receive();
            // only messages from a known sender are handled
            for (int i = 0; i < senderFilters.length; i++)
            {
                if (msg.getAddress().indexOf(senderFilters[i].getNumber()) > -1)
                {
                    skip = false;
                    break;
                }
            }

            if (skip)
            {
                return;
            }
            String content = null;
            if (msg != null)
            {
                if (msg instanceof TextMessage)
                {
                    content = ((TextMessage) msg).getPayloadText();
                } else
                {
                    byte buff[] = ((BinaryMessage) msg).getPayloadData();
                    content = new String(PayloadDecoder.unescape(buff));
                }
            }

            if (content == null || content.equals(""))
            {
                throw new ResponseException("30");
            }
            // the first four digits give the length of the rest
            code = 4;
            if (code + Integer.parseInt(content.substring(0, code)) != content.length())
            {
                throw new ResponseException("30");
            }
            ServiceMessage sm = new ServiceMessage(content.substring(code));
            if (!sm.getMessageId().equals(expectedCode))
            {
                if (Integer.parseInt(sm.getMessageId()) == 9999)
                {
                    callback.onError("42");
                } else if (Integer.parseInt(sm.getMessageId()) < 0)
                {
                    ForwardHandler.dispatchMessage(sm);
                }
                // only an answer to the pending request ends its session
                skip = Integer.parseInt(sm.getMessageId()) != 9999;
                return;
            }
            if (sm.getStatus().equals("00") || sm.getStatus().equals("33") || sm.getStatus().equals("32"))
            {
                callback.onReply(sm);
            } else
            {
                throw new ResponseException(sm.getStatus());
            }
        }
        catch (ResponseException re)
        {
            callback.onError(re.getMessage());
        }
        catch (IOException e)
        {
            callback.onError("29");
        }
        catch (Exception e)
        {
            callback.onError("22");
        }
        finally
        {
            if (!skip)
            {
                endSession();
            }
        }
    }

    public static void startSession(String expected, ResponseListener listener, PageListener pageListener)
    {
        expectedCode = expected;
        callback = listener;
        progressListener = pageListener;
        fetchCount = 0;
        timer = new Timer();
        if (progressListener == null)
        {
            timer.schedule(new SmsTimeoutTask(), 420000L);
        } else
        {
            timer.schedule(new PollTask(), 1000L, 1000L);
        }
    }

    public static void endSession()
    {
        if (timer != null)
        {
            timer.cancel();
        }
        callback = null;
        expectedCode = null;
        progressListener = null;
        timer = null;
    }

    static ResponseListener getCallback()
    {
        return callback;
    }

    static int nextCount()
    {
        return fetchCount++;
    }

    static int getCounter()
    {
        return fetchCount;
    }

    static PageListener getProgressListener()
    {
        return progressListener;
    }

}
