/*
 * Stores SMS centre numbers in the record store "smsCenterRecordStore", one UTF string per record.
 * Both save methods delete the whole store first, so it ends up holding only the new list.
 * loadCenters builds one SenderFilter per record, paired with that record's id. Every method
 * swallows exceptions and closes the store in finally.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Cache {

    private static final String[] defaultNumbers = {"555123"};  

    public static void saveCenters(SenderFilter[] centers) {                
        // The store is deleted first, so saving replaces the old records instead of adding to
        // them.
        RecordStoreHelper.deleteStore("smsCenterRecordStore");
        RecordStore scRS = RecordStoreHelper.openStore("smsCenterRecordStore");
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream( bos );
            int i = 0;
            while(i < centers.length) {
                dos.writeUTF(centers[i].getNumber() );
                // The stream is flushed before toByteArray. bos is then reset, so each record
                // holds only its own number.
                dos.flush();
                byte[] byteData = bos.toByteArray();
                scRS.addRecord(byteData, 0, byteData.length);
                bos.reset();
                i++;
            }
            bos.close();
            dos.close();
        } catch (Exception e) {
            return;
        } finally {
            RecordStoreHelper.closeStore(scRS);
        }
    }

    public static SenderFilter[] loadCenters() {
        SenderFilter[] smsCenters = new SenderFilter[0];
        RecordStore scRS = RecordStoreHelper.openStore("smsCenterRecordStore");
        try {
            byte[] recData = new byte[100];
            ByteArrayInputStream bis = new ByteArrayInputStream(recData);
            DataInputStream dis = new DataInputStream( bis );

            RecordEnumeration en = scRS.enumerateRecords( null, null, false);
            int i=0;
            // The array is sized from numRecords. If an exception stops the loop early, the slots
            // not yet filled stay null.
            smsCenters = new SenderFilter[en.numRecords()];
            while ( en.hasNextElement() ) {
                 int recordId = en.nextRecordId();
                 scRS.getRecord(recordId, recData, 0);
                 smsCenters[i++] = new SenderFilter(recordId, dis.readUTF() );
                 // reset rewinds the stream to the start of the shared buffer for the next record.
                 bis.reset();
            }
        bis.close();
        dis.close();
        } catch (Exception e) {
           return smsCenters;
        }finally {
            RecordStoreHelper.closeStore(scRS);
        }
        return smsCenters;
    }

    public static void saveDefaults() {
        RecordStoreHelper.deleteStore("smsCenterRecordStore");
        RecordStore scRS = RecordStoreHelper.openStore("smsCenterRecordStore");
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream( bos );
            int i = 0;
            while(i < defaultNumbers.length) {
                // The id i+1 is used only to build the filter; only the number is stored.
                dos.writeUTF(new SenderFilter(i+1, defaultNumbers[i]).getNumber());
                dos.flush();
                byte[] byteData = bos.toByteArray();
                scRS.addRecord(byteData, 0, byteData.length);
                bos.reset();
                i++;
            }
            bos.close();
            dos.close();
        } catch (Exception e) {
            return;
        } finally {
            RecordStoreHelper.closeStore(scRS);
        }

    }
}
