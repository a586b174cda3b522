import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;
import org.microemu.app.classloader.ClassPreprocessor;
import org.microemu.app.classloader.InstrumentationConfig;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Test harness: the bank stand-in and MicroEmulator's headless device running the MIDlet, both in
 * the test JVM (the MIDlet's classes come from the system class loader, so tests see its state).
 * Each test class runs in a JVM of its own (pom: reuseForks false), so each starts at a first run.
 */
final class Phone {
    /**
     * These are the key codes given to keyPressed for the soft keys, FIRE, the arrows and clear.
     */
    static final int LEFT = -6, RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, CLEAR = -8;
    /** An account of the bank stand-in: customer 1, login type 0, second password 4321. */
    static final String ACCOUNT = "0101234567", PASSWORD = "12345", SECOND = "4321";
    private static final StringBuffer LOG = new StringBuffer();
    /**
     * Guards start() so that the bank and the device are launched once per JVM.
     */
    private static boolean started;

    /** Starts the bank stand-in and the MIDlet, once; the MIDlet shows its splash, then help. */
    @SuppressWarnings("deprecation")
    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        // MicroEmulator loads a MIDlet instrumented, so that "".getClass().getResourceAsStream finds
        // the MIDlet's resources (LocalizedText reads /fa.loc so); the system class loader does not.
        // LocalizedText is defined here, instrumented in the same way, before anything loads it.
        MIDletResourceLoader.classLoader = Phone.class.getClassLoader();
        byte[] code = ClassPreprocessor.instrument(Phone.class.getResourceAsStream("/LocalizedText.class"),
                new InstrumentationConfig());
        // defineClass through this class's Lookup puts LocalizedText in Phone's loader and
        // package, so later uses resolve to this instrumented copy.
        MethodHandles.Lookup.class.getMethod("defineClass", new Class[] {byte[].class})
                .invoke(MethodHandles.lookup(), new Object[] {code});
        // The bank's console lines (each request it answers) are kept for bankLog().
        System.setOut(new PrintStream(System.out, true) {
            public void println(String line) {
                // The bank thread and the test thread both write here, and StringBuffer keeps the
                // appends whole.
                LOG.append(line + "\n");
                super.println(line);
            }
        });
        // The bank's console reads System.in, which in a surefire fork carries surefire's own commands.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        Thread bank = new Thread() {
            public void run() {
                try {
                    Bank.main(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // As a daemon, the bank thread does not keep the JVM alive after the tests end.
        bank.setDaemon(true);
        bank.start();
        // The system class loader makes the MIDlet's statics the same ones the tests read.
        Headless.main(new String[] {"--usesystemclassloader", "SepahMIDlet"});
    }

    /** Starts the MIDlet again on the stores it left (a later start): splash, then its first screen. */
    static void restart() {
        SepahMIDlet.getInstance().startApp();
    }

    /** The screen DisplayUtil shows now. */
    static Displayable current() {
        return DisplayUtil.instance == null ? null : DisplayUtil.instance.currentDisplayable;
    }

    /** Waits up to 15 s for a screen of the given class, and returns it. */
    static Displayable waitFor(Class screen) {
        return waitFor(screen, null);
    }

    /**
     * Waits up to 15 s for a screen of the given class other than {@code not}, laid out (so keys
     * reach it as they reach a painted screen), and returns it. FormScreen means a dialog: exactly
     * that class.
     */
    static Displayable waitFor(Class screen, Displayable not) {
        // All waits share a 15 s limit, after which the failure shows the screen and its text.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Displayable d = current();
            // For FormScreen only that exact class counts, so a dialog is told apart from its
            // subclasses.
            if (screen.isInstance(d) && d != not && (screen != FormScreen.class || d.getClass() == screen)
                    && ((BaseDisplayable) d).container.layoutValid) {
                return d;
            }
            pause(50);
        }
        throw new AssertionError("expected " + screen.getName() + ", showing " + current() + ": " + text());
    }

    static void press(int code) {
        DisplayUtil.instance.keyPressed(code);
        DisplayUtil.instance.keyReleased(code);
        // The pause gives the MIDlet time to react before the next key.
        pause(60);
    }

    static void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            // A character's code serves as its key code. For example, '3' gives 51.
            press(keys.charAt(i));
        }
    }

    /** Types each value into the next field of the form shown, starting at the focused one. */
    static void fill(String[] values) {
        for (int i = 0; i < values.length; i++) {
            type(values[i]);
            // DOWN moves the focus to the next field.
            press(DOWN);
        }
    }

    /** Moves the focus to entry {@code index} of the list shown and selects it with FIRE. */
    static void choose(int index) {
        ((BaseDisplayable) current()).container.setFocus(index);
        press(FIRE);
    }

    /** Runs a command on the screen shown, as its CommandRouter does for a soft key. */
    static void command(Command command) {
        ((BaseDisplayable) current()).dispatchCommand(command);
        // The pause gives the command's handler time to run, as press() does for keys.
        pause(60);
    }

    /** The command of the screen shown with that label, or null. */
    static Command command(String label) throws Exception {
        // The command list is private, so it is read by reflection.
        Field field = BaseDisplayable.class.getDeclaredField("commands");
        field.setAccessible(true);
        Object[] all = ((CommandList) field.get(current())).toArray();
        for (int i = 0; i < all.length; i++) {
            // The list's array may hold empty slots, which are skipped.
            if (all[i] != null && label.equals(((Command) all[i]).getLabel())) {
                return (Command) all[i];
            }
        }
        return null;
    }

    /** The texts of the screen shown (title, text items, fields, list entries), one a line. */
    static String text() {
        Displayable d = current();
        if (!(d instanceof BaseDisplayable)) {
            // A screen outside BaseDisplayable yields only its string form.
            return String.valueOf(d);
        }
        StringBuffer sb = new StringBuffer(String.valueOf(((BaseDisplayable) d).getTitle()));
        collect(((BaseDisplayable) d).container, sb);
        return sb.toString();
    }

    private static void collect(Item item, StringBuffer sb) {
        if (item instanceof TextItem) {
            sb.append('\n').append(((TextItem) item).getText());
        }
        // Containers are walked depth first, so texts come in item order.
        if (item instanceof PopupMenu) {
            for (int i = 0; i < ((PopupMenu) item).size(); i++) {
                collect(((PopupMenu) item).getItem(i), sb);
            }
        }
    }

    /** Waits for a dialog (success, failure, confirm: a plain FormScreen) and returns its text. */
    static String dialog() {
        waitFor(FormScreen.class);
        return text();
    }

    /** Shows the home menu, starting the phone and agreeing to the terms on the first call. */
    static MainMenu home() throws Exception {
        // On the first call the MIDlet shows help, which needs Agree before the home menu appears.
        if (!started) {
            start();
            waitFor(HelpMenu.class);
            command(Commands.cmdAgree);
        } else {
            SepahMIDlet.getInstance().showHomeMenu();
        }
        return (MainMenu) waitFor(MainMenu.class);
    }

    /** Opens entry {@code entry} of settings from the home menu (0 accounts and cards, 1 payees...). */
    static void settings(int entry) throws Exception {
        home();
        choose(2);
        waitFor(ScreenHost.class);
        choose(entry);
    }

    /**
     * Registers ACCOUNT with PASSWORD (settings, accounts and cards, request 50) unless it is
     * stored already, and shows the home menu.
     */
    static void register() throws Exception {
        if (AccountRepository.findAccount(ACCOUNT) != null) {
            home();
            return;
        }
        settings(0);
        waitFor(AccountListener.class);
        command(Commands.cmdAdd);
        waitFor(AccountForm.class);
        fill(new String[] {ACCOUNT, PASSWORD});
        command(Commands.cmdContinue);
        String done = MessageBundle.formatSingle("message.success", MessageBundle.lookup("service.50"));
        // Any other dialog, such as a bank error, fails the run here.
        if (dialog().indexOf(done) < 0) {
            throw new AssertionError("register: " + text());
        }
        home();
    }

    /**
     * Logs in to the bank with ACCOUNT (registering it first when no account is stored) and
     * returns the bank menu; as a new account is pending, its password is changed (to PASSWORD).
     */
    static BankMenuScreen login() throws Exception {
        register();
        BankSteps.submitLogin(ACCOUNT, PASSWORD);
        // A new account lands on the password change, and a stored one goes straight to the bank
        // menu.
        long end = System.currentTimeMillis() + 15000;
        while (!(current() instanceof ChangePasswordScreen || current() instanceof BankMenuScreen)
                && System.currentTimeMillis() < end) {
            pause(50);
        }
        if (current() instanceof ChangePasswordScreen) {
            // Current, new and repeat are all PASSWORD, so the password remains the same.
            fill(new String[] {PASSWORD, PASSWORD, PASSWORD});
            command(Commands.cmdContinue);
            dialog();
            // OK on the success dialog continues to the bank menu.
            command(Commands.cmdOk);
        }
        return (BankMenuScreen) waitFor(BankMenuScreen.class);
    }

    /** Logs in and opens entry {@code entry} of the bank menu (0 balance, 1 transfer...). */
    static void bank(int entry) throws Exception {
        login();
        choose(entry);
    }

    /** Sends a bank message (id -1, date#time#text) to the phone, as the bank console's push. */
    static void push(String text) {
        Bank.push(Bank.frame("-001", "00", "000", "1404/01/02#10:20#" + text, null));
    }

    /**
     * The bank's console lines since the last call; each request it answered is logged as
     * "sms PHONE: SECTION  ->  STATUS PAYLOAD" or "socket TERMINAL: ...", SECTION being message id
     * (4), version (1), status (2), command (2), channel (1) and the params.
     */
    static String bankLog() {
        // Reading and clearing happen under one lock, so no line is lost between them.
        synchronized (LOG) {
            String log = LOG.toString();
            LOG.setLength(0);
            return log;
        }
    }

    /**
     * How the bank got the last request with that command (two digits) logged since the last
     * bankLog(): "sms", "socket", or null if none came.
     */
    static String sentBy(String command) {
        // Message id (4), version (1) and status (2) make the seven digits before the command.
        Matcher m = Pattern.compile("\\] (sms|socket) [^:\n]*: \\d{7}" + command).matcher(LOG.toString());
        String by = null;
        while (m.find()) {
            by = m.group(1);
        }
        return by;
    }

    /** Setting {@code type} as stored. */
    static Setting setting(int type) {
        Setting[] all = ProfileStore.loadSettings();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getType() == type) {
                return all[i];
            }
        }
        throw new AssertionError("no stored setting " + type);
    }

    /** A record of a record store, to read as it was written. */
    static DataInputStream record(String store, int id) throws Exception {
        // false means a missing store throws instead of being created.
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
        } finally {
            rs.closeRecordStore();
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt ends the test with an unchecked exception instead of being ignored.
            throw new RuntimeException(e);
        }
    }
}
