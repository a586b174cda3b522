/**
 * One transaction-log entry: account, service code, reply date (yyyyMMdd) and time, tracking
 * number and the time it was saved. The code is its record id once it is loaded.
 */
public class LogRecord
{
    /**
     * This is the record id once the entry has been loaded, and 0 for an entry that has not been
     * saved.
     */
    private int id;
    private String account;
    private String serviceCode;
    private String date;
    private String time;
    private String trackingNumber;
    /**
     * This is written last, as a long after the five strings.
     */
    private long timestamp;

    public LogRecord(int id, String account, String serviceCode, String date, String time, String trackingNumber, long timestamp)
    {
        this.id = id;
        this.account = account;
        this.serviceCode = serviceCode;
        this.date = date;
        this.time = time;
        this.trackingNumber = trackingNumber;
        this.timestamp = timestamp;
    }

    public LogRecord(String account, String serviceCode, String date, String time, String trackingNumber, long timestamp)
    {
        // Id 0 is used because a new entry has no record id until it is stored.
        this(0, account, serviceCode, date, time, trackingNumber, timestamp);
    }

    public int getId()
    {
        return id;
    }

    /**
     * The account the transaction was made from.
     */
    public String getAccount()
    {
        return account;
    }

    /**
     * The service code: 11, 06 or 07.
     */
    public String getServiceCode()
    {
        return serviceCode;
    }

    /**
     * The reply's date, yyyyMMdd.
     */
    public String getDate()
    {
        return date;
    }

    /**
     * The reply's time.
     */
    public String getTime()
    {
        return time;
    }

    /**
     * The tracking number.
     */
    public String getTrackingNumber()
    {
        return trackingNumber;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
