import java.io.IOException;

/**
 * Base of the two transports (SocketTask, SmsFallbackSender): one request frame sent to a host or
 * number and port, whose reply goes to a ResponseListener while a PageListener shows the progress.
 */
public abstract class BackgroundTask implements Runnable {
	/** Host name or phone number. */
	protected String requestId;
	/** Port. */
	protected String requestType;
	/** The serialized request frame. */
	protected String requestData;
	/** Gets the reply or the error code. */
	protected ResponseListener connection;
	/** The wait screen, or null. */
	protected PageListener callback;
	/** The normalized message id the reply must carry. */
	protected String endpoint;
	protected boolean started;

	public BackgroundTask(String requestId, String requestType, String requestData, ResponseListener connection,
			PageListener callback, String endpoint) {
		this.requestId = requestId;
		this.requestType = requestType;
		this.requestData = requestData;
		this.connection = connection;
		this.callback = callback;
		this.endpoint = endpoint;
	}

	/**
	 * Runs the task on its own thread, once.
	 */
	public void start2() throws IOException {
		if (!started) {
			started = true;
			new Thread(this).start();
		}
	}
}
