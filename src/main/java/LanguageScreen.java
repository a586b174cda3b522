/*
 * Lists Farsi at index 0 and English at index 1. Choosing a language whose code differs from the
 * value stored in setting 4 loads that language's localization resource, reloads the messages,
 * saves "fa" or "en" into setting 4 and rebuilds the commands. Choosing the language already
 * stored reloads nothing. Either way the home menu follows, while Back returns to the parent
 * screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Language selection.
 * 
 * 
 */
public class LanguageScreen extends BaseListScreen {
    /** The parent screen. */
    private Displayable previous;

    public LanguageScreen(Displayable parent) {
        super(MessageBundle.lookup("menu.language"), Choice.IMPLICIT);
        
        this.previous = parent;
        append(MessageBundle.lookup("menu.farsi"), null);
        append(MessageBundle.lookup("menu.english"), null);

        setDefaultCommand(Commands.cmdSelect);
        addCommand(Commands.cmdBack);
        setCommandListener(this);
    }

    @Override
    public void handleCommand(Command command, Displayable displayable) {
        if (command == Commands.cmdSelect) {
            try {
                // Setting 4 holds the current language code and is compared with the choice to
                // skip a reload when nothing changes.
                Setting setting = Session.getSetting(4);
                if (getSelectedIndex() == 0
                        && !setting.getValue().equals("fa")) {
                    // load farsi language
                    LocalizedText.loadFromResource("/fa.loc");
                    MessageBundle.load();

                    // update registery
                    setting.setValue("fa");
                    ProfileStore.saveSetting(setting);

                    Commands.initCommands();
                } else if (getSelectedIndex() == 1
                        && !setting.getValue().equals("en")) {
                    // load english language
                    LocalizedText.loadFromResource("/en.loc");
                    MessageBundle.loadResources();

                    // update registery
                    setting.setValue("en");
                    ProfileStore.saveSetting(setting);

                    Commands.initCommands();
                }
            } catch (IOException ioe) {
            }
            
            // Runs after every selection, whether or not the language changed.
            SepahMIDlet.getInstance().showHomeMenu();
        } else {
            showScreen(previous);
        }
    }
}
