import java.util.Timer;

public class BusyGuard {

    private static long elapsedMillis = 0;
    private static int tickCount = 0;
    private static Timer timer;

    public static long getElapsed() {
        return elapsedMillis;
    }

    /**
     * The wall clock in milliseconds; unlike getElapsed it runs before any login.
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * delay is in minutes, counted in 1-second ticks starting one second from now; delay 5 means
     * 300 ticks. Any running timer is cancelled first.
     */
    public static void startTimer(long elapsedTime, int delay) {
        if (timer != null) {
            timer.cancel();
        }
        elapsedMillis = elapsedTime;
        tickCount = 0;
        int boundCount = delay * 60;
        timer = new Timer();
        timer.schedule(new SessionTimerTask(boundCount), 1000, 1000);
    }

    public static void stopTimer() {
        elapsedMillis = 0;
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

    static long addElapsed(long delta) {
        elapsedMillis += delta;
        return elapsedMillis;
    }

    static int nextTick() {
        return tickCount++;
    }

    static int getTicks() {
        return tickCount;
    }
}
