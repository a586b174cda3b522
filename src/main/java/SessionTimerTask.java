/*
 * Runs each second under BusyGuard's timer, advancing its clock 1000 ms and counting ticks;
 * reaching the bound logs out to the home menu.
 */
import java.util.TimerTask;

final class SessionTimerTask extends TimerTask {

    private final int bound;

    SessionTimerTask(int bound) {
        this.bound = bound;
    }

    public void run() {
        BusyGuard.advanceServerTime(1000);
        BusyGuard.nextTick();
        // Equality fires once, at exactly bound ticks.
        if (BusyGuard.getTicks() == bound) {
            BankMenuScreen.logout();
            SepahMIDlet.getInstance().showHomeMenu();
        }
    }
}
