import javax.microedition.lcdui.Command;

/**
 * A listener pattern that gets invoked by form items.
 */
public interface CommandHandler {

    /**
     * Notification of a command event.
     *
     * @param command command.
     * @param sender item that invoked this method.
     */
    void onCommand(Command command, Item sender);

}
