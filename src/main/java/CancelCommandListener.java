import javax.microedition.lcdui.Displayable;

/**
 * OK of a success dialog (BaseListScreen.showSuccess): shows the given next screen.
 */
public class CancelCommandListener extends SuccessAlertListener {
    public CancelCommandListener(BaseListScreen owner, Displayable next) {
        // The owner is not passed on; the superclass receives null.
        super(null, next);
    }
}
