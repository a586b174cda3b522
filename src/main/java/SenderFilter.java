/**
 * A single sender filter.
 * 
 * 
 */
public class SenderFilter {
    /** The filter code. */
    private int code;

    /** The filter text. */
    private String text;

    /**
     * Creates a new filter with a code and a text.
     * 
     * @param code the filter code
     * @param text the filter text
     */
    public SenderFilter(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * Creates a new filter with a text only.
     * 
     * @param text
     *            the filter text
     */
    public SenderFilter(String text) {
        // Leaves code at its default 0.
        this.text = text;
    }

    /**
     * Returns the sender filter text.
     * 
     * @return the filter text
     */
    public String getText() {
        return text;
    }
}
