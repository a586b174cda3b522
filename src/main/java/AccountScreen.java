/*
 * Lets the user pick a stored account or card and log in to the bank with its password. The
 * constructor fills a popup list in the same order as the accounts array, so a list index selects
 * an account. The login command sends request "10" with this screen as the listener for the reply,
 * and processResponse copies the reply into Session and starts the idle timer before opening the
 * next screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Bank login: choose a stored account or card, enter its bank password and send request "10".
 * The reply fills the session and opens the bank menu, or the password change for a pending
 * account.
 */
public class AccountScreen extends BaseForm {
    private Displayable parent;
    private StatusInfo[] accounts;
    private ChoiceList accountList;
    private InputField passwordField;

    /**
     * Throws when no account or card is stored.
     */
    public AccountScreen(Displayable parent) throws NoAccountException {
        super(MessageBundle.lookup("menu.bank"));
        this.parent = parent;
        accounts = AccountRepository.getAccounts();
        // Thrown before any item is built, so callers must handle the case where no account is
        // stored.
        if (accounts.length == 0)
            throw new NoAccountException();
        // List positions follow the accounts array.
        accountList = new ChoiceList(MessageBundle.lookup("menu.accountsCards"), Choice.POPUP);
        for (int i = 0; i < accounts.length; i++) {
            accountList.append(accounts[i].getNumber(), null);
        }
        passwordField = new InputField(MessageBundle.lookup("label.password"), null, 12,
                TextField.NUMERIC | TextField.PASSWORD);
        addItem(accountList);
        addItem(passwordField);

        addCommand(Commands.cmdLogin);
        addCommand(Commands.cmdBack);
        setCommandListener(this);
    }

    public void handleCommand(Command command, Displayable screen) {
        if (command == Commands.cmdLogin) {
            StatusInfo account = accounts[accountList.getSelectedIndex()];
            WaitScreen busyScreen = new WaitScreen();
            showScreen(busyScreen);
            SendDispatcher.sendRequest(new ServiceMessage("10", account.getType(), account.getNumber(),
                    passwordField.getText(), "0", null), this, busyScreen);
        } else {
            // Every other command, including cmdBack, returns to the screen that opened this one.
            showScreen(parent);
        }
    }

    public Vector validateInput() {
        Vector errors = new Vector();
        // An empty password reports the required error and one to four digits the invalid error;
        // the field itself limits input to 12 digits.
        if (passwordField.getText().length() == 0)
            errors.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.password")));
        else if (passwordField.getText().length() < 5)
            errors.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.password")));
        return errors;
    }

    /**
     * Reply payload: mask#loginType#flags#business#terminalId#day#yyyyMMdd#HH:MM:SS#serverMillis#idleMinutes.
     */
    public void processResponse(ServiceMessage response) {
        // The account comes from the list's selection when the reply arrives, using the same index
        // as when the request was sent.
        StatusInfo account = accounts[accountList.getSelectedIndex()];
        DelimitedText tokens = new DelimitedText(response.getPayload(), "#");
        // Values cached for a previous account (balance, card and Sheba numbers) are dropped.
        Session.reset();
        Session.setAccount(account);
        Session.setPassword(passwordField.getText());
        // Tokens are read strictly in order, each nextToken consuming one field; a non-numeric
        // mask, day, millis or idle value makes parseInt or parseLong throw NumberFormatException.
        Session.setServiceMask(Integer.parseInt(tokens.nextToken()));
        Session.setLoginType(tokens.nextToken());
        Session.setFlags(tokens.nextToken());
        // Only the exact token "1" marks a business session.
        Session.setBusiness("1".equals(tokens.nextToken()));
        Session.setTerminalId(tokens.nextToken());
        Session.setDay(Integer.parseInt(tokens.nextToken()));
        Session.setDate(tokens.nextToken());
        Session.setTime(tokens.nextToken());
        long serverMillis = Long.parseLong(tokens.nextToken());
        // The server time and the idle minutes, the tenth token, both go to BusyGuard.
        BusyGuard.startTimer(serverMillis, Integer.parseInt(tokens.nextToken()));
        // The token after the idle minutes is stored as the balance.
        Session.setBalance(tokens.nextToken());
        // A pending account goes to the password change first, which gets parent and the flag
        // true.
        if (account.isPending())
            showScreen(new ChangePasswordScreen(parent, true));
        else
            showScreen(SepahMIDlet.getInstance().createBankMenu());
    }
}
