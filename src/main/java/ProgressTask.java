/*
 * Advances the tick counter shared on SocketTask at each run and drives its progress listener from
 * that count. Odd ticks under 8, 40 and 120 add 5, 2 and 1, summing to 92 by tick 119. Tick 120
 * hands over the response listener, and later ticks call countTick. From tick 420 on, it reports
 * error 201 and closes the connection.
 */
import java.util.TimerTask;

class ProgressTask extends TimerTask {
	private final SocketTask socketTask;

	ProgressTask(SocketTask socketTask) {
		this.socketTask = socketTask;
	}

	public void run() {
		SocketTask.nextTick();
		if (SocketTask.getTicks() < 420) {
			if (SocketTask.getTicks() < 8) {
				if (SocketTask.getTicks() % 2 == 1) {
					socketTask.progressListener.addProgress(5);
				}
			} else if (SocketTask.getTicks() < 40) {
				if (SocketTask.getTicks() % 2 == 1) {
					socketTask.progressListener.addProgress(2);
				}

			} else if (SocketTask.getTicks() < 120) {
				if (SocketTask.getTicks() % 2 == 1) {
					socketTask.progressListener.addProgress(1);
				}

			} else if (SocketTask.getTicks() == 120) {
				// The request is shown at exactly 120; later ticks until 420 only call countTick.
				socketTask.progressListener.setReplyListener(socketTask.responseListener);

			} else {
				socketTask.progressListener.countTick();
			}
		} else {
			// give up after 420 ticks
			socketTask.responseListener.onError("201");
			SocketTask.closeConnection();
		}
	}
}
