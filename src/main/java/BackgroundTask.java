import java.io.IOException;

/**
 * Base of the two transports (SocketTask, SmsFallbackSender): one request frame sent to a host or
 * number and port, whose reply goes to a ResponseListener while a PageListener shows the progress.
 */
public abstract class BackgroundTask implements Runnable {
	/** Host name or phone number. */
	protected String address;
	/** Port. */
	protected String port;
	/** The serialized request frame. */
	protected String payload;
	/** Gets the reply or the error code. */
	protected ResponseListener responseListener;
	/** The wait screen, or null. */
	protected PageListener progressListener;
	/** The normalized message id the reply must carry. */
	protected String expectedMessageId;
	/**
	 * Once set, start does nothing, so a task never runs on two threads.
	 */
	protected boolean started;

	public BackgroundTask(String address, String port, String payload, ResponseListener responseListener,
			PageListener progressListener, String expectedMessageId) {
		this.address = address;
		this.port = port;
		this.payload = payload;
		this.responseListener = responseListener;
		this.progressListener = progressListener;
		this.expectedMessageId = expectedMessageId;
	}

	/**
	 * Runs the task on its own thread, once.
	 */
	public void start() throws IOException {
		// The flag is set before the thread starts, so a second call returns without starting
		// another thread.
		if (!started) {
			started = true;
			new Thread(this).start();
		}
	}
}
