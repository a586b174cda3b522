/*
 * Forwards every command event to the owning BaseDisplayable's dispatchCommand, ignoring which
 * displayable fired it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class CommandRouter implements CommandListener
{
	private final BaseDisplayable owner;

	CommandRouter(BaseDisplayable owner)
	{
		this.owner = owner;
	}

	public void commandAction(Command c, Displayable d)
	{
		owner.dispatchCommand(c);
	}
}
