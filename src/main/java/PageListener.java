/**
 * Callbacks for attaching a ResponseListener and reporting progress by step and tick.
 */
public interface PageListener {
    void setReplyListener(ResponseListener replyListener);
    void addProgress(int step);
    void countTick();
}
