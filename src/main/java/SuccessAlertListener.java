import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * OK of a success dialog (BaseScreen.showSuccessAlert): shows the given next screen. The other
 * dialog listeners (ErrorAlertListener, CancelCommandListener, BackCommandListener) reuse it.
 */
public class SuccessAlertListener implements CommandListener {
    private Displayable next;

    /**
     * The owner is not kept; only the next screen is.
     */
    public SuccessAlertListener(BaseScreen owner, Displayable next) {
        this.next = next;
    }

    public void commandAction(Command command, Displayable screen) {
        // Every command of the dialog leads to next, whichever command or screen fired it.
        SepahMIDlet.getInstance().showScreen(next);
    }
}
