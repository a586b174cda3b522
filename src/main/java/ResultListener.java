/**
 * A callback with one method, onResult, that is handed an Item.
 */
public interface ResultListener {
    void onResult(Item item);
}
