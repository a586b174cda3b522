// Stand-in for the WMA (JSR 120) API, which no registry serves; only the members the program calls.
package javax.wireless.messaging;

import java.io.IOException;

/** An sms:// connection: sends to sms://number:port, receives on sms://:port. */
public interface MessageConnection extends javax.microedition.io.Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;

    Message receive() throws IOException;

    void setMessageListener(MessageListener l) throws IOException;
}
