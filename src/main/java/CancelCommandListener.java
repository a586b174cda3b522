import javax.microedition.lcdui.Displayable;

/**
 * OK of a success dialog (BaseScreen2.showSuccess): shows the given next screen.
 */
public class CancelCommandListener extends SuccessAlertListener {
    public CancelCommandListener(BaseScreen2 owner, Displayable next) {
        super(null, next);
    }
}
