/*
 * Keeps the log store in line with history setting 5: addRecord saves a LogRecord stamped with
 * BusyGuard.currentTime() only while its value is "yes", and purgeOldRecords deletes records older
 * than the number of days in its extra, or every record when history is off.
 */
import java.util.Vector;

public class HistoryCleaner {

    public static void addRecord(String account, String serviceCode, String date,
            String time, String trackingNumber) {
        if ("yes".equals(Session.getSetting(5).getValue())) {
            LogStore.saveLog(new LogRecord(account, serviceCode, date, time, trackingNumber,
                    BusyGuard.currentTime()));
        }
    }

    public static void purgeOldRecords() {
        Setting history = Session.getSetting(5);

        if (history.getValue().equals("yes")) {
            long days = Long.parseLong(history.getExtra());
            Vector toRemove = new Vector();

            LogRecord[] logs = LogStore.loadLogs();

            for (int i = 0; i < logs.length; i++) {
                LogRecord record = logs[i];
                // Age and limit are both in milliseconds and computed in long: 7 days gives
                // 604,800,000.
                if (BusyGuard.currentTime() - record.getTimestamp() >
                        (days * 24 * 3600 * 1000)) {
                    toRemove.addElement(record);
                }
            }
            LogStore.deleteLogs(toRemove);
        } else {
            Vector toRemove = new Vector();

            LogRecord[] logs = LogStore.loadLogs();
            for (int i = 0; i < logs.length; i++) {
                toRemove.addElement(logs[i]);
            }
            LogStore.deleteLogs(toRemove);
        }
    }
}
