/*
 * Builds the whole list once in the constructor from LogStore.loadLogs and keeps the loaded array,
 * so Delete all can hand the same records to LogStore.deleteLogArray. Delete all first shows a
 * confirmation with this screen as listener. Yes deletes the records and clears the list, and
 * every answer returns here.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Lists stored log records, one text block each with account, date, service and tracking
 * number.
 */
public class LogScreen extends BaseListScreen {
    private Displayable parent;
    private LogRecord[] entries;

    public LogScreen(final Displayable parentScreen) {
        super(MessageBundle.lookup("menu.log"), Choice.IMPLICIT);
        parent = parentScreen;
        entries = LogStore.loadLogs();
        for (int i = 0; i < entries.length; i++) {
            LogRecord entry = entries[i];
            StringBuffer date = new StringBuffer();
            // Each stored date needs at least eight characters in the form YYYYMMDD, and it is
            // shown as YYYY/MM/DD.
            date.append(entry.getDate().substring(0, 4));
            date.append("/");
            date.append(entry.getDate().substring(4, 6));
            date.append("/");
            date.append(entry.getDate().substring(6, 8));
            // Service codes other than "11", "06" and "07" leave the service line empty.
            String serviceName = "";
            if ("11".equals(entry.getServiceCode())) {
                serviceName = MessageBundle.lookup("menu.pay");
            } else if ("06".equals(entry.getServiceCode())) {
                serviceName = MessageBundle.lookup("menu.bill");
            } else if ("07".equals(entry.getServiceCode())) {
                serviceName = MessageBundle.lookup("menu.buy");
            }
            StringBuffer text = new StringBuffer();
            text.append("----");
            // Entries are numbered from 1, so the first starts with "----1----".
            text.append(i + 1);
            text.append("----");
            text.append("\n");
            text.append(entry.getAccount());
            text.append("\n");
            text.append(date);
            text.append("\n");
            text.append(serviceName);
            text.append("\n");
            text.append(MessageBundle.lookup("label.docNum"));
            text.append(" ");
            text.append(entry.getTrackingNumber());
            append(text.toString(), null);
        }
        if (entries.length > 0) {
            // When there are records, the default select command is removed and Delete all is
            // added. An empty log offers only Back.
            setDefaultCommand(null);
            addCommand(Commands.cmdDeleteAll);
        }
        addCommand(Commands.cmdBack);
        setCommandListener(this);
    }

    public void handleCommand(final Command command, final Displayable displayable) {
        if (command == Commands.cmdDeleteAll) {
            showConfirm(null, MessageBundle.lookup("body.confirm"), this);
        } else if (command == Commands.cmdBack) {
            showScreen(parent);
        } else {
            // The confirm dialog's answers arrive in this branch, and only Yes deletes. Every
            // answer shows this screen again.
            if (command == Commands.cmdYes) {
                LogStore.deleteLogArray(entries);
                clearEntries();
                // Delete all is removed once the list is emptied, so it cannot run again on
                // records already deleted.
                removeCommand(Commands.cmdDeleteAll);
            }
            showScreen(this);
        }
    }
}
