/*
 * Runs the application lifecycle. startApp loads stored settings and picks localization files from
 * language setting 4, then prepares Commands. It then either handles an SMS that woke the
 * application through the push registry, or runs initialize, which starts SmsReceiver, sorts the
 * screen into small, medium or large and shows the splash. The single instance sits in a static
 * field so static helpers such as showConfirm can reach the Display. The menu factories choose a
 * style from layout setting 7, screen size and language, and a resume after pauseApp skips all
 * loading.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SepahMIDlet extends MIDlet {

    /**
     * Set by the constructor and read by getInstance; null until the platform constructs the
     * MIDlet.
     */
    private static SepahMIDlet instance;
    private Display display;
    /**
     * Set in pauseApp so the next startApp, which the platform also calls on resume, refreshes
     * only Styles and returns.
     */
    private boolean paused = false;

    public SepahMIDlet() {
        display = Display.getDisplay(this);
        instance = this;
    }

    public static SepahMIDlet getInstance() {
        return instance;
    }

    protected void startApp() {
        // Styles is refreshed on every start and resume, ahead of the paused check.
        Styles.display = Display.getDisplay(this);
        Styles.midlet = this;

        if (paused) {
            paused = false;
            return;
        }
        Setting lang = null;
        boolean firstRun = false;

        Setting[] settings = ProfileStore.loadSettings();
        // Missing settings, or a count different from ProfileStore.DEFAULTS, count as a first run:
        // Session settings are not loaded, the language falls back to "fa" and history is not
        // purged.
        if (settings == null || settings.length != ProfileStore.DEFAULTS.length) {
            lang = new Setting(0, "fa");
            firstRun = true;
        } else {
            Session.setSettings(settings);
            lang = Session.getSetting(4);
            HistoryCleaner.purgeOldRecords();
        }
        try {
            // Any language other than "fa" loads the /en.loc files; an IOException here is ignored
            // and start-up goes on.
            if (lang.getValue().equals("fa")) {
                LocalizedText.loadFromResource("/fa.loc");
                MessageBundle.load();
            } else {
                LocalizedText.loadFromResource("/en.loc");
                MessageBundle.loadResources();
            }
        } catch (IOException e) {
        }

        // Commands are built before either the push path or initialize continues.
        Commands.initCommands();

        // A handled push message ends start-up here, so SmsReceiver is not started, screen size is
        // not measured and no splash appears.
        if (checkPushMessage()) {
            return;
        }

        initialize(firstRun);
    }

    protected void pauseApp() {
        paused = true;
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        SmsReceiver.stop();
    }

    /**
     * If destroyApp throws MIDletStateChangeException, notifyDestroyed is skipped and the MIDlet
     * keeps running.
     */
    public void exitApp() {
        try {
            destroyApp(false);
            notifyDestroyed();
        } catch (MIDletStateChangeException e) {
        }
    }

    /**
     * Screen changes go through DisplayUtil with the Display captured in the constructor.
     */
    public void showScreen(Displayable next) {
        DisplayUtil.setCurrent(display, next);
    }

    /**
     * Grid layout picks one of three styles by screen size; any other layout picks a list style,
     * using the "Left" variants for every language other than "fa", for nine styles in all.
     */
    public MainMenu createHomeMenu() {
        MainMenu menu = null;
        if (Session.getSetting(7).getValue().equals("grid")) {
            if (Session.isSmallScreen()) {
                menu = new MainMenu(Styles.menuScreenSmall);
            } else if (Session.isLargeScreen()) {
                menu = new MainMenu(Styles.menuScreenLarge);
            } else {
                menu = new MainMenu(Styles.menuScreen);
            }
        } else {
            if (Session.getSetting(4).getValue().equals("fa")) {
                if (Session.isSmallScreen()) {
                    menu = new MainMenu(Styles.menuScreenListSmall);
                } else if (Session.isLargeScreen()) {
                    menu = new MainMenu(Styles.menuScreenListLarge);
                } else {
                    menu = new MainMenu(Styles.menuScreenList);
                }
            } else {
                if (Session.isSmallScreen()) {
                    menu = new MainMenu(Styles.menuScreenListLeftSmall);
                } else if (Session.isLargeScreen()) {
                    menu = new MainMenu(Styles.menuScreenListLeftLarge);
                } else {
                    menu = new MainMenu(Styles.menuScreenListLeft);
                }
            }
        }
        return menu;
    }

    /**
     * Same selection rule as createHomeMenu, applied to the bank menu styles.
     */
    public BankMenuScreen createBankMenu() {
        BankMenuScreen menu = null;
        if (Session.getSetting(7).getValue().equals("grid")) {
            if (Session.isSmallScreen()) {
                menu = new BankMenuScreen(Styles.bankScreenSmall);
            } else if (Session.isLargeScreen()) {
                menu = new BankMenuScreen(Styles.bankScreenLarge);
            } else {
                menu = new BankMenuScreen(Styles.bankScreen);
            }
        } else {
            if (Session.getSetting(4).getValue().equals("fa")) {
                if (Session.isSmallScreen()) {
                    menu = new BankMenuScreen(Styles.bankScreenListSmall);
                } else if (Session.isLargeScreen()) {
                    menu = new BankMenuScreen(Styles.bankScreenListLarge);
                } else {
                    menu = new BankMenuScreen(Styles.bankScreenList);
                }
            } else {
                if (Session.isSmallScreen()) {
                    menu = new BankMenuScreen(Styles.bankScreenListLeftSmall);
                } else if (Session.isLargeScreen()) {
                    menu = new BankMenuScreen(Styles.bankScreenListLeftLarge);
                } else {
                    menu = new BankMenuScreen(Styles.bankScreenListLeft);
                }
            }
        }
        return menu;
    }

    public void showHomeMenu() {
        DisplayUtil.setCurrent(display, createHomeMenu());
    }

    /**
     * Builds a Yes/No confirmation form. The form style follows screen size, a scaled /confirm.png
     * sits above the message, and the text style follows both size and language. The caller's
     * listener receives both commands and decides what each does.
     */
    public static void showConfirm(String title, String msg, CommandListener listener) {
        FormScreen form = null;
        if (Session.isSmallScreen()) {
            form = new FormScreen(title, Styles.splashFormSmall);
        } else if (Session.isLargeScreen()) {
            form = new FormScreen(title, Styles.splashFormLarge);
        } else {
            form = new FormScreen(title, Styles.splashForm);
        }

        try {
            Image image = Image.createImage("/confirm.png");
            image = ImageScaler.scaleToWidth(image, form.getWidth());
            form.addImage(image);
        } catch (IOException e) {
            // A missing image only prints the stack trace; the form is shown without it.
            e.printStackTrace();
        }

        if (Session.isSmallScreen()) {
            if (Session.getSetting(4).getValue().equals("fa")) {
                form.addText(msg, Styles.rightAlertStyleSmall);
            } else {
                form.addText(msg, Styles.leftAlertStyleSmall);
            }
        } else if (Session.isLargeScreen()) {
            if (Session.getSetting(4).getValue().equals("fa")) {
                form.addText(msg, Styles.rightAlertStyleLarge);
            } else {
                form.addText(msg, Styles.leftAlertStyleLarge);
            }
        } else if (Session.getSetting(4).getValue().equals("fa")) {
            form.addText(msg, Styles.rightAlertStyle);
        } else {
            form.addText(msg, Styles.leftAlertStyle);
        }
        form.addCommand(Commands.cmdYes);
        form.addCommand(Commands.cmdNo);
        form.setCommandListener(listener);
        getInstance().showScreen(form);
    }

    private void initialize(boolean firstLaunch) {
        SmsReceiver.start();

        FormScreen screen = new FormScreen("");
        // A blank FormScreen gives the usable size. Small needs both sides under 200, and large
        // needs width over 300 and height over 400: 128x160 is small, 240x320 is medium and
        // 360x640 is large.
        Session.setSmallScreen(screen.getWidth() < 200 && screen.getHeight() < 200);
        Session.setLargeScreen(screen.getWidth() > 300 && screen.getHeight() > 400);

        if (Session.isSmallScreen()) {
            Styles.title = Styles.sepahTitleSmall;
            Styles.menuBar = Styles.sepahMenuBarSmall;
            Styles.leftCommand = Styles.sepahLeftCommandSmall;
            Styles.rightCommand = Styles.sepahRightCommandSmall;
            Styles.menuItem = Styles.sepahMenuItemSmall;
            Styles.form = Styles.mainScreenSmall;
            Styles.list = Styles.mainScreenSmall;
            Styles.listItem = Styles.sepahListItemSmall;
            Styles.label = Styles.sepahLabelSmall;
            Styles.textField = Styles.sepahTextFieldSmall;
            Styles.dateField = Styles.sepahTextFieldSmall;
            Styles.choiceGroup = Styles.sepahTextFieldSmall;
            Styles.checkBox = Styles.choiceItemSmall;
            Styles.radioBox = Styles.choiceItemSmall;
            Styles.popup = Styles.choiceItemSmall;

            // The styleTable keys mirror the Styles fields just assigned, so both must change
            // together; medium screens skip both blocks and keep whatever Styles already holds.
            Styles.styleTable.put("title", Styles.title);
            Styles.styleTable.put("menubar", Styles.menuBar);
            Styles.styleTable.put("leftcommand", Styles.leftCommand);
            Styles.styleTable.put("rightcommand", Styles.rightCommand);
            Styles.styleTable.put("menuitem", Styles.menuItem);
            Styles.styleTable.put("form", Styles.form);
            Styles.styleTable.put("list", Styles.list);
            Styles.styleTable.put("listitem", Styles.listItem);
            Styles.styleTable.put("label", Styles.label);
            Styles.styleTable.put("textfield", Styles.textField);
            Styles.styleTable.put("datefield", Styles.dateField);
            Styles.styleTable.put("choicegroup", Styles.choiceGroup);
            Styles.styleTable.put("checkbox", Styles.checkBox);
            Styles.styleTable.put("radiobox", Styles.radioBox);
            Styles.styleTable.put("popup", Styles.popup);
        } else if (Session.isLargeScreen()) {
            Styles.title = Styles.sepahTitleLarge;
            Styles.menuBar = Styles.sepahMenuBarLarge;
            Styles.leftCommand = Styles.sepahLeftCommandLarge;
            Styles.rightCommand = Styles.sepahRightCommandLarge;
            Styles.menuItem = Styles.sepahMenuItemLarge;
            Styles.form = Styles.mainScreenLarge;
            Styles.list = Styles.mainScreenLarge;
            Styles.listItem = Styles.sepahListItemLarge;
            Styles.label = Styles.sepahLabelLarge;
            Styles.textField = Styles.sepahTextFieldLarge;
            Styles.dateField = Styles.sepahTextFieldLarge;
            Styles.choiceGroup = Styles.sepahTextFieldLarge;
            Styles.checkBox = Styles.choiceItemLarge;
            Styles.radioBox = Styles.choiceItemLarge;
            Styles.popup = Styles.choiceItemLarge;

            Styles.styleTable.put("title", Styles.title);
            Styles.styleTable.put("menubar", Styles.menuBar);
            Styles.styleTable.put("leftcommand", Styles.leftCommand);
            Styles.styleTable.put("rightcommand", Styles.rightCommand);
            Styles.styleTable.put("menuitem", Styles.menuItem);
            Styles.styleTable.put("form", Styles.form);
            Styles.styleTable.put("list", Styles.list);
            Styles.styleTable.put("listitem", Styles.listItem);
            Styles.styleTable.put("label", Styles.label);
            Styles.styleTable.put("textfield", Styles.textField);
            Styles.styleTable.put("datefield", Styles.dateField);
            Styles.styleTable.put("choicegroup", Styles.choiceGroup);
            Styles.styleTable.put("checkbox", Styles.checkBox);
            Styles.styleTable.put("radiobox", Styles.radioBox);
            Styles.styleTable.put("popup", Styles.popup);
        }

        // The splash receives the first-run flag worked out in startApp.
        showScreen(new SplashCanvas(firstLaunch));
    }

    private boolean checkPushMessage() {
        String pushUrl = "sms://:54321";
        // listConnections(true) returns only push connections with input waiting, so an empty
        // result means a normal user launch.
        String[] connections = PushRegistry.listConnections(true);
        if (connections == null || connections.length == 0) {
            return false;
        }
        for (int i = 0; i < connections.length; i++) {
            if (connections[i] == null) {
                continue;
            }
            if (connections[i].equals(pushUrl)) {
                try {
                    MessageConnection conn = (MessageConnection) Connector.open(pushUrl);
                    Message msg = conn.receive();
                    Setting smsSetting = Session.getSetting(3);
                    String text = null;
                    if (msg != null) {
                        if (msg.getAddress().indexOf(smsSetting.getExtra()) == -1) {
                            return false;
                        }
                        if (msg instanceof TextMessage) {
                            text = ((TextMessage) msg).getPayloadText();
                        } else {
                            // Binary payloads are turned into text with the platform default
                            // encoding.
                            text = new String(((BinaryMessage) msg).getPayloadData());
                        }
                        try {
                            if (text == null || text.equals("")) {
                                throw new ResponseException("30");
                            }
                            // The first four characters give the length of the rest: "0012" must
                            // be followed by exactly 12 characters, or error "30" is raised.
                            int length = Integer.parseInt(text.substring(0, 4));
                            if (length != text.length() - 4) {
                                throw new ResponseException("30");
                            }
                            ServiceMessage message = new ServiceMessage(text.substring(4));
                            int messageId = Integer.parseInt(text.substring(5, 9));
                            if (messageId >= 0) {
                                throw new ResponseException("31");
                            } else {
                                ForwardHandler.dispatchMessage(message);
                            }
                        } catch (Exception e) {
                            // Any parse or dispatch failure, including ResponseException, exits
                            // the application instead of showing an error.
                            getInstance().exitApp();
                        }
                    }
                    conn.close();
                    // True is returned even when receive gave null, which also ends start-up.
                    return true;
                } catch (IOException e) {
                }
            }
        }
        // An IOException on open or receive moves on to the next connection, and with none left
        // start-up proceeds normally.
        return false;
    }
}
