/**
 * An SMS centre number, a sender whose messages are taken.
 * 
 * 
 */
public class SenderFilter {
    /** The record id. */
    private int id;

    /** The SMS centre number. */
    private String number;

    /**
     * Creates an SMS centre with its record id and number.
     * 
     * @param id the record id
     * @param number the SMS centre number
     */
    public SenderFilter(int id, String number) {
        this.id = id;
        this.number = number;
    }

    /**
     * Creates an SMS centre with its number only.
     * 
     * @param number
     *            the SMS centre number
     */
    public SenderFilter(String number) {
        // Leaves id at its default 0.
        this.number = number;
    }

    /**
     * Returns the SMS centre number.
     * 
     * @return the SMS centre number
     */
    public String getNumber() {
        return number;
    }
}
