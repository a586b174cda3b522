/*
 * Always returns "0", whatever MIDlet is passed.
 */
import javax.microedition.midlet.MIDlet;

public class DeviceIdProvider {
	public static String getDeviceId(MIDlet midlet) {
		return "0";
	}
}
