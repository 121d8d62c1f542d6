/*
 * Shows the pending bank-card list with add, edit, delete and save actions, and swaps in an
 * empty-state view when that list has no entries. onCreate registers the activity with the
 * WalletActivityManager singleton, calls finishActivitiesExcept with this class, takes the
 * bank-card and pending-item lists from it and only then builds the views; onResume repeats the
 * finishing call and refreshes the list. The launching flag keeps a second child screen from
 * opening until onActivityResult clears it. Request 0 is the edit screen and request 1 the delete
 * confirmation, and only an OK result for request 1 passes the selected card to the account
 * manager.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.api.AccountDetail;
import com.oblaren.gfc.cache.DrawableLoader;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.utils.SimpleYesNoDialog;

import java.util.ArrayList;

public class AccountBankCardMessagesActivity extends Activity implements View.OnClickListener {
	
	AccountManager account;
	WalletActivityManager cardManager;
	private ListView listView;
	private BankCardAdapter2 adapter;
	private View moreButton;
	private Button addCardButton;
	private View emptyView;
	private MenuPopupWindow popupMenu;
	/**
	 * Set by askConfirm, even to null, and read by deleteSelectedCard once the confirmation dialog
	 * returns OK.
	 */
	private AccountDetail selectedCard;
	SettingsStore settings = SettingsStore.peekInstance();
	ArrayList messageList;
	/**
	 * Pending list that decides the empty state and is sent as a whole by the save button.
	 */
	ArrayList cardList;
	Object lock = new Object();
	/**
	 * Set to true under lock when the activity is destroyed.
	 */
	boolean isTrash = false;
	int pendingIndex = 0;
	/**
	 * True while a child activity started for a result is open; add, edit and delete clicks are
	 * ignored until it is cleared.
	 */
	private boolean launching = false;
	private void showPopup(View parentView) {
		popupMenu = new MenuPopupWindow(this);
		popupMenu.showAsDropDown(parentView);
	}
	/**
	 * A null card shows a toast and clears launching so the user can try again; otherwise the
	 * yes/no dialog is opened with request code 1.
	 */
	private void askConfirm(AccountDetail card) {
		selectedCard = card;
		if (card == null) {
			cardManager.showToast(getApplicationContext(), R.string.no_cards);
			launching = false;
			return;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("************").append(card.mobile);
		// The message puts the avatar on the first line and the masked number on the second, e.g.
		// mobile "1234" gives "************1234" under it.
		builder = new StringBuilder().append(card.avatar).append("\n").append(builder);
		Intent intent = new Intent(this, SimpleYesNoDialog.class);
		intent.putExtra("title", getResources().getString(R.string.card_delete_dialog_title));
		intent.putExtra("msg", builder.toString());
		startActivityForResult(intent, 1);
		launching = true;
	}
	private void confirmCardAt(int pos) {
		// Out-of-range positions are ignored, e.g. position 3 with three cards opens nothing.
		if (pos >= 0 && pos < cardList.size()) {
			askConfirm((AccountDetail)cardList.get(pos));
		}
	}
	private void initViews() {
		Typeface typeface = settings.getTypeface();
		addCardButton = (Button)findViewById(R.id.wallet_card_messages_add);
		addCardButton.setOnClickListener(this);
		addCardButton.setTypeface(typeface);
		TextView descr = (TextView)findViewById(R.id.wallet_card_messages_descr);
		descr.setTypeface(typeface);
		findViewById(R.id.wallet_child_header_back).setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.wallet_child_header_title);
		title.setText(R.string.card_activity_title);
		title.setTypeface(typeface);
		emptyView = findViewById(R.id.wallet_card_messages_empty);
		Button saveButton = (Button)findViewById(R.id.wallet_card_messages_save);
		saveButton.setOnClickListener(this);
		saveButton.setTypeface(typeface);
		this.listView = (ListView)findViewById(R.id.wallet_card_messages_listview);
		adapter = new BankCardAdapter2(this);
		listView.setAdapter(adapter);
		moreButton = findViewById(R.id.wallet_child_header_more);
		moreButton.setOnClickListener(this);
		updateEmptyState();
	}
	final Drawable loadDrawable(String name) {
		Drawable drawable;
		drawable = DrawableLoader.getDrawableByName(this, name);
		return drawable;
	}
	private void updateEmptyState() {
		// The add button is made INVISIBLE rather than GONE, so it keeps its layout space while
		// the empty view shows.
		if (cardList.isEmpty()) {
			listView.setVisibility(View.GONE);
			addCardButton.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			
		} 
		else {
			listView.setVisibility(View.VISIBLE);
			addCardButton.setVisibility(View. VISIBLE);
			emptyView.setVisibility(View. GONE);
		}
	}
	final void refreshList() {
		// adapter stays null until initViews has run.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		this.updateEmptyState();
	}
	private void deleteSelectedCard() {
		if (selectedCard != null) {
			// A false result from validate means the request was not started, so the failure is
			// reported and any progress dialogs are removed.
			if (!account.validate(selectedCard.provider, new BankCardTaskListener(this))) {
				cardManager.showErrorAndFinish(this, false);
				dismissDialogs();
				return;
			}
		}
	}
	final void dismissDialogs() {
		// removeDialog drops the cached dialog as well as hiding it, so onCreateDialog builds a
		// fresh one next time.
		removeDialog(ID_DIALOG_UPLOAD_ASYNC);
		removeDialog(ID_DIALOG_ASK_UPLOAD);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// The edit screen returned; its result code is not checked.
			launching = false;
			break;
		case 1:
			launching = false;
			// Only a confirmed dialog deletes the card.
			if (resultCode == Activity.RESULT_OK) {
				deleteSelectedCard();
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_card_messages_add: {
			if (!launching) {
				Intent intent = new Intent(this, AccountBankCardEditActivity.class);
				intent.putExtra("editType", R.string.hybrid4_account_bankcard_add);
				startActivityForResult(intent, 0);
				launching = true;
			}
			break;
		}
		case R.id.wallet_card_messages_save: {
			// The whole pending list is sent at once; a false return is handled the same way as a
			// refused delete.
			if (!account.uploadAccountList(cardList, new BankCardMessagesCallback(this))) {
				cardManager.showErrorAndFinish(this, false);
				dismissDialogs();
				return;
			}
			break;
		}
		case R.id.wallet_card_item_edit: {
			if (!launching) {
				// The row's tag is read as an Integer card index; a row with no tag does nothing.
				Object tag = v.getTag();
				if (tag != null) {
					Intent intent = new Intent(this, AccountBankCardEditActivity.class);
					intent.putExtra("editType", R.string.hybrid4_account_bankcard_alter);
					intent.putExtra("cardIndex", (Integer)tag);
					startActivityForResult(intent, 0);
					launching = true;
				}
			}
			break;
		} 
		case R.id.wallet_card_item_delete: {
			if (!launching) {
				Object tag = v.getTag();
				if (tag != null) {
					confirmCardAt(((Integer)tag).intValue());
				}
			}
			break;
		}
		case R.id.wallet_child_header_back: {
			cardManager.finishActivity(this);
			break;
		}
		case R.id.wallet_child_header_more: {
			showPopup(v);
			break;
		}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bank_card_messages);
		account = AccountManager.peekInstance();
		cardManager = WalletActivityManager.getInstance();
		cardManager.addActivity(this);
		// Runs before the lists are read, both on creation and again in onResume.
		cardManager.finishActivitiesExcept(getClass());
		messageList = cardManager.getBankCards();
		cardList = cardManager.getPendingItems();
		initViews();
	}
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Built before the switch; for any other id it is discarded and the superclass decides.
		final ProgressDialog progress = new ProgressDialog(this);
		switch (id) {
		case ID_DIALOG_PROGRESS_SPINNER: {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(getString(R.string.sp_loading));
			return progress;
		}
		case ID_DIALOG_ASK_UPLOAD: {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(getResources().getString(R.string.account_ask_upload));
			return progress;
		}
		case ID_DIALOG_UPLOAD_ASYNC: {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(getString(R.string.saving_settings));
			return progress;
		}
		}
		return super.onCreateDialog(id);
	}
	@Override
	protected void onDestroy() {
		synchronized (lock) {
			// Set under lock so the change is seen by code that reads the flag while holding the
			// same lock.
			isTrash = true;
		}
		cardManager.removeActivity(this);
		super.onDestroy();
		// Removes the two upload dialogs after the activity is torn down.
		dismissDialogs();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-run on every resume, and the list is redrawn in case the edit screen changed it.
		cardManager.finishActivitiesExcept(getClass());
		refreshList();
	}
	/**
	 * Dialog ids shared by onCreateDialog and dismissDialogs; the spinner id is not removed by
	 * dismissDialogs.
	 */
	final static int ID_DIALOG_PROGRESS_SPINNER = 7;
	final static int ID_DIALOG_UPLOAD_ASYNC = 9;
	final static int ID_DIALOG_ASK_UPLOAD = 10;
}
