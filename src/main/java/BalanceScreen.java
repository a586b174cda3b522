import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class BalanceScreen extends AbstractScreen
{
	private Displayable parentScreen;	
	private Vector references=new Vector();
	private Vector dates=new Vector();
	private Vector branches=new Vector();
	private Vector debits=new Vector();
	private Vector credits=new Vector();
	private Vector balances=new Vector();
	private Vector descriptions=new Vector();
	private Vector times=new Vector();
	private Vector payees=new Vector();
	private Vector payeeAccounts=new Vector();
	
	public BalanceScreen(Displayable parentScreen)
	{
		super(MessageBundle.lookup("menu.tab"), 3);
		this.parentScreen=parentScreen;
		WaitScreen wsi=new WaitScreen();
		showScreen(wsi);
		SendDispatcher.sendRequest(new ServiceMessage("04", 
			Session.getAccount().getType(), 
			Session.getAccount().getNumber(), Session.getPassword(), 
			null, "4"), this, wsi);
	}
	
	public void handleCommand(Command cmd, Displayable sc)
	{
		if (cmd==Commands.cmdSelect)
		{
			int i=getSelectedIndex();
			if ((i>0)&&(i<size()-1))
			{
				--i;
				showScreen(new TransactionDetailForm((String)dates.
					elementAt(i), 
					(String)references.elementAt(i), (String)branches.elementAt(i),
					(String)debits.elementAt(i), (String)credits.elementAt(i),
					(String)balances.elementAt(i), (String)descriptions.
					elementAt(i), (String)times.elementAt(i), 
					(String)payees.elementAt(i),
					(String)payeeAccounts.elementAt(i),
					this));
			}
		}
		else
		{
			showScreen(parentScreen);
		}
	}
	
	public void processResponse(ServiceMessage response)
	{
		DelimitedText d=new DelimitedText(response.getPayload(), "#");
		int c=Integer.parseInt(d.nextToken());
		String s=AmountFormatter.format(d.nextToken());
		append(MessageBundle.formatSingle("body.lastBalance", 
			s+MessageBundle.lookup("global.rial")), null);
		for (int i=0; i<c; i++)
		{
			if (d.hasMoreTokens())
			{
				String date=d.nextToken();
				String reference=d.nextToken();
				String branchName=d.nextToken();
				String debit=AmountFormatter.format(d.nextToken());
				String credit=AmountFormatter.format(d.nextToken());
				String balance=AmountFormatter.format(d.nextToken());
				String description=d.nextToken();
				String time=d.nextToken();
				dates.addElement(date);
				references.addElement(reference);
				branches.addElement(branchName);
				debits.addElement(debit);
				credits.addElement(credit);
				balances.addElement(balance);
				descriptions.addElement(description);
				times.addElement(time);				
				StringBuffer sb=new StringBuffer();
				sb.append(date.substring(0, 4));
				sb.append("/");
				sb.append(date.substring(4, 6));
				sb.append("/");
				sb.append(date.substring(6, 8));
				sb.append("\n");
				if ("0".equals(debit))
				{
					sb.append(credit);
				}
				else
				{
					sb.append(debit);
				}
				sb.append(MessageBundle.lookup("global.rial"));
				Image ic;
				try
				{
					if ("0".equals(credit))
					{
						ic=ImageScaler.makeSquare(Image.createImage("/debit.png"), getWidth());
					}
					else
					{
						ic=ImageScaler.makeSquare(Image.createImage("/credit.png"), getWidth());
					}
				}
				catch (IOException e)
				{
					ic=null;
				}
				append(sb.toString(), ic);
			}			
		}
		s=AmountFormatter.format(d.nextToken());
		Session.setBalance(s);
		s+=MessageBundle.lookup("global.rial");
		append(MessageBundle.lookup("body.finalBalance")+s, null);
		for (int i=0; i<c; i++)
		{
			if (d.hasMoreTokens())
			{
				String payee=d.nextToken();
				String payeeAccount=d.nextToken();
				payees.addElement(payee);
				payeeAccounts.addElement(payeeAccount);
			}
		}
		setDefaultCommand(Commands.cmdSelect);
		addCommand(Commands.cmdBack);
		setCommandListener(this);
		showScreen(this);
	}

	public void onError(String errorCode)
	{
		if ("201".equals(errorCode))
		{
			errorCode="29";
		}
		showFailure(null, MessageBundle.getError(errorCode), parentScreen);
	}
}
