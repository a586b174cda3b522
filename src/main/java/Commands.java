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

    public static void initCommands()
    {
        cmdAdd = new Command(MessageBundle.lookup("command.add"), 4, 1);
        cmdAgree = new Command(MessageBundle.lookup("command.agree"), 4, 1);
        cmdAgreement = new Command(MessageBundle.lookup("command.agreement"), 4, 1);
        cmdBack = new Command(MessageBundle.lookup("command.back"), 2, 1);
        cmdBalance = new Command(MessageBundle.lookup("command.balance"), 4, 1);
        cmdCancel = new Command(MessageBundle.lookup("command.cancel"), 2, 1);
        cmdChange = new Command(MessageBundle.lookup("command.change"), 4, 1);
        cmdDeleteAll = new Command(MessageBundle.lookup("command.deleteAll"), 4, 1);
        cmdContinue = new Command(MessageBundle.lookup("command.continue"), 4, 1);
        cmdDelete = new Command(MessageBundle.lookup("command.delete"), 4, 1);
        cmdExit = new Command(MessageBundle.lookup("command.exit"), 7, 1);
        cmdFind = new Command(MessageBundle.lookup("command.find"), 4, 1);
        cmdLogin = new Command(MessageBundle.lookup("command.login"), 4, 1);
        cmdNo = new Command(MessageBundle.lookup("command.no"), 2, 1);
        cmdOk = new Command(MessageBundle.lookup("command.ok"), 4, 1);
        cmdSelect = new Command(MessageBundle.lookup("command.select"), 4, 1);
        cmdUpdate = new Command(MessageBundle.lookup("command.update"), 4, 1);
        cmdUpdateMerchants = new Command(MessageBundle.lookup("command.updateMerchants"), 4, 1);
        cmdYes = new Command(MessageBundle.lookup("command.yes"), 4, 1);
    }
}
