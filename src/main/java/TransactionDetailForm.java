/*
 * Read-only screen for one statement row. The constructor turns the raw fields into a labelled
 * text block, an optional grouped counterpart number and a footer, and adds them as up to three
 * text items. The style depends on the screen size and on whether setting 4 is "fa": "fa" gives
 * right-aligned text, anything else left-aligned. Any command returns to the screen given at
 * construction.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class TransactionDetailForm extends BaseScreen
{

    private Displayable returnScreen;

    public TransactionDetailForm(String date, String docNumber, String description, String debit, String credit, String balance, String oppositeType, String oppositeNumber, String channel, String branch, Displayable previousScreen)
    {
        // The document number doubles as the screen title.
        super(docNumber);
        returnScreen = previousScreen;
        StringBuffer content = new StringBuffer();
        StringBuffer footer = new StringBuffer();
        content.append(MessageBundle.lookup("label.docNum"));
        content.append(" ");
        content.append(docNumber);
        content.append("\n");
        content.append(MessageBundle.lookup("label.date"));
        content.append(" ");
        // The date is cut into 4, 2 and 2 characters, so "14020315" becomes "1402/03/15". A string
        // shorter than eight characters throws StringIndexOutOfBoundsException.
        content.append(date.substring(0, 4));
        content.append("/");
        content.append(date.substring(4, 6));
        content.append("/");
        content.append(date.substring(6, 8));
        content.append("\n");
        content.append(MessageBundle.lookup("label.description"));
        content.append(" ");
        content.append(MessageBundle.getDescription(description));
        content.append("\n");
        content.append(MessageBundle.lookup("label.debit"));
        content.append(" ");
        content.append(debit);
        // The currency word follows the amount directly, with no space between them.
        content.append(MessageBundle.lookup("global.rial"));
        content.append("\n");
        content.append(MessageBundle.lookup("label.credit"));
        content.append(" ");
        content.append(credit);
        content.append(MessageBundle.lookup("global.rial"));
        content.append("\n");
        content.append(MessageBundle.lookup("label.balance"));
        content.append(" ");
        content.append(balance);
        content.append(MessageBundle.lookup("global.rial"));
        content.append("\n");
        // An opposite number of "0" hides both the label and the number. Types 00 and 06 get the
        // account label and 01 the card label. Any other type gets no label, though the number is
        // still shown. The label has no newline because the number follows as its own text item.
        if (!oppositeNumber.equals("0"))
        {
            if (oppositeType.equals("00") || oppositeType.equals("06"))
            {
                content.append(MessageBundle.lookup("label.oppAccNum"));
            } else if (oppositeType.equals("01"))
            {
                content.append(MessageBundle.lookup("label.oppCardNum"));
            }
        }
        // The channel line appears only when MessageBundle returns a name for the channel code.
        String channelName = MessageBundle.getChannelName(channel);
        if (channelName != null)
        {
            footer.append(MessageBundle.lookup("label.channel"));
            footer.append(" ");
            footer.append(channelName);
            footer.append("\n");
        }
        footer.append(MessageBundle.lookup("label.branch"));
        footer.append(" ");
        // Branch "0000" shows the "hasnot" text instead of the code.
        footer.append("0000".equals(branch) ? MessageBundle.lookup("global.hasnot") : branch);
        footer.append("\n");
        // Small and large screens each use their own pair of styles, and any other screen uses the
        // default pair. Every branch adds the content, then the grouped number, then the footer,
        // in that order.
        if (Session.isSmallScreen())
        {
            if (Session.getSetting(4).getValue().equals("fa"))
            {
                addText(content.toString(), Styles.rightWhiteStringSmall);
                if (!oppositeNumber.equals("0"))
                {
                    addText(groupDigits(oppositeNumber), Styles.rightWhiteStringSmall);
                }
                addText(footer.toString(), Styles.rightWhiteStringSmall);
            } else
            {
                addText(content.toString(), Styles.leftWhiteStringSmall);
                if (!oppositeNumber.equals("0"))
                {
                    addText(groupDigits(oppositeNumber), Styles.leftWhiteStringSmall);
                }
                addText(footer.toString(), Styles.leftWhiteStringSmall);
            }
        } else if (Session.isLargeScreen())
        {
            if (Session.getSetting(4).getValue().equals("fa"))
            {
                addText(content.toString(), Styles.rightWhiteStringLarge);
                if (!oppositeNumber.equals("0"))
                {
                    addText(groupDigits(oppositeNumber), Styles.rightWhiteStringLarge);
                }
                addText(footer.toString(), Styles.rightWhiteStringLarge);
            } else
            {
                addText(content.toString(), Styles.leftWhiteStringLarge);
                if (!oppositeNumber.equals("0"))
                {
                    addText(groupDigits(oppositeNumber), Styles.leftWhiteStringLarge);
                }
                addText(footer.toString(), Styles.leftWhiteStringLarge);
            }
        } else if (Session.getSetting(4).getValue().equals("fa"))
        {
            addText(content.toString(), Styles.rightWhiteString);
            if (!oppositeNumber.equals("0"))
            {
                addText(groupDigits(oppositeNumber), Styles.rightWhiteString);
            }
            addText(footer.toString(), Styles.rightWhiteString);
        } else
        {
            addText(content.toString(), Styles.leftWhiteString);
            if (!oppositeNumber.equals("0"))
            {
                addText(groupDigits(oppositeNumber), Styles.leftWhiteString);
            }
            addText(footer.toString(), Styles.leftWhiteString);
        }
        addCommand(Commands.cmdOk);
        setCommandListener(this);
    }

    public void handleCommand(Command c, Displayable d)
    {
        // Any command returns to returnScreen; OK is the only command added.
        showScreen(returnScreen);
    }

    public Vector validateInput()
    {
        return null;
    }

    // inserts a space after every four characters
    private String groupDigits(String number)
    {
        // For example, "1234567890123456" becomes "1234 5678 9012 3456". The space goes before a
        // character, so there is never a trailing space, and "123" stays unchanged.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number.length(); i++)
        {
            if (i > 0 && i % 4 == 0)
            {
                result.append(' ');
            }
            result.append(number.charAt(i));
        }

        return result.toString();
    }
}
