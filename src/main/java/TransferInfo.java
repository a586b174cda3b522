public class TransferInfo
{
	private int code;
	private String description;
	private String account;
	private String amount;
	private boolean enabled;

	public TransferInfo(int code, String account, String amount, String
		description, boolean enabled)
	{
		this.code = code;
		this.account = account;
		this.amount = amount;
		this.description = description;
		this.enabled = enabled;
	}

	public TransferInfo(String account, String amount, String description, boolean
		enabled)
	{
		this.account = account;
		this.amount = amount;
		this.description = description;
		this.enabled = enabled;
	}

	public int getCode()
	{
		return code;
	}

	public String getDescription()
	{
		return description;
	}

	public String getAccount()
	{
		return account;
	}

	public String getAmount()
	{
		return amount;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
