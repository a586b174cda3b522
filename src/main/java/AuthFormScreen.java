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
	private String account;
	private String authCode;
	private String authType;
	private String sequence;

	public AuthFormScreen(Displayable backScreen, Displayable nextScreen, String title, 
		String account, String authCode, String authType, String sequence)
	{
		super(title);
		this.backScreen = backScreen;
		this.nextScreen = nextScreen;
		this.title = title;
		this.account = account;
		this.authCode = authCode;
		this.authType = authType;
		this.sequence = sequence;
		StringBuffer sb=new StringBuffer();
		sb.append(MessageBundle.lookup("body.authTitle"));
		sb.append("\n");
		String at="";
		if ("1".equals(authType))
		{
			at="Email";
		}
		else
		if ("2".equals(authType))
		{
			at="SMS";
		}
		else
		if ("3".equals(authType))
		{
			at="IVR";
		}
		sb.append(MessageBundle.formatSingle("body.authMsg", at));
		sb.append("\n");
		// last '#'-separated segment of the sequence
		String tempSequence=new StringBuffer(sequence).reverse().toString();
		StringBuffer s=new StringBuffer(tempSequence.substring(0, tempSequence.indexOf("#")));
		sb.append(MessageBundle.lookup("label.sequence"));
		sb.append(s.reverse().toString());
		if (Session.isSmallScreen())
		{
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
			WaitScreen wsi=new WaitScreen();
			showScreen(wsi);
			String authCode=justificationField.getText();
			SendDispatcher.sendRequest(new ServiceMessage(account, 
				Session.getAccount().getType(), 
				Session.getAccount().getNumber(), authCode, authType,
				sequence), this, wsi);
		}
		else
		{
			showScreen(backScreen);
		}
	}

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
		if (("33".equals(response.getStatus()))||("32".equals(response.getStatus())))
		{
			try
			{
				// drop the last '#'-separated segment of the sequence
				int i=-1;
				int pos=sequence.length();
				while ((i=sequence.indexOf("#", i+1))!=-1)
				{
					pos=i;
				}
				AuthScreen as=new AuthScreen(backScreen, nextScreen, getTitle(), account, authCode, 
					authType, sequence.substring(0, pos));
				showScreen(as);
			}
			catch (NoAuthTypeException e)
			{
				showErrorAlert(null, MessageBundle.lookup("error.noAuthType"), backScreen);
			}
		}
		else
		{
			DelimitedText d = new DelimitedText(response.getPayload(), "#");
			String pursuit=d.nextToken();
			Session.setBalance(d.nextToken());
			HistoryCleaner.addRecord(Session.getAccount().getNumber(), account, 
				d.nextToken(), d.nextToken(), pursuit);
			StringBuffer param=new StringBuffer();
			param.append(MessageBundle.formatSingle("message.success", title));
			param.append("\n");
			param.append(MessageBundle.formatSingle("body.pursuit", pursuit));
			showSuccessAlert(null, param.toString(), nextScreen);
		}
	}
}
