import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

/**
 * Accepts or rejects a Record based on an integer key.
 */
class IntRecordFilter implements RecordFilter {

    private int type;
    private ByteArrayInputStream byteInput = null;
    private DataInputStream datInput = null;

    /**
     * Construct a record filter accepting {@code type}.
     *
     * @param type accepted type.
     */
    public IntRecordFilter(int type) {
        this.type = type;
    }

    /**
     * Match record data to accepted ID.
     *
     * @param candidate record data.
     */
    public boolean matches(byte[] candidate) {
        boolean isMatched = false;
        try {
            //Read the type from the record
            byteInput = new java.io.ByteArrayInputStream(candidate);
            datInput = new java.io.DataInputStream(byteInput);
            // Only the leading int is compared; the rest of the record is ignored.
            int storedType = datInput.readInt();

            isMatched = (type == storedType);

        } catch (Exception ex) {

            isMatched = false;
        }
        return isMatched;
    }
}
