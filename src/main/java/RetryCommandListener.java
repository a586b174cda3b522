/*
 * Handles the answer to a retry prompt for an SMS fallback send. Yes runs the task on a new
 * thread, and any other command reports error "202" to the task's response listener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class RetryCommandListener implements CommandListener {
    private final SmsFallbackSender task;

    RetryCommandListener(final SmsFallbackSender task) {
        this.task = task;
    }

    public void commandAction(final Command command, final Displayable displayable) {
        if (command == Commands.cmdYes) {
            Thread thread = new Thread(task);
            thread.start();
        } else {
            task.responseListener.onError("202");
        }
    }
}
