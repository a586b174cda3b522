/*
 * Writes each record store through its own store class and then reads the raw records back with
 * Phone.record, checking the field order of every layout: settings, inbox, SMS centres, payees,
 * merchants and the log. The loaders are checked for their sort order, for text longer than their
 * buffers and for a trailing record they cannot parse. The last test runs HistoryCleaner against
 * setting 5 and restores that shared setting afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Record-store layouts as written and read back, and HistoryCleaner's purge. */
public class StoreTest {
    /** A text of 600 bytes in UTF-8, past every store's read buffer. */
    static final String LONG = new String(new char[300]).replace('\0', '\u0645');

    /** Settings: value and extra (null as "") in record number = type; no record is ever added. */
    @Test
    public void settingRecordsHoldValueAndExtraUnderTheirType() throws Exception {
        Phone.home();
        // Record 3 holds setting type 3 as two UTF strings, value then extra.
        DataInputStream r = Phone.record("settingRecordStore", 3);
        assertEquals("sms", r.readUTF());
        assertEquals("100000", r.readUTF());
        // A setting built without an extra is written with "" as its second string.
        ProfileStore.saveSetting(new Setting(8, "3"));
        r = Phone.record("settingRecordStore", 8);
        assertEquals("3", r.readUTF());
        assertEquals("", r.readUTF());
        assertEquals("3", Phone.setting(8).getValue());
        ProfileStore.saveSetting(new Setting(9, "x", "y"));
        assertEquals(ProfileStore.DEFAULTS.length, ProfileStore.loadSettings().length);
    }

    /** Inbox: date, time, text, read flag; newest first; update keeps the record, delete drops it. */
    @Test
    public void inboxRecordsSortNewestFirstAndKeepTheReadFlag() throws Exception {
        Phone.home();
        InboxStore.insert(new TransferInfo("1404/01/02", "10:20", "b", false));
        // Both messages share a date, so the time decides: 11:00 sorts before 10:20, and the
        // seeded message, dated 1388/09/21, is last.
        InboxStore.insert(new TransferInfo("1404/01/02", "11:00", "c", false));
        TransferInfo[] all = InboxStore.loadAll();
        assertEquals(3, all.length);
        assertEquals("c", all[0].getText());
        assertEquals("b", all[1].getText());
        assertEquals("1388/09/21", all[2].getDate());
        // Layout: three UTF strings and then a boolean read flag.
        DataInputStream r = Phone.record("messageRecordStore", all[0].getId());
        assertEquals("1404/01/02", r.readUTF());
        assertEquals("11:00", r.readUTF());
        assertEquals("c", r.readUTF());
        assertFalse(r.readBoolean());

        all[0].setRead(true);
        InboxStore.update(all[0]);
        assertTrue(InboxStore.loadAll()[0].isRead());
        // Update rewrites the same record, so the id is unchanged.
        assertEquals(all[0].getId(), InboxStore.loadAll()[0].getId());
        assertTrue(InboxStore.delete(all[0].getId()));
        assertTrue(InboxStore.delete(all[1].getId()));
        assertEquals(1, InboxStore.loadAll().length);
        // LONG is 300 two-byte characters, 600 bytes, so a read buffer smaller than that would cut
        // the text.
        InboxStore.insert(new TransferInfo("1404/01/03", "09:00", LONG, false));
        assertEquals(LONG, InboxStore.loadAll()[0].getText());
    }

    /** SMS centres: one number a record, in array order; saving replaces the whole store. */
    @Test
    public void smsCentreRecordsAreReplacedWhole() throws Exception {
        Phone.home();
        Cache.saveCenters(new SenderFilter[] {new SenderFilter("111"), new SenderFilter("222")});
        // Record numbers follow array order, starting at 1.
        assertEquals("111", Phone.record("smsCenterRecordStore", 1).readUTF());
        assertEquals("222", Phone.record("smsCenterRecordStore", 2).readUTF());
        assertEquals(2, Cache.loadCenters().length);
        // saveDefaults replaces both records with the single default centre.
        Cache.saveDefaults();
        SenderFilter[] centres = Cache.loadCenters();
        assertEquals(1, centres.length);
        assertEquals("555123", centres[0].getNumber());
    }

    /** Payees: name, type, title, note, number; the record id is kept on the entry for delete. */
    @Test
    public void payeeRecordsKeepTheirIdForDelete() throws Exception {
        Phone.home();
        RecordEntry payee = new RecordEntry("Sara", 1, "Sara Karimi", "Karimi Tech Ltd.", "6274009876543210");
        PayeeStore.savePayee(payee);
        DataInputStream r = Phone.record("payeeRecordStore", payee.getId());
        assertEquals("Sara", r.readUTF());
        // The type is an int between the first and second strings.
        assertEquals(1, r.readInt());
        assertEquals("Sara Karimi", r.readUTF());
        assertEquals("Karimi Tech Ltd.", r.readUTF());
        assertEquals("6274009876543210", r.readUTF());
        RecordEntry[] all = PayeeStore.loadPayees();
        assertEquals(1, all.length);
        assertEquals(payee.getId(), all[0].getId());
        assertEquals("6274009876543210", all[0].getNumber());
        assertTrue(PayeeStore.deletePayee(payee.getId()));
        assertEquals(0, PayeeStore.loadPayees().length);
        PayeeStore.savePayee(new RecordEntry("Sara", 1, "Sara Karimi", LONG, "6274009876543210"));
        assertEquals(LONG, PayeeStore.loadPayees()[0].getCompanyName());
        RecordStore rs = RecordStore.openRecordStore("payeeRecordStore", false);
        // Written past PayeeStore, this two-byte record is one the loader cannot read.
        rs.addRecord(new byte[] {0x7F, (byte) 0xFF}, 0, 2);
        rs.closeRecordStore();
        all = PayeeStore.loadPayees();
        // Loading stops at that record: the result holds at most the one valid payee, and no null
        // entry.
        assertTrue("a record that cannot be read ends the list", all.length < 2 && (all.length == 0 || all[0] != null));
    }

    /** Merchants: code, Persian and English name; a record past the 100-byte buffer is read too. */
    @Test
    public void merchantRecordsOfAnySizeAreRead() throws Exception {
        Phone.home();
        // Starting from an empty store makes the count of two exact.
        RecordStoreHelper.deleteStore("merchantRecordStore");
        MerchantRecords.saveMerchants(new Contact[] {new Contact(0, "1001", LONG, "Shop"), new Contact(0, "1002", null, "Cafe")});
        Contact[] all = MerchantRecords.loadMerchants();
        assertEquals(2, all.length);
        // Load order is not fixed, so the entry is picked by its code.
        assertEquals(LONG, (all[0].getCode().equals("1001") ? all[0] : all[1]).getPersianName());
        RecordStore rs = RecordStore.openRecordStore("merchantRecordStore", false);
        rs.addRecord(new byte[] {0x7F, (byte) 0xFF}, 0, 2);
        rs.closeRecordStore();
        all = MerchantRecords.loadMerchants();
        // The two valid merchants may come back, or fewer, but never the unreadable record and no
        // null slots.
        assertTrue("a record that cannot be read ends the list", all.length < 3);
        for (int i = 0; i < all.length; i++) {
            assertNotNull(all[i]);
        }
    }

    /** Log: date, time, account, service, tracking number, save time; newest first. */
    @Test
    public void logRecordsSortNewestFirst() throws Exception {
        Phone.home();
        // Earlier steps may have left log entries, so the store is emptied first.
        LogStore.deleteLogArray(LogStore.loadLogs());
        LogStore.saveLog(new LogRecord("0101234567", "11", "14040101", "10:00:00", "1000001", 5L));
        LogStore.saveLog(new LogRecord("0209876543", "07", "14040102", "09:00:00", "1000002", 6L));
        LogRecord[] logs = LogStore.loadLogs();
        assertEquals(2, logs.length);
        // Sorted by save time: 6 before 5, so the first saved entry comes last.
        assertEquals("1000001", logs[1].getTrackingNumber());
        DataInputStream r = Phone.record("logRecordStore", logs[0].getId());
        assertEquals("14040102", r.readUTF());
        assertEquals("09:00:00", r.readUTF());
        assertEquals("0209876543", r.readUTF());
        assertEquals("07", r.readUTF());
        assertEquals("1000002", r.readUTF());
        // The save time is a long at the end of the record.
        assertEquals(6L, r.readLong());
        assertEquals("0209876543", logs[0].getAccount());
        assertEquals("07", logs[0].getServiceCode());
        assertEquals("14040102", logs[0].getDate());
        assertEquals(6L, logs[0].getTimestamp());
        LogStore.deleteLogArray(logs);
        assertEquals(0, LogStore.loadLogs().length);
    }

    /** The purge keeps setting 5's number of days; with the log off nothing is written or kept. */
    @Test
    public void historyCleanerPurgesBySettingOrAllWhenLogIsOff() throws Exception {
        Phone.home();
        Setting keep = Session.getSetting(5);
        // Only the in-memory setting changes, which is what HistoryCleaner reads: keep two days.
        keep.setExtra("2");
        long day = 24L * 3600 * 1000;
        // Three days old, older than the two kept, so the purge removes it while the entry just
        // added stays.
        LogStore.saveLog(new LogRecord(Phone.ACCOUNT, "11", "14040101", "10:00:00", "old", BusyGuard.currentTime() - 3 * day));
        HistoryCleaner.addRecord(Phone.ACCOUNT, "06", "14040103", "10:00:00", "new");
        HistoryCleaner.purgeOldRecords();
        LogRecord[] logs = LogStore.loadLogs();
        assertEquals(1, logs.length);
        assertEquals("new", logs[0].getTrackingNumber());

        // With the value "no" the log is off: addRecord writes nothing and the next purge deletes
        // every entry.
        keep.setValue("no");
        HistoryCleaner.addRecord(Phone.ACCOUNT, "07", "14040104", "10:00:00", "off");
        assertEquals(1, LogStore.loadLogs().length);
        HistoryCleaner.purgeOldRecords();
        assertEquals(0, LogStore.loadLogs().length);
        // Restores the shared setting so that later tests see logging on with 30 days kept.
        keep.setValue("yes");
        keep.setExtra("30");
    }
}
