import java.util.Timer;

public class BusyGuard {

    private static long serverTime = 0;
    private static int tickCount = 0;
    private static Timer timer;

    public static long getServerTime() {
        return serverTime;
    }

    /**
     * The wall clock in milliseconds; unlike getServerTime it runs before any login.
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * idleMinutes is counted in 1-second ticks starting one second from now; idleMinutes 5 means
     * 300 ticks. Any running timer is cancelled first.
     */
    public static void startTimer(long serverMillis, int idleMinutes) {
        if (timer != null) {
            timer.cancel();
        }
        serverTime = serverMillis;
        tickCount = 0;
        timer = new Timer();
        timer.schedule(new SessionTimerTask(idleMinutes * 60), 1000, 1000);
    }

    public static void stopTimer() {
        serverTime = 0;
        tickCount = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Restarts the countdown without touching the elapsed time.
     */
    public static void resetTicks() {
        tickCount = 0;
    }

    static long advanceServerTime(long delta) {
        serverTime += delta;
        return serverTime;
    }

    static int nextTick() {
        return tickCount++;
    }

    static int getTicks() {
        return tickCount;
    }
}
