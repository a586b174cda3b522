/*
 * Runs the bank payment services end to end on the phone and checks their effect on the bank's
 * accounts, bills, purchases and one-time codes. Each test stores and logs in an account, opens a
 * bank menu entry, fills the form by field index, answers the confirm dialog and ends in
 * assertDone. That helper matches the shown success text against the tracking document of the
 * account's newest transaction. Balances are read before each payment and compared after it, so
 * each test only checks the change it makes.
 */
import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

/** Transfer (21, 11; 14 and a one-time code), bill payment (06), purchase (58, 82, 07). */
public class PaymentsTest extends BankSteps {
    static final String ALI = "0101234567", SARA = "0209876543";

    @Test
    public void transferToATypedAccountAfterTheNameLookup() throws Exception {
        store(0, ALI, false);
        login(ALI, "12345");
        // Balances are read after login, so earlier tests in this JVM do not affect the expected
        // sums.
        long from = bankAccount(ALI).balance, to = bankAccount(SARA).balance;
        Phone.choose(1);
        Phone.waitFor(PayScreen.class);
        fill(2, SARA);
        fill(3, "100000");
        fill(4, "4321");
        Phone.command(Commands.cmdContinue);
        // The confirm must carry the payee's holder name from the name lookup, the typed account
        // and the amount with thousands separators.
        String confirm = dialog();
        assertTrue("21 reply's holder name in: " + confirm, confirm.indexOf("Karimi") >= 0);
        assertTrue(confirm, confirm.indexOf(SARA) >= 0 && confirm.indexOf(Formatter.formatThousands("100000")) >= 0);
        answer(true);
        assertDone("menu.pay", ALI);
        assertEquals(from - 100000, bankAccount(ALI).balance);
        assertEquals(to + 100000, bankAccount(SARA).balance);
        // The session balance is updated to the bank's new balance without a separate balance
        // request.
        assertEquals(String.valueOf(from - 100000), Session.getBalance());
    }

    @Test
    public void transferWithAOneTimeCode() throws Exception {
        store(0, SARA, false);
        login(SARA, "23456");
        assertEquals("login type 2: code by SMS", "2", Session.getLoginType());
        long from = bankAccount(SARA).balance, to = bankAccount(ALI).balance;
        Phone.choose(1);
        Phone.waitFor(PayScreen.class);
        // Switches the first choice to its second option, so field 2 takes a 16-digit card number
        // rather than an account.
        choose(1, 1);
        fill(2, "6274001234567890");
        fill(3, "50000");
        Phone.command(Commands.cmdContinue);
        answer(true);
        Phone.waitFor(AuthFormScreen.class);
        String sequence = null;
        // Finds the code the bank issued for SARA; each entry maps a sequence to the code and the
        // account, and the last match wins.
        for (Map.Entry<String, String[]> e : Bank.otps.entrySet()) {
            if (e.getValue()[1].equals(SARA)) {
                sequence = e.getKey();
            }
        }
        String shown = Phone.text();
        assertTrue("the 14 reply's sequence is shown: " + shown, shown.indexOf(MessageBundle.lookup("label.sequence") + sequence) >= 0);
        assertTrue(shown, shown.indexOf(MessageBundle.formatSingle("body.authMsg", "SMS")) >= 0);
        fill(1, Bank.otps.get(sequence)[0]);
        Phone.command(Commands.cmdContinue);
        assertDone("menu.pay", SARA);
        // The bank drops the code once it has been used.
        assertFalse("code used", Bank.otps.containsKey(sequence));
        assertEquals(from - 50000, bankAccount(SARA).balance);
        assertEquals(to + 50000, bankAccount(ALI).balance);
    }

    @Test
    public void billPayment() throws Exception {
        store(0, ALI, false);
        login(ALI, "12345");
        long from = bankAccount(ALI).balance;
        Phone.choose(2);
        Phone.waitFor(BillPaymentMenu.class);
        fill(0, "1234567890125");
        fill(1, "25003103");
        fill(2, "4321");
        Phone.command(Commands.cmdContinue);
        String confirm = dialog();
        assertTrue(confirm, confirm.indexOf(Formatter.formatThousands("250000")) >= 0);
        answer(true);
        assertDone("menu.bill", ALI);
        // The bank keys bills as bill id, '#', payment id; the confirm showed 250,000 and the same
        // sum leaves the balance.
        assertEquals("paid", Bank.bills.get("1234567890125#25003103"));
        assertEquals(from - 250000, bankAccount(ALI).balance);
    }

    @Test
    public void purchaseFromAListedMerchantAndCancelAnother() throws Exception {
        store(0, ALI, false);
        BankMenuScreen menu = login(ALI, "12345");
        long from = bankAccount(ALI).balance;
        Phone.choose(3);
        BuyScreen buy = (BuyScreen) Phone.waitFor(BuyScreen.class);
        Phone.command(Commands.cmdUpdateMerchants);
        // Updating the merchant list shows a success dialog and stores the bank's merchant version
        // in setting 8.
        assertDialog(MessageBundle.formatSingle("message.success", MessageBundle.lookup("command.updateMerchants")));
        assertEquals(Bank.merchantVersion, Phone.setting(8).getValue());
        answer(true);
        Phone.waitFor(BuyScreen.class);
        ChoiceList merchants = (ChoiceList) buy.container.getItem(0);
        // The list holds one more entry than the bank has merchants, so the search starts at 1.
        assertEquals(1 + Bank.merchants.size(), merchants.size());
        for (int i = 1; i < merchants.size(); i++) {
            if (merchants.getItemText(i).equals(Bank.merchants.get("1001")[0])) {
                choose(0, i);
            }
        }
        // Choosing a listed merchant writes its code into field 1.
        assertEquals("1001", ((InputField) buy.container.getItem(1)).getText());
        fill(2, "5001");
        Phone.command(Commands.cmdContinue);
        String confirm = dialog();
        assertTrue(confirm, confirm.indexOf(Formatter.formatThousands("250000")) >= 0);
        answer(true);
        Phone.waitFor(BuyForm.class);
        fill(0, "4321");
        Phone.command(Commands.cmdContinue);
        assertDone("menu.buy", ALI);
        assertEquals(from - 250000, bankAccount(ALI).balance);
        // A completed purchase is no longer pending at the bank under merchant '#' purchase id.
        assertFalse(Bank.purchases.containsKey("1001#5001"));
        // Confirming the dialog after success returns to the same bank menu instance.
        answer(true);
        assertSame(menu, Phone.waitFor(BankMenuScreen.class));

        Phone.choose(3);
        Phone.waitFor(BuyScreen.class);
        fill(1, "1002");
        fill(2, "7001");
        Phone.command(Commands.cmdContinue);
        // Declining the purchase confirm leads to a cancel confirmation rather than straight back.
        answer(false);
        assertTrue(dialog().endsWith(MessageBundle.lookup("body.cancelBuyConfirmation")));
        answer(true);
        assertDialog(MessageBundle.lookup("body.canceledSuccessfully"));
        assertFalse(Bank.purchases.containsKey("1002#7001"));
        // The balance still shows only the first purchase, so cancelling takes nothing.
        assertEquals(from - 250000, bankAccount(ALI).balance);
    }

    /** Waits for the success dialog of that service; its tracking number is the account's last document. */
    static void assertDone(String service, String account) {
        // The dialog must end with a newline, the service's success line, a newline and the
        // tracking line for that document.
        String shown = dialog();
        String doc = bankAccount(account).txs.get(bankAccount(account).txs.size() - 1).doc;
        assertTrue(shown, shown.endsWith("\n" + MessageBundle.formatSingle("message.success", MessageBundle.lookup(service)) + "\n"
                + MessageBundle.formatSingle("body.pursuit", doc)));
    }
}
