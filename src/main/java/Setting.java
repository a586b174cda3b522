/**
 * The two-argument constructor leaves extra null.
 */
public class Setting {
	private int type;
	private String value;
	private String extra;
	
	public Setting(int type, String value) {
		this.type = type;
		this.value = value;
		this.extra = null;
	}
	
	public Setting(int type, String value, String extra) {
		this.type = type;
		this.value = value;
		this.extra = extra;
	}
	
	public int getType() {
		return type;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getExtra() {
		return extra;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
}
