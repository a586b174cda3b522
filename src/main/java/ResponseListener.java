/**
 * Receives either a parsed ServiceMessage reply or an error code string.
 */
public interface ResponseListener {
    void onReply(ServiceMessage res);
    void onError(String errorCode);
}
