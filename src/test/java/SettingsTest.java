import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Payees, connection settings, the transaction log and the inbox. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {
    /** 59 updates the SMS centres; GPRS and a centre are stored; GPRS uses the socket. */
    @Test
    public void connectionSettingsStoredAndCentresUpdated() throws Exception {
        // The menu object is kept so that a later waitFor can tell a fresh GatewayMenu from this
        // one.
        Phone.settings(2);
        GatewayMenu menu = (GatewayMenu) Phone.waitFor(GatewayMenu.class);
        Phone.bankLog();
        Phone.command(Commands.cmdUpdate);
        Phone.waitFor(GatewayMenu.class);
        // Setting 3 starts as "sms", so the update request (59) goes out by SMS.
        assertEquals("sms", Phone.sentBy("59"));
        SenderFilter[] centres = Cache.loadCenters();
        assertEquals(2, centres.length);
        String both = centres[0].getNumber() + " " + centres[1].getNumber();
        // The reply's two numbers may be stored in either order, so both orderings pass.
        assertTrue(both, both.equals("555123 555124") || both.equals("555124 555123"));
        assertTrue(Phone.text().indexOf("555124") >= 0);
        // A reply counting more numbers than it holds keeps the numbers it holds.
        menu.processResponse(new ServiceMessage("0" + "0001" + "1" + "00" + "59" + "0" + "3#555123#555124"));
        assertEquals(2, Cache.loadCenters().length);

        // Read before any key is pressed: the text of entry 1 in the third item's ChoiceList must
        // end up as setting 3's extra.
        String chosen = ((ChoiceList) menu.container.getItem(2)).getItemText(1);
        Phone.press(Phone.FIRE);
        Phone.type("2");
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.command(Commands.cmdContinue);
        Phone.waitFor(ScreenHost.class);
        assertEquals("gprs", Phone.setting(3).getValue());
        assertEquals(chosen, Phone.setting(3).getExtra());

        // Reopening the connection screen builds a new GatewayMenu, hence the wait for one other
        // than menu.
        Phone.choose(2);
        Phone.waitFor(GatewayMenu.class, menu);
        Phone.bankLog();
        Phone.command(Commands.cmdUpdate);
        Phone.waitFor(GatewayMenu.class);
        // With setting 3 now "gprs", the same 59 request goes over the socket.
        assertEquals("socket", Phone.sentBy("59"));
    }

    /** A bank push (id -1) is stored unread, opening it marks it read, delete removes it. */
    @Test
    public void inboxStoresPushUnreadThenReadAndDeleted() throws Exception {
        Phone.home();
        Phone.push("Hello");
        // Push delivery is asynchronous, so the test polls up to 100 times until a second entry
        // appears beside the seeded message.
        for (int i = 0; i < 100 && InboxStore.loadAll().length < 2; i++) {
            Phone.pause(100);
        }
        TransferInfo[] inbox = InboxStore.loadAll();
        assertEquals(2, inbox.length);
        // Newest first, so the push is ahead of the seeded message.
        assertEquals("Hello", inbox[0].getText());
        assertFalse(inbox[0].isRead());

        Phone.choose(1);
        InboxScreen screen = (InboxScreen) Phone.waitFor(InboxScreen.class);
        Phone.choose(0);
        Phone.waitFor(MessageDialog.class);
        assertTrue(Phone.text().indexOf("Hello") >= 0);
        // Checked while the dialog is still up: opening the message sets the read flag, not
        // dismissing it.
        assertTrue(InboxStore.loadAll()[0].isRead());
        Phone.command(Commands.cmdOk);
        Phone.waitFor(InboxScreen.class);

        // Entry 0 is the push, so the delete leaves only the seeded message.
        screen.container.setFocus(0);
        // The inner call finds the command by its label and the outer one runs it; delete then
        // asks Yes and reports with an OK dialog.
        Phone.command(Phone.command(MessageBundle.lookup("command.delete")));
        Phone.dialog();
        Phone.command(Commands.cmdYes);
        Phone.dialog();
        Phone.command(Commands.cmdOk);
        Phone.waitFor(InboxScreen.class);
        inbox = InboxStore.loadAll();
        assertEquals(1, inbox.length);
        assertEquals(MessageBundle.lookup("message.version2"), inbox[0].getText());
        // The open screen drops the row too, not just the store.
        assertEquals(1, screen.size());
    }

    /**
     * A transfer (11) writes a log entry, the log lists it and deletes all; entries older
     * than setting 5's days are purged at the next start.
     */
    @Test
    public void logKeepsPaymentsDeletesAllAndPurgesOldAtStart() throws Exception {
        Phone.bank(1);
        Phone.waitFor(PayScreen.class);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.fill(new String[] {"0209876543", "1000", Phone.SECOND});
        Phone.command(Commands.cmdContinue);
        Phone.dialog();
        Phone.command(Commands.cmdYes);
        assertTrue(Phone.dialog().indexOf(MessageBundle.lookup("menu.pay")) >= 0);
        LogRecord[] logs = LogStore.loadLogs();
        assertEquals(1, logs.length);
        assertEquals(Phone.ACCOUNT, logs[0].getAccount());
        assertEquals("11", logs[0].getServiceCode());
        // The date is kept as eight characters, the same form as "14040101" below.
        assertEquals(8, logs[0].getDate().length());
        assertTrue(Phone.text().indexOf(MessageBundle.formatSingle("body.pursuit", logs[0].getTrackingNumber())) >= 0);

        Phone.settings(4);
        LogScreen screen = (LogScreen) Phone.waitFor(LogScreen.class);
        assertEquals(1, screen.size());
        assertTrue(Phone.text().indexOf(logs[0].getTrackingNumber()) >= 0);
        Phone.command(Commands.cmdDeleteAll);
        Phone.dialog();
        Phone.command(Commands.cmdYes);
        Phone.waitFor(LogScreen.class);
        assertEquals(0, LogStore.loadLogs().length);
        assertEquals(0, screen.size());

        // One day in milliseconds is 86,400,000; it is a long because 31 days, 2,678,400,000, is
        // past the int range.
        long day = 24L * 3600 * 1000;
        // The number of days setting 5 keeps falls between these two ages, so this 31-day-old
        // entry is purged and the 29-day-old one is kept.
        LogStore.saveLog(new LogRecord(Phone.ACCOUNT, "11", "14040101", "10:00:00", "old", BusyGuard.currentTime() - 31 * day));
        LogStore.saveLog(new LogRecord(Phone.ACCOUNT, "06", "14040102", "10:00:00", "new", BusyGuard.currentTime() - 29 * day));
        // The purge runs during start-up, before the home menu is reached.
        Phone.restart();
        Phone.waitFor(MainMenu.class);
        logs = LogStore.loadLogs();
        assertEquals(1, logs.length);
        assertEquals("new", logs[0].getTrackingNumber());
    }

    /** A payee added with the 21 name lookup is stored and listed; delete removes it. */
    @Test
    public void payeeAddedWithNameLookupAndDeleted() throws Exception {
        Phone.register();
        Phone.settings(1);
        PayeeListScreen list = (PayeeListScreen) Phone.waitFor(PayeeListScreen.class);
        // With no payees there is no Delete command, and the label lookup returns null.
        assertNull(Phone.command(Commands.cmdDelete.getLabel()));
        Phone.command(Commands.cmdAdd);
        Phone.waitFor(AddPayeeScreen.class);
        Phone.fill(new String[] {"Sara", ""});
        Phone.type("0209876543");
        Phone.bankLog();
        Phone.command(Commands.cmdAdd);
        Phone.dialog();
        // The 21 lookup's reply fills the holder and company names checked below, which were never
        // typed.
        assertNotNull(Phone.sentBy("21"));
        Phone.command(Commands.cmdOk);
        Phone.waitFor(PayeeListScreen.class);
        RecordEntry[] payees = PayeeStore.loadPayees();
        assertEquals(1, payees.length);
        assertEquals("Sara", payees[0].getName());
        assertEquals(0, payees[0].getType());
        assertEquals("Sara Karimi", payees[0].getHolderName());
        assertEquals("Karimi Tech Ltd.", payees[0].getCompanyName());
        assertEquals("0209876543", payees[0].getNumber());
        assertEquals(1, list.size());

        list.container.setFocus(0);
        Phone.command(Commands.cmdDelete);
        Phone.dialog();
        Phone.command(Commands.cmdYes);
        Phone.dialog();
        Phone.command(Commands.cmdOk);
        Phone.waitFor(PayeeListScreen.class);
        assertEquals(0, PayeeStore.loadPayees().length);
        assertEquals(0, list.size());
        // Once the list is empty again, Delete is gone.
        assertNull(Phone.command(Commands.cmdDelete.getLabel()));
    }
}
