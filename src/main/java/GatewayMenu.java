/*
 * Lets the user pick how requests travel, SMS or GPRS, and which SMS center number to use, keeping
 * both in setting 3: its value holds the type and its extra the center number. The center list
 * comes from Cache at construction. The Update command sends request "59" through SendDispatcher
 * behind a WaitScreen, and processResponse then saves the returned centers, restarts SmsReceiver
 * and rebuilds the list. Continue writes both selections and saves them through ProfileStore
 * before returning to the previous screen; any other command returns without saving.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class GatewayMenu extends BaseForm {

    private Displayable previous;
    private ChoiceList connTypeList;
    private ChoiceList smsCenterList;
    private Setting connectionSetting;

    public GatewayMenu(Displayable previous) {
        super(MessageBundle.lookup("menu.gateway"));
        this.previous = previous;

        connTypeList =
                new ChoiceList(MessageBundle.lookup("label.connTypes"), Choice.POPUP);
        smsCenterList =
                new ChoiceList(MessageBundle.lookup("label.smsCenters"), Choice.EXCLUSIVE);

        connTypeList.append(MessageBundle.lookup("list.sms"), null);
        connTypeList.append(MessageBundle.lookup("list.gprs"), null);
        connTypeList.setSelectedIndex(0, true);
        connectionSetting = Session.getSetting(3);
        // Only an exact "gprs" value selects the second entry; any other stored value leaves SMS
        // selected.
        if (connectionSetting.getValue().equals("gprs")) {
            connTypeList.setSelectedIndex(1, true);
        }
        SenderFilter[] centers = Cache.loadCenters();
        // Stays 0 when no center equals the stored extra, so the first center is preselected.
        int select = 0;
        for (int i = 0; i < centers.length; i++) {
            SenderFilter center = centers[i];
            smsCenterList.append(center.getNumber(), null);
            if (center.getNumber().equals(connectionSetting.getExtra())) {
                select = i;
            }
        }
        smsCenterList.setSelectedIndex(select, true);
        addItem(connTypeList);
        addText("\n");
        addItem(smsCenterList);
        addCommand(Commands.cmdContinue);
        addCommand(Commands.cmdUpdate);
        addCommand(Commands.cmdBack);
        setCommandListener(this);
    }

    public void handleCommand(Command command, Displayable displayable) {
        if (command == Commands.cmdUpdate) {
            WaitScreen wait = new WaitScreen();
            showScreen(wait);
            SendDispatcher.sendRequest(new ServiceMessage("59", 0, null, null, null, null),
                    this, wait);
        } else if (command == Commands.cmdContinue) {
            if (connTypeList.getSelectedIndex() == 0) {
                connectionSetting.setValue("sms");
            } else {
                connectionSetting.setValue("gprs");
            }
            // The extra stores the displayed number text, which the constructor and
            // processResponse compare against to restore the selection.
            connectionSetting.setExtra(smsCenterList.getItemText(smsCenterList.getSelectedIndex()));
            ProfileStore.saveSetting(connectionSetting);
            showScreen(previous);
        } else {
            showScreen(previous);
        }
    }

    public Vector validateInput() {
        return null;
    }

    public void processResponse(ServiceMessage res) {
        // The payload is a count followed by numbers, all split on "#": "2#111#222" yields count 2
        // and two centers. A non-numeric count throws NumberFormatException.
        DelimitedText dt = new DelimitedText(res.getPayload(), "#");
        int count = Integer.parseInt(dt.nextToken());

        SenderFilter[] centers = new SenderFilter[count];
        int filled = 0;
        for (; filled < count && dt.hasMoreTokens(); filled++) {
            String number = dt.nextToken();
            centers[filled] = new SenderFilter(number);
        }
        if (filled < count) {
            // A reply with fewer numbers than its count keeps the numbers it holds.
            SenderFilter[] given = new SenderFilter[filled];
            System.arraycopy(centers, 0, given, 0, filled);
            centers = given;
        }
        Cache.saveCenters(centers);
        SmsReceiver.start();
        // The list is emptied and refilled so it shows only the new centers; the old selection is
        // kept when its number is still present, otherwise the first entry is chosen and saved as
        // the new extra.
        smsCenterList.deleteAll();
        int select = 0;
        for (int i = 0; i < centers.length; i++) {
            SenderFilter center = centers[i];
            smsCenterList.append(center.getNumber(), null);
            if (center.getNumber().equals(connectionSetting.getExtra())) {
                select = i;
            }
        }
        smsCenterList.setSelectedIndex(select, true);
        connectionSetting.setExtra(smsCenterList.getItemText(smsCenterList.getSelectedIndex()));
        ProfileStore.saveSetting(connectionSetting);
        showScreen(this);
    }
}
