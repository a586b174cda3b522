/*
 * Wraps MIDP record store calls and swallows every failure.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class RecordStoreHelper
{

    /**
     * Creates the store if it does not exist, and returns null when it cannot be opened.
     */
    public static RecordStore openStore(String storeName)
    {
        RecordStore store = null;
        try
        {
            store = RecordStore.openRecordStore(storeName, true);
        }
        catch (Exception e)
        {
        }
        return store;
    }

    public static void closeStore(RecordStore store)
    {
        // Each closeRecordStore call balances one open. Errors, including a null store, are
        // ignored.
        try
        {
            store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
    }

    public static void deleteStore(String storeName)
    {
        // listRecordStores returns null when the suite has no stores, and then nothing is deleted.
        // A missing store is ignored either way.
        if (RecordStore.listRecordStores() != null)
        {
            try
            {
                RecordStore.deleteRecordStore(storeName);
            }
            catch (RecordStoreNotFoundException e)
            {
            }
            catch (Exception e)
            {
            }
        }
    }
}
