/*
 * Stores merchants in a record store, one record per merchant holding three UTF strings: code,
 * Persian name, English name. saveMerchants appends new records, updateMerchants overwrites the
 * records whose ids the contacts carry, and loadMerchants reads every record back into contacts
 * keyed by record id. Each method opens the store, and closes it in a finally block; any exception
 * ends the work and is dropped.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class MerchantRecords {
    public static void saveMerchants(Contact[] merchants) {
        RecordStore store = RecordStoreHelper.openStore("merchantRecordStore");

        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);

            // Each merchant is serialised on its own and added as a new record; a failure stops
            // the loop but records already added stay.
            for(int i = 0; i < merchants.length; ++i) {
                Contact merchant = merchants[i];
                dataOut.writeUTF(merchant.getCode());
                // A missing name is written as an empty string, so all three fields are always
                // present.
                dataOut.writeUTF(merchant.getPersianName() != null?merchant.getPersianName():"");
                dataOut.writeUTF(merchant.getEnglishName() != null?merchant.getEnglishName():"");
                dataOut.flush();
                // flush pushes the data stream's bytes into the buffer before they are copied;
                // reset then empties it for the next merchant.
                byte[] data = byteOut.toByteArray();
                store.addRecord(data, 0, data.length);
                byteOut.reset();
            }

            byteOut.close();
            dataOut.close();
        } catch (Exception e) {
            ;
        } finally {
            RecordStoreHelper.closeStore(store);
        }

    }

    public static void updateMerchants(Contact[] merchants) {
        RecordStore store = RecordStoreHelper.openStore("merchantRecordStore");

        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);

            for(int i = 0; i < merchants.length; ++i) {
                Contact merchant = merchants[i];
                dataOut.writeUTF(merchant.getCode());
                dataOut.writeUTF(merchant.getPersianName() != null?merchant.getPersianName():"");
                dataOut.writeUTF(merchant.getEnglishName() != null?merchant.getEnglishName():"");
                dataOut.flush();
                byte[] data = byteOut.toByteArray();
                // The contact's id must be an existing record id, such as one set by
                // loadMerchants.
                store.setRecord(merchant.getId(), data, 0, data.length);
                byteOut.reset();
            }

            byteOut.close();
            dataOut.close();
        } catch (Exception e) {
            ;
        } finally {
            RecordStoreHelper.closeStore(store);
        }

    }

    public static Contact[] loadMerchants() {
        Contact[] merchants = new Contact[0];
        RecordStore store = RecordStoreHelper.openStore("merchantRecordStore");
        int index = 0;

        try {
            // The buffer starts at 100 bytes and is only ever replaced by a larger one.
            byte[] data = new byte[100];
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(byteIn);
            // No filter or comparator, and the enumeration is not kept updated, so the order is
            // whatever the store gives.
            RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
            // The array has one slot per record at enumeration time.
            merchants = new Contact[enumeration.numRecords()];

            while(true) {
                while(enumeration.hasNextElement()) {
                    int recordId = enumeration.nextRecordId();
                    if(store.getRecordSize(recordId) > data.length) {
                        // A record larger than the buffer is read through a buffer of its size.
                        data = new byte[store.getRecordSize(recordId)];
                        byteIn = new ByteArrayInputStream(data);
                        dataIn = new DataInputStream(byteIn);
                    }
                    store.getRecord(recordId, data, 0);
                    // A name stored as "" (none in that language) reads back as null.
                    String code = dataIn.readUTF(), persianName = dataIn.readUTF(), englishName = dataIn.readUTF();
                    merchants[index++] = new Contact(recordId, code, persianName.length() > 0 ? persianName : null, englishName.length() > 0 ? englishName : null);
                    // reset rewinds the stream to the start of the shared buffer; bytes left from
                    // a longer earlier record are never reached because each UTF string carries
                    // its own length.
                    byteIn.reset();
                }

                byteIn.close();
                dataIn.close();
                // The outer loop runs once; break leaves it after all records are read.
                break;
            }
        } catch (Exception e) {
            // A record that cannot be read ends the list at the merchants read before it.
            Contact[] read = new Contact[index];
            System.arraycopy(merchants, 0, read, 0, index);
            merchants = read;
        } finally {
            RecordStoreHelper.closeStore(store);
        }

        return merchants;
    }
}
