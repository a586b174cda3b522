import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * <p>
 * Contains functions that save settings to, or load settings from, a record
 * store. Also includes a method used to restore default settings.
 * </p>
 */
public class ProfileStore {
	/**
	 * Row i holds the value and extra of the setting that resetDefaults stores under record id i +
	 * 1, so the rows must not be reordered.
	 */
	public static final String DEFAULTS[][] = { new String[] { "yes", "0000000000000000" },
			new String[] { "no", "" }, new String[] { "sms", "100000" },
			new String[] { "fa", "" }, new String[] { "yes", "30" },
			new String[] { "0", "" }, new String[] { "grid", "" },
			new String[] { "0", "0" } };

	/**
	 * Save a setting to the current setting record store.
	 * 
	 * @param setting a <i>Setting object</i>
	 */
	public static void saveSetting(Setting setting) {
		RecordStore store = RecordStoreHelper.openStore("settingRecordStore");
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream encoder = new DataOutputStream(baos);
			encoder.writeUTF(setting.getValue());
			// writeUTF throws on null, so a missing extra is stored as an empty string.
			encoder.writeUTF(setting.getExtra() != null ? setting.getExtra() : "");
			encoder.flush();
			byte buf[] = baos.toByteArray();
			// The type doubles as the record id. If no such record exists, setRecord throws and
			// the save is silently dropped.
			store.setRecord(setting.getType(), buf, 0, buf.length);
			baos.reset();
			baos.close();
			encoder.close();
		} catch (Exception ex) {
			// Can't do anything at this point.
		} finally {
			RecordStoreHelper.closeStore(store);
		}
	}

	/**
	 * Retrieve settings from the setting record store.
	 * 
	 * @return an array of <i>Setting objects</i> loaded from the store.
	 */
	public static Setting[] loadSettings() {
		// This empty array is returned if the store fails before the records are counted; a
		// failure later leaves null entries at the tail.
		Setting settings[] = new Setting[0];
		RecordStore store = RecordStoreHelper.openStore("settingRecordStore");
		try {
			// Every record must fit in these 100 bytes, since getRecord writes into this fixed
			// buffer.
			byte buf[] = new byte[100];
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			DataInputStream decoder = new DataInputStream(bais);
			// With no comparator the order is undefined, so array position need not match record
			// id; each Setting keeps its id.
			RecordEnumeration recEnum = store.enumerateRecords(null, null, false);
			int index = 0;
			settings = new Setting[recEnum.numRecords()];
			while (recEnum.hasNextElement()) {
				int recordId = recEnum.nextRecordId();
				store.getRecord(recordId, buf, 0);
				settings[index++] = new Setting(recordId, decoder.readUTF(), decoder.readUTF());
				// Rewinds the decoder to offset 0 for the next record read into the same buffer.
				bais.reset();
			}
			bais.close();
			decoder.close();
		} catch (Exception ex) {
			// Can't do anything at this point.
		} finally {
			RecordStoreHelper.closeStore(store);
		}
		return settings;
	}

	/**
	 * Reset settings to the default values.
	 * 
	 * @return an array of <i>Setting objects</i> representing the default settings.
	 */
	public static Setting[] resetDefaults() {
		Setting settings[] = new Setting[DEFAULTS.length];
		// Deleting first makes the new store hand out ids from 1 again, matching i + 1.
		RecordStoreHelper.deleteStore("settingRecordStore");
		RecordStore store = RecordStoreHelper.openStore("settingRecordStore");
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream encoder = new DataOutputStream(baos);
			for (int i = 0; i < DEFAULTS.length; i++) {
				Setting setting = new Setting(i + 1, DEFAULTS[i][0], DEFAULTS[i][1]);
				settings[i] = setting;
				encoder.writeUTF(setting.getValue());
				encoder.writeUTF(setting.getExtra());
				encoder.flush();
				byte buf[] = baos.toByteArray();
				store.addRecord(buf, 0, buf.length);
				// Clears the buffer so each record holds only its own two strings.
				baos.reset();
			}
			baos.close();
			encoder.close();
		} catch (Exception e) {
			// Can't do anything at this point.
		} finally {
			RecordStoreHelper.closeStore(store);
		}
		return settings;
	}
}
