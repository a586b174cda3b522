// Stand-in for the WMA (JSR 120) API, which no registry serves; only the members the program calls.
package javax.wireless.messaging;

/** Told when a message arrives on a server connection. */
public interface MessageListener {
    void notifyIncomingMessage(MessageConnection conn);
}
