public interface PageListener {
    void setReplyListener(ResponseListener replyListener);
    void onSelect(int index);
    void onCancel();
}
