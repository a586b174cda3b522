/**
 * A checked exception whose message is a status or error code, which SocketTask passes to the
 * listener's onError.
 */
public class ResponseException extends Exception {
	public ResponseException(String message) {
		super(message);
	}
}
