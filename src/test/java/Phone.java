import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Test harness: the bank stand-in and MicroEmulator's headless device running the MIDlet, both in
 * the test JVM (the MIDlet's classes come from the system class loader, so tests see its state).
 * Each test class runs in a JVM of its own (pom: reuseForks false), so each starts at a first run.
 */
final class Phone {
    static final int LEFT = -6, RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, CLEAR = -8;
    private static boolean started;

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        Thread bank = new Thread() {
            public void run() {
                try {
                    Bank.main(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        bank.setDaemon(true);
        bank.start();
        Headless.main(new String[] {"--usesystemclassloader", "SepahMIDlet"});
    }

    /** The screen DisplayUtil shows now. */
    static Displayable current() {
        return DisplayUtil.instance == null ? null : DisplayUtil.instance.currentDisplayable;
    }

    /** Waits up to 15 s for a screen of the given class, and returns it. */
    static Displayable waitFor(Class screen) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Displayable d = current();
            if (screen.isInstance(d)) {
                return d;
            }
            pause(50);
        }
        throw new AssertionError("expected " + screen.getName() + ", showing " + current());
    }

    static void press(int code) {
        DisplayUtil.instance.keyPressed(code);
        DisplayUtil.instance.keyReleased(code);
        pause(60);
    }

    static void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            press(keys.charAt(i));
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
