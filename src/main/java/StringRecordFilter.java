import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

/**
 * Accepts or rejects a Record based on a string key.
 */
class StringRecordFilter implements RecordFilter {

    /*
     * The number is stored as a UTF string after the record's leading integer.
     */

    private String number;
    private ByteArrayInputStream byteInput = null;
    private DataInputStream datInput = null;

    public StringRecordFilter(String number) {
        this.number = number;
    }

    /**
     * Exact, case-sensitive match. Data too short or with a malformed UTF length prefix is
     * rejected rather than thrown.
     */
    public boolean matches(byte[] candidate) {
        boolean isMatched = false;
        try {
            //Skip the type, then read the number
            byteInput = new java.io.ByteArrayInputStream(candidate);
            datInput = new java.io.DataInputStream(byteInput);
            datInput.readInt();
            String storedNumber = datInput.readUTF();

            if (storedNumber.equals(number)) {
                isMatched = true;
            }
        } catch (Exception ex) {
            isMatched = false;
        }
        return isMatched;
    }
}
