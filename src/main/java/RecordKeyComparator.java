/*
 * Orders record-store records whose bytes begin with two UTF strings, a key and then a sub key.
 * Each compare reads both strings from each record through new streams held in fields, and closes
 * them afterwards. Larger keys come first.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

class RecordKeyComparator implements RecordComparator {
    private byte[] buffer = new byte[100];
    private ByteArrayInputStream byteStream = null;
    private DataInputStream dataStream = null;

    RecordKeyComparator() {
    }

    public int compare(final byte[] record1, final byte[] record2) {
        try {
            int maxSize = Math.max(record1.length, record2.length);
            if (maxSize > buffer.length)
                buffer = new byte[maxSize];
            this.byteStream = new ByteArrayInputStream(record1);
            this.dataStream = new DataInputStream(this.byteStream);
            String key1 = dataStream.readUTF();
            String subKey1 = dataStream.readUTF();
            this.byteStream = new ByteArrayInputStream(record2);
            this.dataStream = new DataInputStream(this.byteStream);
            String key2 = dataStream.readUTF();
            String subKey2 = dataStream.readUTF();
            // records are ordered descending by key, then by sub key
            int result = key1.compareTo(key2);
            // RecordComparator's -1 means the first record precedes. So keys "B" and "A" give -1
            // and "B" comes first, and equal keys compare their sub keys the same way.
            if (result == 0) {
                result = subKey1.compareTo(subKey2);
                if (result == 0)
                    return 0;
                if (result > 0)
                    return -1;
                return 1;
            }
            else if (result > 0) {
                return -1;
            }
            else {
                return 1;
            }
        } catch (Exception e) {
            // A record that cannot be read as two UTF strings compares as equivalent to any other.
            return 0;
        } finally {
            // The streams are closed after every comparison, on each return path.
            closeStreams();
        }
    }

    private void closeStreams() {
        try {
            if (byteStream != null)
                byteStream.close();
            if (dataStream != null)
                dataStream.close();
        } catch (Exception e) {
        }
    }
}
