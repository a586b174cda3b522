/**
 * Checked exception whose every instance carries the same fixed no-account message.
 */
public class NoAccountException extends Exception {
    public NoAccountException() {
        super("No account or card is defined in this application.");
    }
}
