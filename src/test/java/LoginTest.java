/*
 * Drives the bank login from the home menu through BankSteps and checks what it leaves in Session,
 * the idle timer and the bank's accounts. The three-argument store call records an account on the
 * phone first, and login or submitLogin then enter account and password. Logout needs a confirm, a
 * pending account is sent to the password change, a wrong password shows the bank's error, and an
 * idle session ends by itself.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Bank login (AccountScreen, request 10), pending accounts, wrong password, logout. */
public class LoginTest extends BankSteps {
    @Test
    public void loginFillsSessionAndBackLogsOutAfterConfirm() throws Exception {
        // The last argument is false here; the pending test passes true and is sent to
        // ChangePasswordScreen.
        store(0, "0101234567", false);
        BankMenuScreen menu = login("0101234567", "12345");
        assertEquals("0101234567", Session.getAccount().getNumber());
        assertEquals("12345", Session.getPassword());
        // RulesTest reads this mask as bits 4 to 7, 11, 12, 14 and 17.
        assertEquals(153840, Session.getServiceMask());
        assertEquals("0", Session.getLoginType());
        assertEquals("1110", Session.getFlags());
        assertFalse(Session.isBusiness());
        assertEquals(String.valueOf(bankAccount("0101234567").balance), Session.getBalance());
        // The terminal id is "1" followed by the bank's id for the phone, zero-padded on the left
        // to 11 digits.
        assertEquals("1" + Formatter.padLeft(Bank.phoneId("09120000000"), 11), Session.getTerminalId());
        assertTrue("the idle timer runs from the bank's clock", BusyGuard.getServerTime() > 0);

        Phone.command(Commands.cmdBack);
        // Declining the logout confirm keeps the same bank menu instance and the session.
        answer(false);
        assertSame(menu, Phone.waitFor(BankMenuScreen.class));
        assertNotNull(Session.getAccount());
        Phone.command(Commands.cmdBack);
        answer(true);
        Phone.waitFor(MainMenu.class);
        assertNull(Session.getAccount());
        assertNull(Session.getPassword());
        assertEquals("timer stopped", 0, BusyGuard.getServerTime());
    }

    @Test
    public void pendingAccountMustChangeItsPasswordFirst() throws Exception {
        store(0, "0209876543", true);
        submitLogin("0209876543", "23456");
        Phone.waitFor(ChangePasswordScreen.class);
        Phone.command(Commands.cmdBack);
        Phone.waitFor(MainMenu.class);
        assertNull("leaving the change ends the session", Session.getAccount());
    }

    @Test
    public void wrongPasswordShowsTheBankError() throws Exception {
        store(0, "0101234567", false);
        Session.reset();
        submitLogin("0101234567", "54321");
        assertDialog(MessageBundle.lookup("error.55"));
        assertNull(Session.getAccount());
    }

    @Test
    public void idleSessionIsLoggedOut() throws Exception {
        store(0, "0101234567", false);
        login("0101234567", "12345");
        // One tick a second, so the bound is the idle minutes in seconds.
        int bound = 60 * Bank.idle;
        // The timer ticks once a second: skip most of the idle minutes, then act before the end.
        while (BusyGuard.getTicks() < bound - 3) {
            BusyGuard.nextTick();
        }
        // Entry 0 is activity three ticks before the bound; the four-second pause is longer than
        // those ticks.
        Phone.choose(0);
        Phone.waitFor(CancelScreen.class);
        Phone.pause(4000);
        assertNotNull("activity restarts the idle count", Session.getAccount());
        // Ticks are advanced to two short of the bound again, after which the home menu returns
        // with the session and the bank clock cleared.
        while (BusyGuard.getTicks() < bound - 2) {
            BusyGuard.nextTick();
        }
        Phone.waitFor(MainMenu.class);
        assertNull(Session.getAccount());
        assertEquals(0, BusyGuard.getServerTime());
    }
}
