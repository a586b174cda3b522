/*
 * Holds the shared soft-key commands, all created in one batch by initCommands. Every field is
 * null until initCommands runs, and it reads its labels from MessageBundle, so the bundle must be
 * usable first. Screens compare these commands by identity, as BaseForm does with cmdBack and
 * cmdCancel. Calling initCommands again therefore replaces the objects, and screens still holding
 * the old ones no longer match.
 */
import javax.microedition.lcdui.Command;

public class Commands
{

    public static Command cmdAdd;
    public static Command cmdAgree;
    public static Command cmdAgreement;
    public static Command cmdBack;
    public static Command cmdBalance;
    public static Command cmdCancel;
    public static Command cmdChange;
    public static Command cmdDeleteAll;
    public static Command cmdContinue;
    public static Command cmdDelete;
    public static Command cmdExit;
    public static Command cmdFind;
    public static Command cmdLogin;
    public static Command cmdNo;
    public static Command cmdOk;
    public static Command cmdSelect;
    public static Command cmdUpdate;
    public static Command cmdUpdateMerchants;
    public static Command cmdYes;

    /**
     * Back, cancel and no use the BACK type, exit uses EXIT, and the rest use OK, so the device
     * can place each on its matching key. All share priority 1, which leaves their relative order
     * to the device.
     */
    public static void initCommands()
    {
        cmdAdd = new Command(MessageBundle.lookup("command.add"), Command.OK, 1);
        cmdAgree = new Command(MessageBundle.lookup("command.agree"), Command.OK, 1);
        cmdAgreement = new Command(MessageBundle.lookup("command.agreement"), Command.OK, 1);
        cmdBack = new Command(MessageBundle.lookup("command.back"), Command.BACK, 1);
        cmdBalance = new Command(MessageBundle.lookup("command.balance"), Command.OK, 1);
        cmdCancel = new Command(MessageBundle.lookup("command.cancel"), Command.BACK, 1);
        cmdChange = new Command(MessageBundle.lookup("command.change"), Command.OK, 1);
        cmdDeleteAll = new Command(MessageBundle.lookup("command.deleteAll"), Command.OK, 1);
        cmdContinue = new Command(MessageBundle.lookup("command.continue"), Command.OK, 1);
        cmdDelete = new Command(MessageBundle.lookup("command.delete"), Command.OK, 1);
        cmdExit = new Command(MessageBundle.lookup("command.exit"), Command.EXIT, 1);
        cmdFind = new Command(MessageBundle.lookup("command.find"), Command.OK, 1);
        cmdLogin = new Command(MessageBundle.lookup("command.login"), Command.OK, 1);
        cmdNo = new Command(MessageBundle.lookup("command.no"), Command.BACK, 1);
        cmdOk = new Command(MessageBundle.lookup("command.ok"), Command.OK, 1);
        cmdSelect = new Command(MessageBundle.lookup("command.select"), Command.OK, 1);
        cmdUpdate = new Command(MessageBundle.lookup("command.update"), Command.OK, 1);
        cmdUpdateMerchants = new Command(MessageBundle.lookup("command.updateMerchants"), Command.OK, 1);
        cmdYes = new Command(MessageBundle.lookup("command.yes"), Command.OK, 1);
    }
}
