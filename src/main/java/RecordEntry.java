public class RecordEntry
{
    private int kind;
    private String number;
    private int status;
    private String title;
    private String note;
    private String date;

    public RecordEntry(int kind, String number, int status, String title, String note, String date)
    {
        this.kind = kind;
        this.number = number;
        this.status = status;
        this.title = title;
        this.note = note;
        this.date = date;
    }

    public RecordEntry(String number, int status, String title, String note, String date)
    {
        this.number = number;
        this.status = status;
        this.title = title;
        this.note = note;
        this.date = date;
    }

    public int getKind()
    {
        return kind;
    }

    public void setKind(int k)
    {
        kind = k;
    }

    public String getNumber()
    {
        return number;
    }

    public int getStatus()
    {
        return status;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String t)
    {
        title = t;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String n)
    {
        note = n;
    }

    public String getDate()
    {
        return date;
    }
}
