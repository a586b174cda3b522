import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class MerchantRecords {
    public static void saveMerchants(Contact[] contacts) {
        RecordStore store = RecordStoreHelper.openStore("merchantRecordStore");

        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);

            for(int i = 0; i < contacts.length; ++i) {
                Contact contact = contacts[i];
                dataOut.writeUTF(contact.getName());
                dataOut.writeUTF(contact.getPhone() != null?contact.getPhone():"");
                dataOut.writeUTF(contact.getAddress() != null?contact.getAddress():"");
                dataOut.flush();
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

    public static void updateMerchants(Contact[] contacts) {
        RecordStore store = RecordStoreHelper.openStore("merchantRecordStore");

        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);

            for(int i = 0; i < contacts.length; ++i) {
                Contact contact = contacts[i];
                dataOut.writeUTF(contact.getName());
                dataOut.writeUTF(contact.getPhone() != null?contact.getPhone():"");
                dataOut.writeUTF(contact.getAddress() != null?contact.getAddress():"");
                dataOut.flush();
                byte[] data = byteOut.toByteArray();
                store.setRecord(contact.getType(), data, 0, data.length);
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
        Contact[] contacts = new Contact[0];
        RecordStore store = RecordStoreHelper.openStore("merchantRecordStore");
        int index = 0;

        try {
            byte[] data = new byte[100];
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(byteIn);
            RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
            contacts = new Contact[enumeration.numRecords()];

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
                    String name = dataIn.readUTF(), phone = dataIn.readUTF(), address = dataIn.readUTF();
                    contacts[index++] = new Contact(recordId, name, phone.length() > 0 ? phone : null, address.length() > 0 ? address : null);
                    byteIn.reset();
                }

                byteIn.close();
                dataIn.close();
                break;
            }
        } catch (Exception e) {
            // A record that cannot be read ends the list at the merchants read before it.
            Contact[] read = new Contact[index];
            System.arraycopy(contacts, 0, read, 0, index);
            contacts = read;
        } finally {
            RecordStoreHelper.closeStore(store);
        }

        return contacts;
    }
}
