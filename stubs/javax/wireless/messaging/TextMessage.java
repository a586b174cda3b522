// Stand-in for the WMA (JSR 120) API, which no registry serves; only the members the program calls.
package javax.wireless.messaging;

/** An SMS message with a text payload. */
public interface TextMessage extends Message {
    String getPayloadText();

    void setPayloadText(String data);
}
