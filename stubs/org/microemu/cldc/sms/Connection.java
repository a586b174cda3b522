// Stand-in for the phone's SMS network: MicroEmulator's "sms" protocol, which it lacks. Its
// ConnectorImpl loads org.microemu.cldc.<scheme>.Connection with Class.forName, so this class must be
// on the emulator's own class path (stubs/ compiles into target/classes). A text sent to
// sms://<number>:<port> goes over loopback to the bank stand-in on port sms.relay.port (default
// 33351): writeUTF(sender = sms.phone.number, default 09120000000), writeUTF(number), writeUTF(port),
// writeUTF(text); the bank answers writeBoolean(served), and an unserved text throws IOException.
// Texts for the phone come in on loopback port sms.phone.port (default 33352) as writeUTF(sender),
// writeUTF(port), writeUTF(text), and go to the open sms://:<port> connection and its listener.
package org.microemu.cldc.sms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/** An sms:// client (sms://number:port) or server (sms://:port) connection. */
public class Connection implements ClosedConnection, MessageConnection {
    private static final Hashtable servers = new Hashtable();
    private static ServerSocket inbound;

    private String number;
    private String port;
    private final Vector queue = new Vector();
    private MessageListener listener;

    public javax.microedition.io.Connection open(String name) throws IOException {
        int colon = name.lastIndexOf(':');
        number = name.substring("sms://".length(), colon);
        port = name.substring(colon + 1);
        if (number.length() == 0) {
            synchronized (servers) {
                if (inbound == null) {
                    listen();
                }
                servers.put(port, this);
            }
        }
        return this;
    }

    private static void listen() throws IOException {
        final ServerSocket socket = new ServerSocket(Integer.getInteger("sms.phone.port", 33352).intValue(), 50,
                InetAddress.getLoopbackAddress());
        inbound = socket;
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket s = socket.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    Text m = new Text("sms://" + in.readUTF());
                    Connection c = (Connection) servers.get(in.readUTF());
                    m.setPayloadText(in.readUTF());
                    if (c != null) {
                        c.deliver(m);
                    }
                } catch (IOException e) {
                }
            }
        }, "sms-inbound");
        t.setDaemon(true);
        t.start();
    }

    private void deliver(Message m) {
        synchronized (queue) {
            queue.addElement(m);
            queue.notifyAll();
        }
        if (listener != null) {
            listener.notifyIncomingMessage(this);
        }
    }

    /**
     * The type argument is ignored here, so every call returns a text message. In WMA,
     * BINARY_MESSAGE gives a BinaryMessage and an unknown type throws IllegalArgumentException.
     */
    public Message newMessage(String type) {
        return new Text(number.length() == 0 ? null : "sms://" + number + ":" + port);
    }

    public void send(Message msg) throws IOException {
        String to = msg.getAddress();
        int colon = to.lastIndexOf(':');
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("sms.relay.port", 33351).intValue())) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeUTF(System.getProperty("sms.phone.number", "09120000000"));
            out.writeUTF(to.substring("sms://".length(), colon));
            out.writeUTF(to.substring(colon + 1));
            out.writeUTF(((TextMessage) msg).getPayloadText());
            out.flush();
            if (!new DataInputStream(s.getInputStream()).readBoolean()) {
                throw new IOException("not delivered: " + to);
            }
        }
    }

    public Message receive() throws IOException {
        synchronized (queue) {
            try {
                while (queue.isEmpty()) {
                    queue.wait();
                }
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            Message m = (Message) queue.firstElement();
            queue.removeElementAt(0);
            return m;
        }
    }

    public void setMessageListener(MessageListener l) {
        listener = l;
    }

    /**
     * Once closed, this stub still serves send and receive, and a client connection's close does
     * nothing. This is unlike the javax.microedition.io.Connection contract, under which any later
     * I/O method on a closed connection throws IOException.
     */
    public void close() throws IOException {
        synchronized (servers) {
            if (servers.get(port) == this) {
                servers.remove(port);
                if (servers.isEmpty()) {
                    inbound.close();
                    inbound = null;
                }
            }
        }
    }

    /** A text message. */
    static class Text implements TextMessage {
        private String address;
        private String text;

        Text(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            this.text = data;
        }
    }
}
