/*
 * Each test stores an account on the phone, logs in, opens one bank menu entry by index, and
 * compares what the screen and Session show with the bank's records read through bankAccount and
 * Bank.holders. The tests cover balance, a transaction found by document number, the statement,
 * card and sheba numbers, and a password change.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Balance (01), document (05), statement (04), numbers (12), password (17). */
public class BankServicesTest extends BankSteps {
    static final String ACC = "0101234567";

    /**
     * Stored at level 0 and not pending, as login requires for reaching the bank menu.
     */
    static void logIn() throws Exception {
        store(0, ACC, false);
        login(ACC, "12345");
    }

    @Test
    public void balanceComesFromTheBank() throws Exception {
        logIn();
        Phone.choose(0);
        CancelScreen before = (CancelScreen) Phone.waitFor(CancelScreen.class);
        Phone.command(Commands.cmdUpdate);
        // Passing the earlier screen makes waitFor wait for a different CancelScreen, the one
        // shown after Update.
        CancelScreen after = (CancelScreen) Phone.waitFor(CancelScreen.class, before);
        String balance = String.valueOf(bankAccount(ACC).balance);
        assertEquals(balance, Session.getBalance());
        // The raw balance must be followed directly by the rial text, with nothing in between.
        assertTrue(Phone.text(), Phone.text().indexOf(balance + MessageBundle.lookup("global.rial")) >= 0);
    }

    @Test
    public void transactionByDocumentNumber() throws Exception {
        logIn();
        // Takes the bank's first transaction for ACC; the detail form's title must be its document
        // number.
        Bank.Tx tx = bankAccount(ACC).txs.get(0);
        Phone.choose(4);
        Phone.waitFor(DocNumberForm.class);
        fill(0, tx.doc);
        Phone.command(Commands.cmdContinue);
        TransactionDetailForm detail = (TransactionDetailForm) Phone.waitFor(TransactionDetailForm.class);
        assertEquals(tx.doc, detail.getTitle());
        String shown = Phone.text();
        assertTrue(shown, shown.indexOf(MessageBundle.getDescription(tx.desc)) >= 0);
        assertTrue(shown, shown.indexOf(tx.credit + MessageBundle.lookup("global.rial")) >= 0);
        assertTrue(shown, shown.indexOf(MessageBundle.getChannelName(tx.channel)) >= 0);
        assertTrue(shown, shown.indexOf(tx.branch) >= 0);
    }

    @Test
    public void statementListsTheLastTransactions() throws Exception {
        logIn();
        Bank.Account a = bankAccount(ACC);
        Phone.choose(5);
        BalanceScreen statement = (BalanceScreen) Phone.waitFor(BalanceScreen.class);
        // At most four transaction rows are expected; with six transactions n is 4, so the list
        // holds 6 items including the opening and closing lines.
        int n = Math.min(4, a.txs.size());
        assertEquals("opening, " + n + " rows, closing", n + 2, statement.size());
        // Here the closing balance is compared in its formatted form, unlike the raw number in
        // balanceComesFromTheBank.
        String closing = AmountFormatter.format(String.valueOf(a.balance));
        assertEquals(closing, Session.getBalance());
        assertTrue(Phone.text(), Phone.text().endsWith(MessageBundle.lookup("body.finalBalance") + closing
                + MessageBundle.lookup("global.rial")));
        // Item 1 is the first row after the opening line, the oldest of the last n transactions:
        // with 10 transactions and n = 4 it is index 6.
        Phone.choose(1);
        TransactionDetailForm detail = (TransactionDetailForm) Phone.waitFor(TransactionDetailForm.class);
        assertEquals(a.txs.get(a.txs.size() - n).doc, detail.getTitle());
    }

    @Test
    public void cardAndShebaNumbers() throws Exception {
        logIn();
        Phone.choose(6);
        NumbersMenu numbers = (NumbersMenu) Phone.waitFor(NumbersMenu.class);
        assertEquals("6274001234567890", Session.getCardNumber());
        assertEquals(bankAccount(ACC).sheba, Session.getShabaNumber());
        String shown = Phone.text();
        assertTrue(shown, shown.indexOf("6274001234567890") >= 0 && shown.indexOf(bankAccount(ACC).sheba) >= 0);
    }

    @Test
    public void changeBankPassword() throws Exception {
        // Uses a separate account, so ACC's password stays unchanged for the other tests.
        store(0, "0305551234", false);
        BankMenuScreen menu = login("0305551234", "34567");
        Phone.choose(7);
        Phone.waitFor(ChangePasswordScreen.class);
        fill(0, "34567");
        fill(1, "76543");
        fill(2, "76543");
        Phone.command(Commands.cmdContinue);
        assertDialog(MessageBundle.formatSingle("message.success", MessageBundle.lookup("menu.changePassword")));
        // Checks both the bank's record and the session copy that later requests send.
        assertEquals("76543", Bank.holders.get("0305551234").password);
        assertEquals("later requests send the new password", "76543", Session.getPassword());
        answer(true);
        // OK must return to the same bank menu instance that login returned.
        assertSame(menu, Phone.waitFor(BankMenuScreen.class));
    }
}
