import javax.microedition.lcdui.Displayable;

/**
 * OK of a failure dialog (BaseScreen.showErrorAlert): shows the given next screen.
 */
public class ErrorAlertListener extends SuccessAlertListener {
    public ErrorAlertListener(BaseScreen owner, Displayable next) {
        // Unlike CancelCommandListener, the owner is passed on to the superclass.
        super(owner, next);
    }
}
