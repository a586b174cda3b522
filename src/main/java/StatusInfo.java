/**
 * Holds an account or card as an id, a type, a number and a pending flag. Only id and pending can
 * change after construction, through their setters; type and number stay fixed.
 */
public class StatusInfo
{
    private int id;
    private int type;
    private String number;
    private boolean pending;
    
    /**
     * Stores all four values exactly as given, without checking the id or the number.
     */
    public StatusInfo(int id, int type, String number, boolean pending)
    {
        this.id = id;
        this.type = type;
        this.number = number;
        this.pending = pending;
    }
    
    /**
     * Builds an account or card with id 0 that starts out pending.
     */
    public StatusInfo(int type, String number)
    {
        id = 0;
        this.type = type;
        this.number = number;
        pending = true;
    }
    
    public int getId()
    {
        return id;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public int getType()
    {
        return type;
    }
    
    public String getNumber()
    {
        return number;
    }
    
    public boolean isPending()
    {
        return pending;
    }
    
    /**
     * Lets code outside this class change the pending state after construction; the constructor
     * without an id starts it as true.
     */
    public void setPending(boolean pending)
    {
        this.pending = pending;
    }
}
