/*
 * Lists saved payees as "name\nnumber" items whose positions match the payees array, and keeps the
 * two in step as payees are added and deleted. The Delete command is present only while the list
 * is non-empty.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class PayeeListScreen extends BaseListScreen {

	private Displayable parent;
	/**
	 * Parallel to the list items: list index i shows payees[i], which the delete path relies on.
	 */
	private RecordEntry[] payees;

	public PayeeListScreen(Displayable previous) {
		super(MessageBundle.lookup("menu.payee"), Choice.IMPLICIT);
		parent = previous;
		payees = PayeeStore.loadPayees();
		for (int i = 0; i < payees.length; i++) {
			RecordEntry payee = payees[i];
			StringBuffer itemMessage = new StringBuffer();
			itemMessage.append(payee.getName());
			itemMessage.append("\n");
			itemMessage.append(payee.getNumber());
			append(itemMessage.toString(), null);
		}
		addCommand(Commands.cmdAdd);
		if (payees.length > 0) {
			addCommand(Commands.cmdDelete);
		}
		addCommand(Commands.cmdBack);
		setDefaultCommand(null);
		setCommandListener(this);
	}

	public void handleCommand(Command cmd, Displayable screen) {
		if (cmd == Commands.cmdAdd) {
			// Adding needs at least one account or card; otherwise a failure alert returns to the
			// parent screen.
			if (AccountRepository.getAccounts().length == 0) {
				showFailure(null, MessageBundle.lookup("error.noAccountOrCard"), parent);
			} else {
				showScreen(new AddPayeeScreen(this, payees));
			}

		} else if (cmd == Commands.cmdDelete) {
			showConfirm(null, MessageBundle.lookup("body.confirm"), this);
		} else if (cmd == Commands.cmdYes) {
			// The store entry is removed by its id. The array entry goes before the list item so
			// that getSelectedIndex still points at the same entry in all three calls.
			PayeeStore.deletePayee(payees[getSelectedIndex()].getId());
			removePayee(getSelectedIndex());
			removeItem(getSelectedIndex());
			if (payees.length == 0) {
				removeCommand(Commands.cmdDelete);
			}
			showSuccess(null, MessageBundle.formatSingle("message.success", MessageBundle.lookup("param.deletingPayee")),
					this);
		} else if (cmd == Commands.cmdNo) {
			showScreen(this);
		} else {
			// Back and any other command return to the parent.
			showScreen(parent);
		}
	}

	/**
	 * Grows the array before appending the item, so the new item's index equals its array index;
	 * Delete is added when the count goes from zero to one.
	 */
	public void addPayee(RecordEntry payee) {
		appendPayee(payee);
		if (payees.length == 1) {
			addCommand(Commands.cmdDelete);
		}
		StringBuffer itemMessage = new StringBuffer();
		itemMessage.append(payee.getName());
		itemMessage.append("\n");
		itemMessage.append(payee.getNumber());
		append(itemMessage.toString(), null);
	}

	private void appendPayee(RecordEntry payee) {
		RecordEntry[] newArray = new RecordEntry[payees.length + 1];
		System.arraycopy(payees, 0, newArray, 0, payees.length);
		newArray[payees.length] = payee;
		payees = newArray;
	}

	/**
	 * Builds a copy one shorter, skipping index; with length 4 and index 1, payees[0] is copied,
	 * then payees[2..3] go into slots 1..2. Out-of-range indices, including -1, leave the array
	 * unchanged.
	 */
	private void removePayee(int index) {
		if (index > -1 && index < payees.length) {
			RecordEntry[] newArray = new RecordEntry[payees.length - 1];
			if (index > 0) {
				System.arraycopy(payees, 0, newArray, 0, index);
			}
			int lastIndex = payees.length - 1;
			if (index < lastIndex) {

				System.arraycopy(payees, index + 1, newArray, index, lastIndex
						- index);
			}
			payees = newArray;
		}

	}
}
