import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Displayable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The transport: SMS and GPRS, the wait screen, cancel, timeout, the 98 retry, errors. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TransportTest {
    /**
     * Sends 59 (settings, connection, Update) by SMS while the phone ignores the bank's reply (its
     * sender filter holds another number), and returns the wait screen. Tests using it run last.
     */
    private static WaitScreen pending() throws Exception {
        // Leave the SMS settings from earlier tests behind by starting at home.
        Phone.home();
        Session.getSetting(3).setValue("sms");
        // Only 999 passes the filter, so the bank's reply, sent from its own centre number, never
        // reaches the listener.
        Cache.saveCenters(new SenderFilter[] {new SenderFilter("999")});
        SmsReceiver.start();
        Phone.settings(2);
        Phone.waitFor(GatewayMenu.class);
        Phone.command(Commands.cmdUpdate);
        // The listener stays set, and the wait screen stays up, until a test ends the wait.
        return (WaitScreen) Phone.waitFor(WaitScreen.class);
    }

    /** A bank error status (55 for a wrong password in 50) is shown as its text. */
    @Test
    public void errorStatusShownAsItsText() throws Exception {
        // Sorted by name, this test runs first, on the state the class starts with.
        Phone.settings(0);
        Phone.waitFor(AccountListener.class);
        Phone.command(Commands.cmdAdd);
        Phone.waitFor(AccountForm.class);
        // A known account with a wrong password, so the bank answers 55.
        Phone.fill(new String[] {Phone.ACCOUNT, "54321"});
        Phone.command(Commands.cmdContinue);
        assertTrue(Phone.dialog().indexOf(MessageBundle.getError("55")) >= 0);
        // A failed login must not store the account.
        assertNull(AccountRepository.findAccount(Phone.ACCOUNT));
    }

    /** A failed SMS send offers 98 and then +98 before the number; after that, or on No, 202. */
    @Test
    public void failedSmsSendOffers98ThenPlus98Then202() throws Exception {
        // 777 is a gateway number the bank does not serve, so every send fails.
        Session.getSetting(3).setExtra("777");
        Phone.settings(2);
        Phone.waitFor(GatewayMenu.class);
        Phone.bankLog();
        Phone.command(Commands.cmdUpdate);
        String offer = Phone.dialog();
        assertTrue(offer.indexOf(MessageBundle.getError("202")) >= 0);
        // The first offer adds 98 in front of the number: 98777.
        assertTrue(offer.indexOf(MessageBundle.formatSingle("body.tryWith98", "98777")) >= 0);
        Displayable first = Phone.current();
        Phone.command(Commands.cmdYes);
        // Wait for a new FormScreen, not the one just answered.
        Displayable second = Phone.waitFor(FormScreen.class, first);
        // The second offer uses +98777.
        assertTrue(Phone.text().indexOf(MessageBundle.formatSingle("body.tryWith98", "+98777")) >= 0);
        Phone.command(Commands.cmdYes);
        Phone.waitFor(FormScreen.class, second);
        assertTrue(Phone.text().indexOf(MessageBundle.getError("202")) >= 0);
        // After the +98 try there is no further offer.
        assertTrue(Phone.text().indexOf("98777") < 0);
        // The bank drops a leading 98 or +98, so all three sends are logged as 777; split with -1
        // yields one more piece than there are matches.
        assertEquals(3, Phone.bankLog().split("sms to 777 not served", -1).length - 1);

        Phone.command(Commands.cmdOk);
        Phone.waitFor(GatewayMenu.class);
        Phone.command(Commands.cmdUpdate);
        first = Phone.waitFor(FormScreen.class);
        // No on the first offer goes straight to 202.
        Phone.command(Commands.cmdNo);
        Phone.waitFor(FormScreen.class, first);
        assertTrue(Phone.text().indexOf(MessageBundle.getError("202")) >= 0);
        assertTrue(Phone.text().indexOf("98777") < 0);
    }

    /** A request and its reply by SMS (50, always SMS) and over the GPRS socket (10). */
    @Test
    public void requestAndReplyOverSmsAndGprs() throws Exception {
        Phone.home();
        // GPRS mode; the extra is the gateway number.
        Session.getSetting(3).setValue("gprs");
        Session.getSetting(3).setExtra("100000");
        Phone.bankLog();
        Phone.login();
        // 50 goes by SMS even in GPRS mode, while the login, 10, uses the socket.
        assertEquals("sms", Phone.sentBy("50"));
        assertEquals("socket", Phone.sentBy("10"));
        assertEquals(Phone.ACCOUNT, Session.getAccount().getNumber());
    }

    /** A socket reply that ends before its announced length is a connection error (29), not a reply. */
    @Test
    public void socketReplyCutShortIsAConnectionError() throws Exception {
        Phone.home();
        // Port 0 takes any free port; backlog 1 on loopback.
        final ServerSocket bank = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread() {
            public void run() {
                try (Socket s = bank.accept()) {
                    // Consume the request "0001x": a 4-digit length and 1 byte.
                    new DataInputStream(s.getInputStream()).readFully(new byte[5]);
                    // The prefix announces 30 bytes, but only 19 follow (23 - 4) before the socket
                    // closes.
                    s.getOutputStream().write("0030000011005902#555123".getBytes());
                } catch (IOException e) {
                }
            }
        }.start();
        final String[] got = new String[1];
        new SocketTask("localhost", String.valueOf(bank.getLocalPort()), "0001x", new ResponseListener() {
            public void onReply(ServiceMessage res) {
                got[0] = "reply " + res.getPayload();
            }

            public void onError(String errorCode) {
                got[0] = errorCode;
            }
        }, null, "1").run();
        bank.close();
        assertEquals("29", got[0]);
    }

    /** An SMS port that could not be opened is opened at the next start, and stop does not fail. */
    @Test
    public void smsPortBusyAtStartIsOpenedLater() throws Exception {
        Phone.home();
        SmsReceiver.stop();
        Phone.pause(500); // the listener closes once its accept thread wakes
        // Hold the phone's SMS port, 33352, so the next start cannot open it.
        ServerSocket busy = new ServerSocket(33352, 50, InetAddress.getLoopbackAddress());
        // This start fails to open the port; the stop after it must not throw, and the second
        // start still finds the port busy.
        SmsReceiver.start();
        SmsReceiver.stop();
        SmsReceiver.start();
        busy.close();
        // Only after the port is freed can this start open it.
        SmsReceiver.start();
        int before = InboxStore.loadAll().length;
        Phone.push("Again");
        // Poll for up to 100 x 100 ms = 10 s until the inbox grows.
        for (int i = 0; i < 100 && InboxStore.loadAll().length == before; i++) {
            Phone.pause(100);
        }
        // The new message is expected at index 0.
        assertEquals("Again", InboxStore.loadAll()[0].getText());
    }

    /** The SMS wait gives up at its 420th tick, and so does the socket's: 201, shown as 29. */
    @Test
    public void timeoutAfter420TicksGives201() throws Exception {
        pending();
        // The 420th tick gives up, so run the first 419.
        while (SmsReceiver.getTicks() < 419) {
            new PollTask().run();
        }
        // Still waiting after 419 ticks.
        assertNotNull(SmsReceiver.getResponseListener());
        new PollTask().run();
        assertTrue(Phone.dialog().indexOf(MessageBundle.getError("29")) >= 0);
        // Giving up clears the listener.
        assertNull(SmsReceiver.getResponseListener());

        Phone.command(Commands.cmdOk);
        GatewayMenu menu = (GatewayMenu) Phone.waitFor(GatewayMenu.class);
        SocketTask task = new SocketTask("gateway.example", "33350", "", menu, new WaitScreen(), "1");
        // The socket wait also gives up on its 420th tick.
        for (int i = 0; i < 420; i++) {
            new ProgressTask(task).run();
        }
        assertTrue(Phone.dialog().indexOf(MessageBundle.getError("29")) >= 0);
    }

    /** The wait screen's progress; Cancel comes at tick 120 and, confirmed, gives 201 (shown as 29). */
    @Test
    public void waitScreenShowsProgressAndCancelGives201() throws Exception {
        WaitScreen wait = pending();
        // Cancel is not offered before the first tick.
        assertNull(Phone.command(Commands.cmdCancel.getLabel()));
        // One tick moves the title to the second wait text.
        new PollTask().run();
        assertEquals(MessageBundle.lookup("header.wait2"), wait.getTitle());
        while (SmsReceiver.getTicks() < 120) {
            new PollTask().run();
        }
        assertEquals(MessageBundle.lookup("header.wait3"), wait.getTitle());
        // By tick 120 the progress shows out of 300.
        assertTrue(Phone.text().indexOf("/300") >= 0);
        Phone.command(Commands.cmdCancel);
        // Dismiss the confirmation prompt.
        Phone.dialog();
        Phone.command(Commands.cmdYes);
        assertTrue(Phone.dialog().indexOf(MessageBundle.getError("29")) >= 0);
        // A confirmed cancel clears the listener, just as the timeout does.
        assertNull(SmsReceiver.getResponseListener());
    }
}
