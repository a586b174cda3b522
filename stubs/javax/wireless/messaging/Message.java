// Stand-in for the WMA (JSR 120) API, which no registry serves; only the members the program calls.
package javax.wireless.messaging;

/** An SMS message. */
public interface Message {
    String getAddress();

    void setAddress(String address);
}
