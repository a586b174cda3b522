/*
 * Requests the account statement as soon as it is built and lists it when the reply arrives. The
 * constructor shows a wait screen and sends command "04". processResponse parses the '#'-separated
 * payload into parallel per-transaction vectors and appends one row per transaction between a
 * leading and a closing balance row, then displays itself. Selecting a transaction row opens its
 * detail form.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class BalanceScreen extends AbstractScreen
{
	private Displayable parentScreen;	
	/**
	 * Parallel vectors: index i in each holds the i-th transaction parsed from the reply.
	 */
	private Vector docNumbers=new Vector();
	private Vector dates=new Vector();
	private Vector descriptions=new Vector();
	private Vector debits=new Vector();
	private Vector credits=new Vector();
	private Vector balances=new Vector();
	private Vector oppositeTypes=new Vector();
	private Vector oppositeNumbers=new Vector();
	private Vector channels=new Vector();
	private Vector branches=new Vector();
	
	public BalanceScreen(Displayable parentScreen)
	{
		super(MessageBundle.lookup("menu.tab"), Choice.IMPLICIT);
		this.parentScreen=parentScreen;
		WaitScreen waitScreen=new WaitScreen();
		showScreen(waitScreen);
		SendDispatcher.sendRequest(new ServiceMessage("04", 
			Session.getAccount().getType(), 
			Session.getAccount().getNumber(), Session.getPassword(), 
			null, "4"), this, waitScreen);
	}
	
	public void handleCommand(Command cmd, Displayable sc)
	{
		if (cmd==Commands.cmdSelect)
		{
			int i=getSelectedIndex();
			// Row 0 and the last row are the balance lines, so only rows 1 to size-2 open details,
			// and row i maps to transaction i-1.
			if ((i>0)&&(i<size()-1))
			{
				--i;
				showScreen(new TransactionDetailForm((String)dates.
					elementAt(i), 
					(String)docNumbers.elementAt(i), (String)descriptions.elementAt(i),
					(String)debits.elementAt(i), (String)credits.elementAt(i),
					(String)balances.elementAt(i), (String)oppositeTypes.
					elementAt(i), (String)oppositeNumbers.elementAt(i), 
					(String)channels.elementAt(i),
					(String)branches.elementAt(i),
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
		// Expected payload: count, opening balance, eight fields per transaction, the closing
		// balance, then a channel and branch pair per transaction.
		int count=Integer.parseInt(d.nextToken());
		String balanceText=AmountFormatter.format(d.nextToken());
		append(MessageBundle.formatSingle("body.lastBalance", 
			balanceText+MessageBundle.lookup("global.rial")), null);
		for (int i=0; i<count; i++)
		{
			// A transaction block is skipped once tokens run out, so fewer rows than count may be
			// added.
			if (d.hasMoreTokens())
			{
				String date=d.nextToken();
				String docNumber=d.nextToken();
				String description=d.nextToken();
				String debit=AmountFormatter.format(d.nextToken());
				String credit=AmountFormatter.format(d.nextToken());
				String balance=AmountFormatter.format(d.nextToken());
				String oppositeType=d.nextToken();
				String oppositeNumber=d.nextToken();
				dates.addElement(date);
				docNumbers.addElement(docNumber);
				descriptions.addElement(description);
				debits.addElement(debit);
				credits.addElement(credit);
				balances.addElement(balance);
				oppositeTypes.addElement(oppositeType);
				oppositeNumbers.addElement(oppositeNumber);				
				StringBuffer sb=new StringBuffer();
				// Splits the date text into 4, 2 and 2 characters joined by '/'.
				sb.append(date.substring(0, 4));
				sb.append("/");
				sb.append(date.substring(4, 6));
				sb.append("/");
				sb.append(date.substring(6, 8));
				sb.append("\n");
				// Shows the debit unless its formatted value is "0", then the credit; the icon is
				// debit.png when the formatted credit is "0".
				if ("0".equals(debit))
				{
					sb.append(credit);
				}
				else
				{
					sb.append(debit);
				}
				sb.append(MessageBundle.lookup("global.rial"));
				Image icon;
				try
				{
					if ("0".equals(credit))
					{
						icon=ImageScaler.makeSquare(Image.createImage("/debit.png"), getWidth());
					}
					else
					{
						icon=ImageScaler.makeSquare(Image.createImage("/credit.png"), getWidth());
					}
				}
				catch (IOException e)
				{
					// A missing image leaves the row without an icon.
					icon=null;
				}
				append(sb.toString(), icon);
			}			
		}
		balanceText=AmountFormatter.format(d.nextToken());
		Session.setBalance(balanceText);
		balanceText+=MessageBundle.lookup("global.rial");
		append(MessageBundle.lookup("body.finalBalance")+balanceText, null);
		// Channel and branch pairs come after the closing balance, in transaction order.
		for (int i=0; i<count; i++)
		{
			if (d.hasMoreTokens())
			{
				String channel=d.nextToken();
				String branch=d.nextToken();
				channels.addElement(channel);
				branches.addElement(branch);
			}
		}
		setDefaultCommand(Commands.cmdSelect);
		addCommand(Commands.cmdBack);
		setCommandListener(this);
		showScreen(this);
	}

	public void onError(String errorCode)
	{
		// "201", the code the SMS timeout tasks report, is shown with the message for "29".
		if ("201".equals(errorCode))
		{
			errorCode="29";
		}
		showFailure(null, MessageBundle.getError(errorCode), parentScreen);
	}
}
