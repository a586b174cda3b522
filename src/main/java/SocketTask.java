/*
 * Sends one request over a raw socket in run and hands the parsed reply, or an error code, to the
 * response listener. The reply is a four-digit length followed by that many bytes of UTF-8. A
 * reply with a different message id gives "31", and any status other than "00", "32" or "33"
 * becomes the error code. The connection, the watchdog timer and the tick count are static, so
 * they are shared by all instances. closeConnection cancels the timer, closes the socket and
 * resets the count.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public class SocketTask extends BackgroundTask {
	private static SocketConnection connection;
	private static Timer timer;
	private static int tickCount;

	public SocketTask(String host, String port, String payload, ResponseListener responseListener, PageListener progressListener,
			String expectedMessageId) {
		super(host, port, payload, responseListener, progressListener, expectedMessageId);
	}

	public void run() {
		InputStream in = null;
		OutputStream out = null;
		try {
			String url = "socket://" + this.address + ":" + this.port;
			// The socket is kept in the static field so closeConnection can close it from another
			// thread while run is blocked reading.
			this.connection = (SocketConnection) Connector.open(url);
			startWatchdog();
			// Both options are set to 0, which turns off send delay and keep-alive.
			this.connection.setSocketOption(SocketConnection.DELAY, 0);
			this.connection.setSocketOption(SocketConnection.KEEPALIVE, 0);
			in = this.connection.openInputStream();
			out = this.connection.openOutputStream();
			out.write(this.payload.getBytes());
			out.flush();
			// the reply starts with its length as four ASCII digits
			byte[] lengthBuffer = new byte[4];
			for (int i = 0; i < 4; i++)
				lengthBuffer[i] = (byte) in.read();
			// "0042" gives a 42-byte reply. Non-digit bytes, including -1 cast into the buffer
			// when the stream ends early, make parseInt throw, and that is reported as "22".
			int responseLength = Integer.parseInt(new String(lengthBuffer));
			byte[] responseBuffer = new byte[responseLength];
			for (int i = 0; i < responseLength; i++) {
				int b = in.read();
				// The server closed the connection before the whole reply came.
				if (b < 0)
					throw new IOException();
				responseBuffer[i] = (byte) b;
			}
			String responseString = new String(responseBuffer, "UTF-8");
			if (responseString == null || responseString.equals(""))
				throw new ResponseException("30");
			ServiceMessage response = new ServiceMessage(responseString);
			// A reply whose id differs from the expected one is rejected with "31".
			if (!response.getMessageId().equals(this.expectedMessageId)) {
				throw new ResponseException("31");
			}
			// Statuses "32" and "33" also reach onReply, where callers such as BuyForm ask for
			// more authentication.
			if (!response.getStatus().equals("00") && !response.getStatus().equals("33")
					&& !response.getStatus().equals("32")) {
				throw new ResponseException(response.getStatus());
			}
			this.responseListener.onReply(response);
		} catch (ResponseException e) {
			this.responseListener.onError(e.getMessage());
		} catch (IOException e1) {
			// A socket that the timeout or Cancel closed has already reported "201".
			if (in == null || connection != null)
				this.responseListener.onError("29");
		} catch (Exception e) {
			this.responseListener.onError("22");
		} finally {
			try {
				in.close();
			} catch (Exception exception) {
			}
			try {
				out.close();
			} catch (Exception exception) {
			}
			// Runs after every outcome, stopping the watchdog and resetting the tick count
			// together with the socket.
			closeConnection();
		}
	}

	private void startWatchdog() {
		this.tickCount = 0;
		this.timer = new Timer();
		// With no progress listener a single timeout fires after 420 seconds; otherwise a progress task
		// ticks every second.
		if (this.progressListener == null) {
			this.timer.schedule(new TimeoutTask(this), 420000L);
		} else {
			this.timer.schedule(new ProgressTask(this), 1000L, 1000L);
		}
	}

	public static void closeConnection() {
		if (timer != null)
			timer.cancel();
		timer = null;
		if (connection != null) {
			try {
				connection.close();
			} catch (Exception e) {
			}
			connection = null;
		}
		tickCount = 0;
	}

	static int nextTick() {
		// Returns the count and then increments it, so the first call after a reset yields 0.
		return tickCount++;
	}

	static int getTicks() {
		return tickCount;
	}
}
