import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class PayeeStore {

    /**
     * Writes one payee as a new record. The field order (name, type, holderName, companyName, number) must
     * match the read order in loadPayees. Any exception is swallowed, and the store is closed
     * either way.
     */
    public static void savePayee(RecordEntry r) {
        RecordStore payees = RecordStoreHelper.openStore("payeeRecordStore");
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream( bos );

                dos.writeUTF(r.getName());
                dos.writeInt(r.getType());
                dos.writeUTF(r.getHolderName());
                dos.writeUTF(r.getCompanyName());
                dos.writeUTF(r.getNumber());

                dos.flush();
                byte[] byteData = bos.toByteArray();
                // The new record id is kept on the entry, so it can be deleted by it later.
                r.setId(payees.addRecord(byteData, 0, byteData.length));
                bos.close();
                dos.close();

        } catch (Exception e) {
            return;
        } finally {
            RecordStoreHelper.closeStore(payees);
        }
    }

    /**
     * id is the record id that loadPayees passed to RecordEntry. Returns false on any exception.
     */
    public static boolean deletePayee(int id) {
        RecordStore payees = RecordStoreHelper.openStore("payeeRecordStore");
        try {
            payees.deleteRecord(id);
        } catch (Exception e) {
            return false;
        } finally {
            RecordStoreHelper.closeStore(payees);

        }
        return true;
    }

    public static RecordEntry[] loadPayees() {
        RecordEntry[] recordEntries = new RecordEntry[0];
        RecordStore payees = RecordStoreHelper.openStore("payeeRecordStore");
        int i=0;
        try {
            // Every record is copied into this one buffer, grown for a larger record. bis.reset()
            // rewinds the stream to its start, so each record is read from offset 0.
            byte[] recData = new byte[500];
            ByteArrayInputStream bis = new ByteArrayInputStream(recData);
            DataInputStream dis = new DataInputStream( bis );

            RecordEnumeration en = payees.enumerateRecords( null, null, false);
            // The array is sized from numRecords. If an exception stops the loop early, only the
            // payees read before it are returned.
            recordEntries = new RecordEntry[en.numRecords()];
            while ( en.hasNextElement() ) {
                 int recordId = en.nextRecordId();
                 if (payees.getRecordSize(recordId) > recData.length) {
                     recData = new byte[payees.getRecordSize(recordId)];
                     bis = new ByteArrayInputStream(recData);
                     dis = new DataInputStream( bis );
                 }
                 payees.getRecord(recordId, recData, 0);
                 recordEntries[i] = new RecordEntry(recordId, dis.readUTF(), dis.readInt(), dis.readUTF(), dis.readUTF(), dis.readUTF());
                 i++;
                 bis.reset();
            }
        bis.close();
        dis.close();
        } catch (Exception e) {
           RecordEntry[] read = new RecordEntry[i];
           System.arraycopy(recordEntries, 0, read, 0, i);
           return read;
        }finally {
            RecordStoreHelper.closeStore(payees);
        }
        return recordEntries;
    }
}
