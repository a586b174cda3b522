/*
 * Persists transaction-log entries as one RMS record each, reads them all back newest first and
 * deletes them by record id. saveLog and loadLogs must agree on the field order. loadLogs sets
 * each LogRecord's id to its record id, which is what deleteLogArray deletes by. Each method opens
 * the store itself and closes it in finally.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Reads and writes the transaction log in "logRecordStore". A record holds date (UTF), time (UTF),
 * account (UTF), service code (UTF), tracking number (UTF) and the save time (long). Any exception
 * is swallowed.
 */
public class LogStore {

    public static void saveLog(LogRecord r) {
        RecordStore logs = RecordStoreHelper.openStore("logRecordStore");
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeUTF(r.getDate());
            dos.writeUTF(r.getTime());
            dos.writeUTF(r.getAccount());
            dos.writeUTF(r.getServiceCode());
            dos.writeUTF(r.getTrackingNumber());
            dos.writeLong(r.getTimestamp());
            // Flushing before toByteArray makes sure every written field is in the byte array that
            // becomes the record.
            dos.flush();
            byte[] data = bos.toByteArray();
            logs.addRecord(data, 0, data.length);
            bos.close();
            dos.close();
        } catch (Exception e) {
        } finally {
            RecordStoreHelper.closeStore(logs);
        }
    }

    /**
     * Newest first: RecordKeyComparator orders on the leading date and time.
     */
    public static LogRecord[] loadLogs() {
        // Starts empty so a failure before the count is known returns no entries; a failure inside
        // the loop leaves the later slots of the sized array null.
        LogRecord[] records = new LogRecord[0];
        RecordStore logs = RecordStoreHelper.openStore("logRecordStore");
        try {
            // One 200-byte buffer is reused for every record: getRecord overwrites it from offset
            // 0, and bis.reset() rewinds the stream to its start for the next one.
            byte[] data = new byte[200];
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            RecordEnumeration en = logs.enumerateRecords(null, new RecordKeyComparator(), false);
            int i = 0;
            records = new LogRecord[en.numRecords()];
            while (en.hasNextElement()) {
                int recordId = en.nextRecordId();
                logs.getRecord(recordId, data, 0);
                String date = dis.readUTF();
                String time = dis.readUTF();
                // The inline arguments are evaluated left to right, so after date and time they
                // read account, service code, tracking number and save time in the stored order.
                records[i++] = new LogRecord(recordId, dis.readUTF(), dis.readUTF(), date, time, dis.readUTF(), dis.readLong());
                bis.reset();
            }
            bis.close();
            dis.close();
        } catch (Exception e) {
        } finally {
            RecordStoreHelper.closeStore(logs);
        }
        return records;
    }

    /**
     * logs holds LogRecord objects as loadLogs returned them.
     */
    public static void deleteLogs(Vector logs) {
        LogRecord[] records = new LogRecord[logs.size()];
        logs.copyInto(records);
        deleteLogArray(records);
    }

    public static void deleteLogArray(LogRecord[] records) {
        RecordStore logs = RecordStoreHelper.openStore("logRecordStore");
        try {
            for (int i = 0; i < records.length; i++) {
                // An exception ends the loop, so records after the failing one stay in the store.
                logs.deleteRecord(records[i].getId());
            }
        } catch (Exception e) {
        } finally {
            RecordStoreHelper.closeStore(logs);
        }
    }
}
