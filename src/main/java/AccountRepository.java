import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

/**
 * Reads and writes the registered accounts and cards in "accountRecordStore". A record holds the
 * type (int, 0 account, 1 card), the number (UTF) and the pending flag (boolean); its record id is
 * the StatusInfo code. Any exception is swallowed.
 */
public class AccountRepository {

    /**
     * A null filter enumerates every record.
     */
    public static StatusInfo[] getAccounts() {
        return load(null);
    }

    public static StatusInfo[] listByType(int type) {
        return load(new IntRecordFilter(type));
    }

    /**
     * Returns null when no account or card has this number.
     */
    public static StatusInfo findAccount(String number) {
        // When several records match, the first one in enumeration order is returned.
        StatusInfo[] found = load(new StringRecordFilter(number));
        return found.length > 0 ? found[0] : null;
    }

    /**
     * The entries of this type except the one with excludeNumber.
     */
    public static StatusInfo[] loadAccounts(int type, String excludeNumber) {
        StatusInfo[] all = listByType(type);
        Vector kept = new Vector();
        for (int i = 0; i < all.length; i++) {
            // A null excludeNumber never equals a number, so every entry is kept.
            if (!all[i].getNumber().equals(excludeNumber))
                kept.addElement(all[i]);
        }
        StatusInfo[] accounts = new StatusInfo[kept.size()];
        kept.copyInto(accounts);
        return accounts;
    }

    /**
     * Adds a record and sets its id as the code of the account, so it can be deleted later.
     */
    public static void addAccount(StatusInfo account) {
        RecordStore store = RecordStoreHelper.openStore("accountRecordStore");
        try {
            byte[] data = toBytes(account);
            // The new record id becomes the code that update and delete use later.
            account.setId(store.addRecord(data, 0, data.length));
        } catch (Exception e) {
        } finally {
            RecordStoreHelper.closeStore(store);
        }
    }

    /**
     * Rewrites the record whose id is the code of the account.
     */
    public static void update(StatusInfo account) {
        RecordStore store = RecordStoreHelper.openStore("accountRecordStore");
        try {
            byte[] data = toBytes(account);
            // This relies on getId holding the record id that addAccount or load set.
            store.setRecord(account.getId(), data, 0, data.length);
        } catch (Exception e) {
        } finally {
            RecordStoreHelper.closeStore(store);
        }
    }

    public static void delete(int recordId) {
        RecordStore store = RecordStoreHelper.openStore("accountRecordStore");
        try {
            store.deleteRecord(recordId);
        } catch (Exception e) {
        } finally {
            RecordStoreHelper.closeStore(store);
        }
    }

    /**
     * The field order must match the reads in load: int, UTF, boolean.
     */
    private static byte[] toBytes(StatusInfo account) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(account.getType());
        dos.writeUTF(account.getNumber());
        dos.writeBoolean(account.isPending());
        dos.flush();
        byte[] data = bos.toByteArray();
        bos.close();
        dos.close();
        return data;
    }

    private static StatusInfo[] load(RecordFilter filter) {
        // The result stays empty when the store cannot be enumerated.
        StatusInfo[] accounts = new StatusInfo[0];
        RecordStore store = RecordStoreHelper.openStore("accountRecordStore");
        try {
            // One buffer is reused for every record. Its fields are self-delimiting, so bytes left
            // over from a longer earlier record are never read.
            byte[] data = new byte[100];
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            RecordEnumeration en = store.enumerateRecords(filter, null, false);
            int i = 0;
            // The array is sized from the enumeration's count; slots stay null if reading stops
            // early.
            accounts = new StatusInfo[en.numRecords()];
            while (en.hasNextElement()) {
                int recordId = en.nextRecordId();
                store.getRecord(recordId, data, 0);
                accounts[i++] = new StatusInfo(recordId, dis.readInt(), dis.readUTF(), dis.readBoolean());
                // This rewinds to offset 0 so the next record is read from the start of the
                // buffer.
                bis.reset();
            }
            bis.close();
            dis.close();
        } catch (Exception e) {
        } finally {
            RecordStoreHelper.closeStore(store);
        }
        return accounts;
    }
}
