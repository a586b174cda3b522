import javax.microedition.lcdui.Displayable;

/**
 * Steps of the bank service tests that Phone lacks: store an account, log in with any account,
 * pick a drop-down entry, fill a given field, answer a new dialog. The bank stand-in (class Bank)
 * runs in the same JVM, so tests read its state to check what a request did.
 */
abstract class BankSteps {
    /**
     * This is the dialog dialog() last returned. The next call waits for a different one, so a
     * dialog still showing is not read twice.
     */
    private static Displayable lastDialog;

    /** Stores an account (type 0) or card (type 1) on the phone, as a 50/51 reply does. */
    static void store(int level, String number, boolean pending) throws Exception {
        // home() also starts the phone on the first call.
        Phone.home();
        if (AccountRepository.findAccount(number) == null) {
            // The account is added straight to the store without any request to the bank.
            AccountRepository.addAccount(new StatusInfo(0, level, number, pending));
        }
    }

    /** From the home menu: bank entry, choose the stored account, type the password, Login. */
    static void submitLogin(String number, String password) throws Exception {
        Phone.home();
        Phone.choose(0);
        Phone.waitFor(AccountScreen.class);
        StatusInfo[] all = AccountRepository.getAccounts();
        // This selects the entry at the account's position in the store. An unknown number leaves
        // the selection unchanged.
        for (int i = 0; i < all.length; i++) {
            if (all[i].getNumber().equals(number)) {
                choose(0, i);
            }
        }
        fill(1, password);
        Phone.command(Commands.cmdLogin);
    }

    /** Logs in with a stored, not pending account and returns the bank menu. */
    static BankMenuScreen login(String number, String password) throws Exception {
        submitLogin(number, password);
        return (BankMenuScreen) Phone.waitFor(BankMenuScreen.class);
    }

    /** Opens the drop-down that is item `item` of the showing form and picks entry `index`. */
    static void choose(int item, int index) {
        BaseDisplayable s = (BaseDisplayable) Phone.current();
        s.container.setFocus(item);
        ChoiceList list = (ChoiceList) s.container.getItem(item);
        // The first FIRE opens the list and the second picks the focused entry.
        Phone.press(Phone.FIRE);
        // There are at most 20 moves, so an unreachable index ends in the check below instead of
        // looping.
        for (int i = 0; i < 20 && list.focusIndex != index; i++) {
            Phone.press(list.focusIndex < index ? Phone.DOWN : Phone.UP);
        }
        Phone.press(Phone.FIRE);
        if (list.getSelectedIndex() != index) {
            throw new AssertionError("could not choose entry " + index + ": " + Phone.text());
        }
    }

    /** Types digits into the input field that is item `item` of the showing form. */
    static void fill(int item, String digits) {
        BaseDisplayable s = (BaseDisplayable) Phone.current();
        s.container.setFocus(item);
        InputField field = (InputField) s.container.getItem(item);
        // The field is cleared first so that its text ends up exactly equal to digits.
        while (field.getText().length() > 0) {
            Phone.press(Phone.CLEAR);
        }
        Phone.type(digits);
        if (!field.getText().equals(digits)) {
            throw new AssertionError("typed " + digits + ", field holds " + field.getText());
        }
    }

    /** Waits for a dialog other than the last one seen (success, error, confirm); its text. */
    static String dialog() {
        lastDialog = Phone.waitFor(FormScreen.class, lastDialog);
        return Phone.text();
    }

    /** Waits for the next dialog and checks that it shows that message. */
    static void assertDialog(String message) {
        String shown = dialog();
        // The message must be the last line of the dialog's text.
        if (!shown.endsWith("\n" + message)) {
            throw new AssertionError("expected dialog " + message + ", shown: " + shown);
        }
    }

    /** Answers the showing dialog, or the next one: Yes or OK (left soft key), No (right). */
    static void answer(boolean yes) {
        // If the screen shown is not the last dialog seen, this first waits for a new one.
        if (Phone.current() != lastDialog) {
            dialog();
        }
        Phone.press(yes ? Phone.LEFT : Phone.RIGHT);
    }

    static Bank.Account bankAccount(String number) {
        return (Bank.Account) Bank.holders.get(number);
    }
}
