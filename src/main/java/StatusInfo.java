public class StatusInfo
{
    private int code;
    private int level;
    private String message;
    private boolean pending;
    
    public StatusInfo(int code, int level, String message, boolean pending)
    {
        this.code = code;
        this.level = level;
        this.message = message;
        this.pending = pending;
    }
    
    /**
     * Builds a status with code 0 that starts out pending.
     */
    public StatusInfo(int level, String message)
    {
        code = 0;
        this.level = level;
        this.message = message;
        pending = true;
    }
    
    public int getCode()
    {
        return code;
    }
    
    public void setCode(int code)
    {
        this.code = code;
    }
    
    public int getLevel()
    {
        return level;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public boolean isPending()
    {
        return pending;
    }
    
    public void setPending(boolean pending)
    {
        this.pending = pending;
    }
}
