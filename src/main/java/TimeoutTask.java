import java.util.TimerTask;

/**
 * The socket path's single reply timeout: reports "201" and closes the connection.
 */
final class TimeoutTask extends TimerTask {
	private final SocketTask socketTask;

	TimeoutTask(SocketTask socketTask) {
		this.socketTask = socketTask;
	}

	public void run() {
		// The listener gets "201" before the connection is closed.
		socketTask.responseListener.onError("201");
		SocketTask.closeConnection();
	}
}
