/**
 * Holds one saved entry: an id, name, type, holder name, company name and number. The
 * five-argument constructor leaves the id at 0 until setId assigns one. Name, type and number
 * cannot change after construction, while id, holder name and company name have setters.
 */
public class RecordEntry
{
    private int id;
    private String name;
    private int type;
    private String holderName;
    private String companyName;
    private String number;

    public RecordEntry(int id, String name, int type, String holderName, String companyName, String number)
    {
        this.id = id;
        this.name = name;
        this.type = type;
        this.holderName = holderName;
        this.companyName = companyName;
        this.number = number;
    }

    public RecordEntry(String name, int type, String holderName, String companyName, String number)
    {
        this.name = name;
        this.type = type;
        this.holderName = holderName;
        this.companyName = companyName;
        this.number = number;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int k)
    {
        id = k;
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }

    public String getHolderName()
    {
        return holderName;
    }

    public void setHolderName(String t)
    {
        holderName = t;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String n)
    {
        companyName = n;
    }

    public String getNumber()
    {
        return number;
    }
}
