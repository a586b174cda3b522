/*
 * Shows a prompt naming the channel selected by authType and takes a masked numeric code that is
 * sent together with a pending request body. Continue shows a wait screen and sends a
 * ServiceMessage with this screen as response listener. processResponse then either rebuilds an
 * AuthScreen for a shortened request body or records the result and shows a success alert leading
 * to nextScreen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class AuthFormScreen extends BaseForm
{
	private InputField justificationField;
	private Displayable backScreen;
	private Displayable nextScreen;
	private String title;
	private String serviceCode;
	private String amount;
	private String authType;
	private String requestBody;

	public AuthFormScreen(Displayable backScreen, Displayable nextScreen, String title, 
		String serviceCode, String amount, String authType, String requestBody)
	{
		super(title);
		this.backScreen = backScreen;
		this.nextScreen = nextScreen;
		this.title = title;
		this.serviceCode = serviceCode;
		this.amount = amount;
		this.authType = authType;
		this.requestBody = requestBody;
		StringBuffer sb=new StringBuffer();
		sb.append(MessageBundle.lookup("body.authTitle"));
		sb.append("\n");
		String channelName="";
		// authType "1", "2" and "3" name Email, SMS and IVR; any other value leaves the channel
		// name empty.
		if ("1".equals(authType))
		{
			channelName="Email";
		}
		else
		if ("2".equals(authType))
		{
			channelName="SMS";
		}
		else
		if ("3".equals(authType))
		{
			channelName="IVR";
		}
		sb.append(MessageBundle.formatSingle("body.authMsg", channelName));
		sb.append("\n");
		// last '#'-separated segment of the request body, the sequence number
		String reversedBody=new StringBuffer(requestBody).reverse().toString();
		// requestBody must contain a '#': with none, indexOf gives -1 and substring throws. For
		// "A#B#17" the reversed text is "71#B#A", its head "71", shown as "17".
		StringBuffer lastSegment=new StringBuffer(reversedBody.substring(0, reversedBody.indexOf("#")));
		sb.append(MessageBundle.lookup("label.sequence"));
		sb.append(lastSegment.reverse().toString());
		if (Session.isSmallScreen())
		{
			// A setting value of "fa" selects the right-aligned style at each screen size.
			if (Session.getSetting(4).getValue().equals("fa"))
			{
				addText(sb.toString(), Styles.rightWhiteStringSmall);
			}
			else
			{
				addText(sb.toString(), Styles.leftWhiteStringSmall);
			}		
		}
		else
		if (Session.isLargeScreen())
		{
			if (Session.getSetting(4).getValue().equals("fa"))
			{
				addText(sb.toString(), Styles.rightWhiteStringLarge);
			}
			else
			{
				addText(sb.toString(), Styles.leftWhiteStringLarge);
			}		
		}
		else
		{
			if (Session.getSetting(4).getValue().equals("fa"))
			{
				addText(sb.toString(), Styles.rightWhiteString);
			}
			else
			{
				addText(sb.toString(), Styles.leftWhiteString);
			}		
		}
		justificationField = new InputField(null, null, 12,
			TextField.NUMERIC | TextField.PASSWORD);
		addItem(justificationField);
		addCommand(Commands.cmdContinue);
		addCommand(Commands.cmdBalance);
		addCommand(Commands.cmdCancel);
		setCommandListener(this);
	}

	public void handleCommand(Command command, Displayable displayable)
	{
		if (command == Commands.cmdBalance)
		{
			showScreen(new CancelScreen(this));
		}
		else if (command == Commands.cmdContinue)
		{
			// The wait screen is passed to sendRequest as its progress listener, and this screen
			// receives the reply.
			WaitScreen waitScreen=new WaitScreen();
			showScreen(waitScreen);
			String authCode=justificationField.getText();
			SendDispatcher.sendRequest(new ServiceMessage(serviceCode, 
				Session.getAccount().getType(), 
				Session.getAccount().getNumber(), authCode, authType,
				requestBody), this, waitScreen);
		}
		else
		{
			showScreen(backScreen);
		}
	}

	/**
	 * Returns error messages, empty when valid: an empty code is reported as required, a code of
	 * one to three characters as invalid.
	 */
	public Vector validateInput()
	{
		Vector validationQueue = new Vector();
		if (justificationField.getText().length() == 0)
		{
			validationQueue.addElement(MessageBundle.formatSingle("error.isRequired", MessageBundle.lookup("param.justification")));
		}
		else if (justificationField.getText().length() < 4)
		{
			validationQueue.addElement(MessageBundle.formatSingle("error.invalid", MessageBundle.lookup("param.justification")));
		}
		return validationQueue;
	}

	public void processResponse(ServiceMessage response)
	{
		// Statuses "32" and "33" go back to an AuthScreen instead of finishing.
		if (("33".equals(response.getStatus()))||("32".equals(response.getStatus())))
		{
			try
			{
				// drop the last '#'-separated segment of the request body
				int i=-1;
				// pos ends at the last '#', or stays at the length when there is none so the body
				// is kept whole; "A#B#17" becomes "A#B".
				int pos=requestBody.length();
				while ((i=requestBody.indexOf("#", i+1))!=-1)
				{
					pos=i;
				}
				showScreen(new AuthScreen(backScreen, nextScreen, getTitle(), serviceCode, amount, 
					authType, requestBody.substring(0, pos)));
			}
			catch (NoAuthTypeException e)
			{
				showErrorAlert(null, MessageBundle.lookup("error.noAuthType"), backScreen);
			}
		}
		else
		{
			// The first token is pursuit, the second the new balance, and the next two are stored
			// with pursuit in the history record.
			DelimitedText d = new DelimitedText(response.getPayload(), "#");
			String pursuit=d.nextToken();
			Session.setBalance(d.nextToken());
			HistoryCleaner.addRecord(Session.getAccount().getNumber(), serviceCode, 
				d.nextToken(), d.nextToken(), pursuit);
			StringBuffer message=new StringBuffer();
			message.append(MessageBundle.formatSingle("message.success", title));
			message.append("\n");
			message.append(MessageBundle.formatSingle("body.pursuit", pursuit));
			showSuccessAlert(null, message.toString(), nextScreen);
		}
	}
}
