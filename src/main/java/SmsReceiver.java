/*
 * Receives SMS replies and routes them to the single pending request. startSession stores the
 * expected message id, the listener and a timer. Each incoming message starts a thread whose run
 * method checks the sender, the length prefix and the id, then reports through onReply or onError.
 * endSession cancels the timer and clears the session; run, stop and form error handlers call it.
 */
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

    /**
     * All state is static, so the whole application has one connection and one session at a time.
     */
    private static SmsReceiver instance;
    private static MessageConnection connection;
    private static SenderFilter smsCenters[];
    private static ResponseListener responseListener;
    private static String expectedMessageId;
    private static PageListener progressListener;
    private static Timer timer;
    private static int tickCount;

    private SmsReceiver()
    {
        try
        {
            // An existing connection is kept. If opening fails it stays null, and start will try
            // again.
            if (connection == null)
            {
                connection = (MessageConnection) Connector.open("sms://:54321");
                connection.setMessageListener(this);
            }
        }
        catch (IOException e)
        {
        }
        smsCenters = Cache.loadCenters();
    }

    public static void start()
    {
        // A port that could not be opened is tried again.
        if (instance == null || connection == null)
        {
            instance = new SmsReceiver();
        } else
        {
            smsCenters = Cache.loadCenters();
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

    /**
     * The platform calls this for each arrival; receiving runs on a new thread so the callback
     * returns at once.
     */
    public void notifyIncomingMessage(MessageConnection msgcon)
    {
        (new Thread(this)).start();
    }

    /**
     * Synchronized on the single instance, so concurrent threads each receive one message in turn.
     */
    public synchronized void run()
    {
        int prefixLength;
        // While skip is true, the finally block leaves the session open; it turns false only when
        // a known sender matches.
        boolean skip = true;
        try
        {
            Message msg = connection.receive();
            // only messages from a known sender are handled
            for (int i = 0; i < smsCenters.length; i++)
            {
                // A center matches when its number appears anywhere in the sender address, so an
                // address with a country prefix also matches.
                if (msg.getAddress().indexOf(smsCenters[i].getNumber()) > -1)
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
                    content = new String(PayloadDecoder.unescape(((BinaryMessage) msg).getPayloadData()));
                }
            }

            if (content == null || content.equals(""))
            {
                throw new ResponseException("30");
            }
            // the first four digits give the length of the rest
            prefixLength = 4;
            // Example: "0005ABCDE" has prefix 5 and length 9, and 4 + 5 = 9 passes. A shorter or
            // longer body raises code 30, and a non-numeric prefix throws and is reported as code
            // 22.
            if (prefixLength + Integer.parseInt(content.substring(0, prefixLength)) != content.length())
            {
                throw new ResponseException("30");
            }
            ServiceMessage sm = new ServiceMessage(content.substring(prefixLength));
            // An id of 9999 reports error 42 and ends the session. A negative id goes to
            // ForwardHandler without ending it, and any other id is ignored.
            if (!sm.getMessageId().equals(expectedMessageId))
            {
                if (Integer.parseInt(sm.getMessageId()) == 9999)
                {
                    responseListener.onError("42");
                } else if (Integer.parseInt(sm.getMessageId()) < 0)
                {
                    ForwardHandler.dispatchMessage(sm);
                }
                // only an answer to the pending request ends its session
                skip = Integer.parseInt(sm.getMessageId()) != 9999;
                return;
            }
            // Statuses 00, 33 and 32 count as replies; any other status is passed to onError as
            // the error code.
            if (sm.getStatus().equals("00") || sm.getStatus().equals("33") || sm.getStatus().equals("32"))
            {
                responseListener.onReply(sm);
            } else
            {
                throw new ResponseException(sm.getStatus());
            }
        }
        catch (ResponseException re)
        {
            responseListener.onError(re.getMessage());
        }
        catch (IOException e)
        {
            // Errors reading the connection become code 29, and other unexpected errors become
            // code 22.
            responseListener.onError("29");
        }
        catch (Exception e)
        {
            responseListener.onError("22");
        }
        finally
        {
            if (!skip)
            {
                endSession();
            }
        }
    }

    /**
     * Replaces the values of any previous session. Without a page listener the timer task runs
     * once after 420000 ms, seven minutes. With one, a task runs every second after a one-second
     * delay.
     */
    public static void startSession(String expected, ResponseListener listener, PageListener pageListener)
    {
        expectedMessageId = expected;
        responseListener = listener;
        progressListener = pageListener;
        tickCount = 0;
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
        responseListener = null;
        expectedMessageId = null;
        progressListener = null;
        timer = null;
    }

    static ResponseListener getResponseListener()
    {
        return responseListener;
    }

    /**
     * Returns the value before incrementing, so the first call after startSession returns 0.
     */
    static int nextTick()
    {
        return tickCount++;
    }

    static int getTicks()
    {
        return tickCount;
    }

    static PageListener getProgressListener()
    {
        return progressListener;
    }

}
