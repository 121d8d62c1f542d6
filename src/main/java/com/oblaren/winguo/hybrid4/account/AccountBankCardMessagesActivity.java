/*
 * Shows the bank cards held by the shared CardManager in a list and lets the user add, edit or
 * delete one card, or delete them all. onCreate gets the AccountManager and CardManager
 * singletons, registers this activity with CardManager and takes its card list before initViews,
 * because initViews already checks that list for emptiness. Add, edit and single delete each open
 * another activity for a result, and the editPending flag blocks a second launch until
 * onActivityResult clears it. A confirmed delete goes to AccountManager with a callback object.
 * The progress dialogs with ids 9 and 10 are built by onCreateDialog and removed when a delete
 * request is refused or the activity is destroyed.
 */
package com.oblaren.winguo.hybrid4.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.settings.Settings;
import com.oblaren.winguo.hybrid4.utils.SimpleYesNoDialog;

import java.util.ArrayList;

public class AccountBankCardMessagesActivity extends Activity implements OnClickListener {
    /**
     * Request codes told apart in onActivityResult: REQ_EDIT for the add and edit screens,
     * REQ_CONFIRM_DELETE for the yes/no dialog.
     */
    private static final int REQ_EDIT = 0;
    private static final int REQ_CONFIRM_DELETE = 1;

    private View emptyView;
    private ListView listView;
    private CardListAdapter cardAdapter;
    private Button addButton;
    /**
     * Card chosen for deletion; confirmDelete sets it and deleteSelected reads its id once the
     * user confirms.
     */
    private com.oblaren.gfc.GBAccount.model.BankCard selectedCard;
    private View menuAnchor;
    
    /**
     * Rebuilt on every showMenu call; onKeyDown checks it to decide whether to show or dismiss the
     * menu.
     */
    private CardMenuPopup popupMenu;

    Settings settings = Settings.getInstance();
    com.oblaren.gfc.GBAccount.AccountManager accountManager;
    CardManager cardManager;

    /**
     * Taken from CardManager in onCreate; the empty state, the index lookup for single delete and
     * delete-all all use this list.
     */
    ArrayList cardList;
    ArrayList cards;
    
    Object lock = new Object();
    boolean isTrash = false;
    int selectedIndex = 0;
    /**
     * True while a child activity started for a result is open; add, edit and single delete do
     * nothing while it is set.
     */
    private boolean editPending = false;

    /**
     * A new popup is built on each call, so the field always refers to the most recent one when
     * dismissMenu runs.
     */
    private void showMenu(View view) {
        popupMenu = new CardMenuPopup(this);
        popupMenu.showAsDropDown(view);
    }

    /**
     * A null card shows a hint toast and clears editPending without opening anything. Otherwise
     * the message is the bank name, a line break, then twelve asterisks and the last digits, so
     * bank name Bank with last digits 4321 gives Bank, a line break, then ************4321.
     */
    private void confirmDelete(com.oblaren.gfc.GBAccount.model.BankCard card) {
        selectedCard = card;

        if (card == null) {
            cardManager.showToast(getApplicationContext(), R.string.account_select_del_card);
            editPending = false;
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("************").append(card.lastDigits);
        StringBuilder build1er = new StringBuilder();
        build1er.append(card.bankName).append("\n");
        build1er.append(builder);
        Intent intent = new Intent(this, com.oblaren.winguo.hybrid4.utils.SimpleYesNoDialog.class);
        intent.putExtra("title", getResources().getString(R.string.confirm_delete));
        intent.putExtra("msg", build1er.toString());
        startActivityForResult(intent, REQ_CONFIRM_DELETE);

        // Set after the launch so the confirm dialog blocks further add, edit and delete clicks
        // until its result arrives.
        editPending = true;
    }

    private void confirmDeleteAt(int i) {
        // Out-of-range indexes are dropped silently; with three cards, index 3 or -1 opens no
        // dialog.
        if (i < 0 || i >= cardList.size()) return;
        
        confirmDelete((com.oblaren.gfc.GBAccount.model.BankCard) cardList.get(i));
    }
    
    /**
     * Package-visible helper that resolves a drawable for the given package name through
     * DrawableUtils, with this activity as context.
     */
    final Drawable loadIcon(String packageName) {
        return com.oblaren.gfc.graphics.drawable.DrawableUtils.loadDrawable(this, packageName);
    }

    private void initViews() {
        Typeface tf = settings.getTypeface();

        addButton = (Button) findViewById(R.id.ctrl_add_btn);
        addButton.setOnClickListener(this);
        addButton.setTypeface(tf);

        TextView tv = (TextView) findViewById(R.id.empty_hint);
        tv.setTypeface(tf);

        findViewById(R.id.promote_btn).setOnClickListener(this);
        
        tv = (TextView) findViewById(R.id.title_text);
        tv.setText(R.string.account_title_card_manage);
        tv.setTypeface(tf);
        
        emptyView = findViewById(R.id.empty_container);

        tv = (Button) findViewById(R.id.delete_all_btn);
        tv.setOnClickListener(this);
        tv.setTypeface(tf);

        listView = (ListView) findViewById(R.id.card_list);
        cardAdapter = new CardListAdapter(this);
        listView.setAdapter(cardAdapter);

        menuAnchor = findViewById(R.id.title_tag);
        menuAnchor.setOnClickListener(this);

        // Needs cardList to be set already, which onCreate does before calling initViews.
        updateEmptyState();
    }
    
    private void deleteSelected() {
        // Nothing is sent when no card was chosen.
        if (selectedCard == null) return;

        String cardId = selectedCard.id;
        // When deleteCard returns false, the CardManager operating flag is cleared and the
        // progress dialogs are removed here. When it returns true, this method does nothing more.
        if (!accountManager.deleteCard(cardId, new DeleteCallback(this))) {
            cardManager.setOperating(this, false);
            removeProgressDialogs();
        }
    }

    final void removeProgressDialogs() {
        // saving and deleting progress dialogs
        removeDialog(9);
        removeDialog(10);
    }
    
    private void dismissMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }
    
    private void updateEmptyState() {
        // With no cards the add button goes INVISIBLE rather than GONE, so it keeps its place in
        // the layout while the empty hint shows.
        if (cardList.isEmpty()) {
            listView.setVisibility(View.GONE);
            addButton.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Notifies the adapter and checks emptiness again against the same cardList reference taken in
     * onCreate, so it only shows changes made to that list object.
     */
    final void refreshList() {
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
        
        updateEmptyState();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes clear editPending whatever the result; only RESULT_OK from the
        // confirm dialog goes on to delete the selected card.
        switch (requestCode) {
        case REQ_EDIT:
            editPending = false;
            break;

        case REQ_CONFIRM_DELETE:
            editPending = false;
            if (resultCode == RESULT_OK) {
                deleteSelected();
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        
        switch (view.getId()) {
        case R.id.ctrl_add_btn:
            if (!editPending) {
                intent = new Intent(this, AccountBankCardEditActivity.class);
                // string resource id that selects the "add card" mode
                intent.putExtra("editType", 2131230832);
                startActivityForResult(intent, REQ_EDIT);
                editPending = true;
            }
            break;

        case R.id.delete_all_btn:
            // Delete-all is not blocked by editPending and sends the whole cardList; a false
            // return gets the same cleanup as a refused single delete.
            if (!accountManager.deleteCards(cardList, new DeleteAllCallback(this))) {
                cardManager.setOperating(this, false);
                
                removeProgressDialogs();
            }
            break;

        case R.id.edit_btn:
            if (!editPending) {
                // The clicked button's tag holds the card position as an Integer, passed on as
                // cardIndex; an untagged button does nothing.
                Object position = view.getTag();
                if (position != null) {
                    intent = new Intent(this, AccountBankCardEditActivity.class);
                    // string resource id that selects the "edit card" mode
                    intent.putExtra("editType", 2131230835);
                    intent.putExtra("cardIndex", ((Integer) position).intValue());
                    startActivityForResult(intent, REQ_EDIT);
                    editPending = true;
                }
            }
            break;

        case R.id.delete_btn:
            if (!editPending) {
                Object position = view.getTag();
                if (position != null) {
                    confirmDeleteAt(((Integer) position).intValue());
                }
            }
            break;

        case R.id.promote_btn:
            cardManager.onPromoteClick(this);
            break;

        case R.id.title_tag:
            showMenu(view);
            
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_bank_card_messages);

        // Both managers and the lists must be in place before initViews, because initViews calls
        // updateEmptyState, which reads cardList.
        accountManager = com.oblaren.gfc.GBAccount.AccountManager.getInstance();
        cardManager = CardManager.getInstance();
        cardManager.addActivity(this);
        cardManager.setCurrentActivityClass(getClass());
        cards = cardManager.getCards();
        cardList = cardManager.getCardList();

        initViews();
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids 7, 9 and 10 each get a progress dialog that neither the back key nor an outside
        // touch can cancel; any other id goes to the superclass.
        ProgressDialog dlg = new ProgressDialog(this);
        switch (id) {
        case 7:
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage(getString(R.string.account_searching));
            return dlg;
        case 9:
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage(getString(R.string.account_saving));
            return dlg;
        case 10:
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage(getResources().getString(R.string.account_del_card));
            return dlg;
        }
    
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        synchronized (lock) {
            isTrash = true;
        }

        // Unregisters from CardManager before the superclass teardown; the progress dialogs are
        // removed afterwards.
        cardManager.removeActivity(this);
        super.onDestroy();

        removeProgressDialogs();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        
        switch (keyCode) {
        // The menu key opens or closes the popup anchored at the title tag and is always consumed;
        // other keys go to the superclass.
        case KeyEvent.KEYCODE_MENU:
            if (popupMenu != null && popupMenu.isShowing()) {
                dismissMenu();
            } else {
                showMenu(menuAnchor);
            }
            ret = true;
            break;

        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }

        return ret;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        
        // Marks this class as CardManager's current activity again and refreshes the list, since
        // another activity may have been in front meanwhile.
        cardManager.setCurrentActivityClass(getClass());
        
        refreshList();
    }

}
