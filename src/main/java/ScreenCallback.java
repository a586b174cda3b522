public interface ScreenCallback {
    void onResult(BaseDisplayable result);
}
