import java.util.TimerTask;

class ProgressTask extends TimerTask {
	private final SocketTask socketTask;

	ProgressTask(SocketTask socketTask) {
		this.socketTask = socketTask;
	}

	public void run() {
		// The count is static, so it is shared by all tasks.
		SocketTask.nextCount();
		if (SocketTask.getCount() < 420) {
			if (SocketTask.getCount() < 8) {
				// Only odd counts advance the bar: 4 steps of 5 below 8, 16 of 2 up to 39, and 40
				// of 1 up to 119, 92 in total.
				if (SocketTask.getCount() % 2 == 1) {
					socketTask.callback.onSelect(5);
				}
			} else if (SocketTask.getCount() < 40) {
				if (SocketTask.getCount() % 2 == 1) {
					socketTask.callback.onSelect(2);
				}

			} else if (SocketTask.getCount() < 120) {
				if (SocketTask.getCount() % 2 == 1) {
					socketTask.callback.onSelect(1);
				}

			} else if (SocketTask.getCount() == 120) {
				// The request is shown at exactly 120; later ticks until 420 only call onCancel.
				socketTask.callback.setReplyListener(socketTask.connection);

			} else {
				socketTask.callback.onCancel();
			}
		} else {
			// give up after 420 ticks
			socketTask.connection.onError("201");
			SocketTask.closeConnection();
		}
	}
}
