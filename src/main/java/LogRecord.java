/**
 * One transaction-log entry: account, service code, reply date (yyyyMMdd) and time, tracking
 * number and the time it was saved. The code is its record id once it is loaded.
 */
public class LogRecord
{
    private int code;
    private String account;
    private String number;
    private String title;
    private String desc;
    private String amount;
    private long timestamp;

    public LogRecord(int code, String account, String number, String title, String desc, String amount, long timestamp)
    {
        this.code = code;
        this.account = account;
        this.number = number;
        this.title = title;
        this.desc = desc;
        this.amount = amount;
        this.timestamp = timestamp;
    }

    public LogRecord(String account, String number, String title, String desc, String amount, long timestamp)
    {
        this(0, account, number, title, desc, amount, timestamp);
    }

    public int getCode()
    {
        return code;
    }

    /**
     * The account the transaction was made from.
     */
    public String getCategory()
    {
        return account;
    }

    /**
     * The service code: 11, 06 or 07.
     */
    public String getSubject()
    {
        return number;
    }

    /**
     * The reply's date, yyyyMMdd.
     */
    public String getSource()
    {
        return title;
    }

    /**
     * The reply's time.
     */
    public String getDescription()
    {
        return desc;
    }

    /**
     * The tracking number.
     */
    public String getDetail()
    {
        return amount;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
