/**
 * Holds one transfer record (an id, date, time, text and read flag); only the read flag can change
 * after construction.
 */
public class TransferInfo
{
	private int id;
	private String text;
	private String date;
	private String time;
	private boolean read;

	public TransferInfo(int id, String date, String time, String
		text, boolean read)
	{
		this.id = id;
		this.date = date;
		this.time = time;
		this.text = text;
		this.read = read;
	}

	/**
	 * The id stays 0 when this constructor is used.
	 */
	public TransferInfo(String date, String time, String text, boolean
		read)
	{
		this.date = date;
		this.time = time;
		this.text = text;
		this.read = read;
	}

	public int getId()
	{
		return id;
	}

	public String getText()
	{
		return text;
	}

	public String getDate()
	{
		return date;
	}

	public String getTime()
	{
		return time;
	}

	public boolean isRead()
	{
		return read;
	}

	public void setRead(boolean read)
	{
		this.read = read;
	}
}
