/*
 * Checks the factory reset in settings: a No keeps every record store, and a Yes deletes all but
 * the message store, clears the settings and ends the MIDlet. Records are added to the account,
 * payee and log stores first, so those stores exist before the reset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.util.Arrays;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Factory reset. */
public class ResetTest {
    /** After a confirm, reset deletes accounts, log, payees, settings and SMS centres, and exits. */
    @Test
    public void factoryResetDeletesStoresAndExits() throws Exception {
        Phone.home();
        // Writes straight into the stores so the reset has accounts, payees and log entries to
        // delete.
        AccountRepository.addAccount(new StatusInfo(0, Phone.ACCOUNT));
        PayeeStore.savePayee(new RecordEntry("Sara", 0, "Sara Karimi", "Karimi Tech Ltd.", "0209876543"));
        LogStore.saveLog(new LogRecord(Phone.ACCOUNT, "11", "14040101", "10:00:00", "1000001", BusyGuard.currentTime()));
        Phone.settings(7);
        Phone.dialog();
        Phone.command(Commands.cmdNo);
        Phone.waitFor(ScreenHost.class);
        // Answering No leaves all six record stores in place.
        assertEquals(6, RecordStore.listRecordStores().length);

        Phone.choose(7);
        Phone.dialog();
        Phone.command(Commands.cmdYes);
        Phone.pause(500);
        List stores = Arrays.asList(RecordStore.listRecordStores());
        // Only the message store survives the reset.
        assertEquals(Arrays.asList(new String[] {"messageRecordStore"}), stores);
        assertEquals(0, ProfileStore.loadSettings().length);
        // A new current MIDlet means this instance has exited.
        assertNotSame(SepahMIDlet.getInstance(), MIDletBridge.getCurrentMIDlet());
    }
}
