import javax.microedition.lcdui.Displayable;

/**
 * OK of a failure dialog (BaseScreen2.showFailure): shows the given next screen.
 */
public class BackCommandListener extends SuccessAlertListener {
    public BackCommandListener(BaseScreen2 owner, Displayable next) {
        super(null, next);
    }
}
