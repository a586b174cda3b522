/*
 * Runs one flow through the phone UI. It adds account 0101234567 from the accounts list and checks
 * the success dialog, the key held in setting 1's extra both in the session and on the phone, and
 * the stored account's type 0 and pending flag. It then adds a card and checks type 1 and that
 * setting 1 keeps the same key. Finally it deletes the card and checks that only the account
 * remains.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Accounts and cards (settings > accounts): add an account (50), add a card (51), remove. */
public class AccountsTest extends BankSteps {
    @Test
    public void addAccountAndCardThenRemoveTheCard() throws Exception {
        Phone.settings(0);
        AccountListener list = (AccountListener) Phone.waitFor(AccountListener.class);

        Phone.command(Commands.cmdAdd);
        Phone.waitFor(AccountForm.class);
        fill(0, "0101234567");
        fill(1, "12345");
        Phone.command(Commands.cmdContinue);
        assertDialog(MessageBundle.formatSingle("message.success", MessageBundle.lookup("service.50")));
        // The expected key is built from the phone id of the sms.phone.number property, with
        // 09120000000 used when the property is unset.
        String key = Bank.keyFor(Bank.phoneId(System.getProperty("sms.phone.number", "09120000000")));
        assertEquals("the 50 reply's key is setting 1 extra", key, Session.getSetting(1).getExtra());
        assertEquals("and it is saved", key, Phone.setting(1).getExtra());
        StatusInfo account = AccountRepository.findAccount("0101234567");
        assertEquals(0, account.getType());
        assertTrue("a new account must change its password at first login", account.isPending());
        answer(true);
        // assertSame requires that OK returns to the very same list screen instance, not a new
        // one.
        assertSame(list, Phone.waitFor(AccountListener.class));

        // Picks entry 1 of drop-down 0 before Add; the test then expects the card form.
        choose(0, 1);
        Phone.command(Commands.cmdAdd);
        Phone.waitFor(DefineAccountForm.class);
        fill(0, "6274001234567890");
        fill(1, "07");
        fill(2, "12");
        Phone.command(Commands.cmdContinue);
        assertDialog(MessageBundle.formatSingle("message.success", MessageBundle.lookup("service.51")));
        assertEquals("requests stay scrambled", "yes", Phone.setting(1).getValue());
        assertEquals(key, Phone.setting(1).getExtra());
        assertEquals(1, AccountRepository.findAccount("6274001234567890").getType());
        answer(true);
        Phone.waitFor(AccountListener.class);

        // Selects entry 0 of drop-down 1, then Delete and Yes on the confirmation.
        choose(1, 0);
        Phone.command(Commands.cmdDelete);
        answer(true);
        assertDialog(MessageBundle.formatSingle("message.success", MessageBundle.lookup("menu.removeAccountsCards")));
        assertNull(AccountRepository.findAccount("6274001234567890"));
        assertNotNull(AccountRepository.findAccount("0101234567"));
        assertEquals(1, AccountRepository.getAccounts().length);
    }
}
