/*
 * Shows a screen for managing saved account and card numbers, with a type popup that switches a
 * second popup between the account list and the card list. Both lists are loaded once from
 * AccountRepository at construction (type 0 for accounts, 1 for cards) and kept as arrays whose
 * order matches the entries of numberField while that list is shown. The field mode records which
 * list numberField currently holds. Add opens a form chosen by type. Delete asks for confirmation,
 * and on Yes removes the selected entry locally and from the repository, then shows a success
 * alert.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Acts as both command listener and result listener for itself, so item changes arrive in
 * onResult.
 */
public class AccountListener extends BaseScreen implements ResultListener{
    private Displayable parent;
    private ChoiceList typeField;
    private ChoiceList numberField;
    /**
     * Index i here matches entry i of numberField while accounts are shown (mode 0).
     */
    private StatusInfo[] accounts;
    private StatusInfo[] cards;
    /**
     * 0 while numberField holds account numbers, 1 while it holds card numbers; it starts at 0
     * because the constructor fills the list with accounts.
     */
    private int mode=0;

    public AccountListener(Displayable parent) {
        super(MessageBundle.lookup("menu.accountsCards"));
        this.parent = parent;

        accounts = AccountRepository.listByType(0);
        cards = AccountRepository.listByType(1);

        String[] accnumbers = new String[accounts.length];
        for(int i=0;i<accounts.length;i++){
            accnumbers[i] = accounts[i].getNumber();
        }   
        // Two type entries, account and card; onResult switches numberField between the lists.
        typeField = new ChoiceList(MessageBundle.lookup("label.type"), Choice.POPUP);
        typeField.append(MessageBundle.lookup("popup.account"), null);
        typeField.append(MessageBundle.lookup("popup.card"), null);

        numberField = new ChoiceList(MessageBundle.lookup("label.accountNumber"), Choice.POPUP);
        for(int i=0;i<accnumbers.length;i++){
            numberField.append(accnumbers[i],null);
        }

        addItem(typeField);
        addItem(numberField);

        addCommand(Commands.cmdAdd);

        // Delete is offered only when the list has an entry to select.
        if (numberField.size() > 0) addCommand(Commands.cmdDelete);
        addCommand(Commands.cmdBack);
        setCommandListener(this);
        setResultListener(this);

    }

    public void handleCommand(Command c, Displayable d) {
        if (c == Commands.cmdAdd) {
            // Entry 0 of the type popup is account, entry 1 is card.
            if(typeField.getSelectedIndex() == 0)
                showScreen(new AccountForm(this));
            else
                showScreen(new DefineAccountForm(this));
        } else if (c == Commands.cmdDelete) {
            // The confirmation uses this screen as listener, so the Yes answer returns to
            // handleCommand as cmdYes.
            showConfirm(null, MessageBundle.lookup("body.confirm"), this);
        } else if (c == Commands.cmdBack) {
            showScreen(parent);
        } else if(c == Commands.cmdYes){
            StatusInfo del;
            // The selected index refers to whichever list is shown, so it indexes accounts or
            // cards in the same order.
            int idx = numberField.getSelectedIndex();
            if((typeField.size() == 2 && typeField.getSelectedIndex() == 0) ||
                                                        typeField.size() == 1 && accounts.length > 0){
                del = accounts[idx];
                removeAccount(idx);
            }
            else{
                del = cards[idx];
                removeCard(idx);
            }
            // The repository record is deleted by id after the local array and list are updated.
            AccountRepository.delete(del.getId());
            showSuccessAlert(null, MessageBundle.formatSingle("message.success", MessageBundle.lookup("menu.removeAccountsCards")), this);
        }
        else {
            // Any other command, such as dismissing the alert, returns to this screen.
            showScreen(this);
        }
    }

    public Vector validateInput() {
        return null;
    }

    public void onResult(Item item) {
        // Reselecting the type already shown is ignored by the mode checks, so the list is rebuilt
        // only on a real switch.
        if(item == typeField && typeField.size() > 1){
            if(typeField.getSelectedIndex() == 0 && mode == 1){
                numberField.setLabel(MessageBundle.lookup("label.accountNumber"));
                // Delete is removed before the rebuild and added back only if the new list is not
                // empty, so it is present exactly when there is something to delete.
                if (numberField.size() > 0) removeCommand(Commands.cmdDelete);
                refreshAccountNumbers();
                if (numberField.size() > 0) addCommand(Commands.cmdDelete);
                mode=0;
            }
            else if(typeField.getSelectedIndex() == 1 && mode == 0){
                numberField.setLabel(MessageBundle.lookup("label.cardNumber"));
                if (numberField.size() > 0) removeCommand(Commands.cmdDelete);
                refreshCardNumbers();
                if (numberField.size() > 0) addCommand(Commands.cmdDelete);
                mode=1;
            }
        }
    }

    public void addAccount(StatusInfo acc) {
        // The new entry goes at the end of both the array and numberField, which keeps their
        // indices aligned.
        StatusInfo[] all = new StatusInfo[accounts.length + 1];
        System.arraycopy(accounts, 0, all, 0, accounts.length);
        all[accounts.length] = acc;
        accounts = all;
        numberField.append(acc.getNumber(), null);
        // A size of 1 means the list was empty before, so Delete was absent and is added now.
        if (numberField.size() == 1)
            addCommand(Commands.cmdDelete);
    }

    private void removeAccount(int idx) {
        // An index outside the array leaves both the array and the list unchanged.
        if (idx > -1 && idx < accounts.length) {
            StatusInfo[] all = new StatusInfo[accounts.length - 1];

            // For length 4 and idx 1, element 0 is copied, then elements 2 and 3 move to positions
            // 1 and 2.
            if (idx > 0)
                System.arraycopy(accounts, 0, all, 0, idx);

            if (idx < accounts.length - 1)
                System.arraycopy(accounts, idx + 1, all, idx, (accounts.length - 1) - idx );

            accounts = all;

            // The whole list is rebuilt from the shortened array rather than removing one entry.
            refreshAccountNumbers();

            if(numberField.size() == 0) removeCommand(Commands.cmdDelete);
        }
    }

    private void refreshAccountNumbers(){
        numberField.deleteAll();
        for(int i=0;i<accounts.length;i++){
            numberField.append(accounts[i].getNumber(), null);
        }
    }

    /**
     * Works like addAccount, but on the cards array.
     */
    public void addCard(StatusInfo card) {
        StatusInfo[] all = new StatusInfo[cards.length + 1];
        System.arraycopy(cards, 0, all, 0, cards.length);
        all[cards.length] = card;
        cards = all;
        numberField.append(card.getNumber(), null);
        if (numberField.size() == 1)
            addCommand(Commands.cmdDelete);
    }

    /**
     * Works like removeAccount, but on the cards array, followed by a rebuild of the card list.
     */
    private void removeCard(int idx) {
        if (idx > -1 && idx < cards.length) {
            StatusInfo[] all = new StatusInfo[cards.length - 1];

            if (idx > 0)
                System.arraycopy(cards, 0, all, 0, idx);

            if (idx < cards.length - 1)
                System.arraycopy(cards, idx + 1, all, idx, (cards.length - 1) - idx );

            cards = all;

            refreshCardNumbers();

            if(numberField.size() == 0) removeCommand(Commands.cmdDelete);
        }
    }

    private void refreshCardNumbers(){
        numberField.deleteAll();
        for(int i=0;i<cards.length;i++){
            numberField.append(cards[i].getNumber(), null);
        }
    }
}
