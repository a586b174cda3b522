import javax.microedition.lcdui.Displayable;

/**
 * OK of a failure dialog (BaseListScreen.showFailure): shows the given next screen.
 */
public class BackCommandListener extends SuccessAlertListener {
    /**
     * OK leads to next. The first SuccessAlertListener argument is null.
     */
    public BackCommandListener(BaseListScreen owner, Displayable next) {
        super(null, next);
    }
}
