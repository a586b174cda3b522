import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

/**
 * Accepts or rejects a Record based on an integer key.
 */
class IntRecordFilter implements RecordFilter {

    private int uniqueId;
    private ByteArrayInputStream byteInput = null;
    private DataInputStream datInput = null;

    /**
     * Construct a record filter accepting {@code uniqueId}.
     *
     * @param uniqueId accepted UID.
     */
    public IntRecordFilter(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Match record data to accepted ID.
     *
     * @param candidate record data.
     */
    public boolean matches(byte[] candidate) {
        boolean isMatched = false;
        try {
            //Read UniqueId From Record
            byteInput = new java.io.ByteArrayInputStream(candidate);
            datInput = new java.io.DataInputStream(byteInput);
            // Only the leading int is compared; the rest of the record is ignored.
            int id = datInput.readInt();

            isMatched = (uniqueId == id);

        } catch (Exception ex) {

            isMatched = false;
        }
        return isMatched;
    }
}
