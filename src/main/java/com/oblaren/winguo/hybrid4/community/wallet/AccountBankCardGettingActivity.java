/*
 * Shows a waiting screen while a bank data request runs. onCreate registers with
 * WalletActivityManager, finishes the other tracked activities that are not of this class, sets up
 * the header, then calls loadAccounts. loadAccounts cancels any running AccountManager request and
 * passes the shared bankAccounts list with accountsCallback to saveAccountData. If the request
 * cannot start, the helper shows an error and finishes this screen.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.util.ArrayList;
import com.oblaren.winguo.hybrid4.R;

public class AccountBankCardGettingActivity extends Activity implements View.OnClickListener
{
	ArrayList bankAccounts;
	ArrayList bankCards;
	
	AccountManager accountManager;
	
	WalletActivityManager activityHelper;
	private SettingsStore settingsStore = SettingsStore.peekInstance();
	BankCardLoadCallback refreshCallback = new BankCardLoadCallback(this);
	private BankCardGettingCallback accountsCallback = new BankCardGettingCallback(this);
	BankCardSequenceCallback errorCallback = new BankCardSequenceCallback(this);
	int spareCounter = 0;
	
	/**
	 * Guards isTrash, which onDestroy sets while holding the lock.
	 */
	Object trashLock = new Object();
	boolean isTrash = false;
	
	private void initViews()
	{
		findViewById(R.id.wallet_child_header_back).setOnClickListener(this);
		
		// Page title
		final Typeface typeface = settingsStore.getTypeface();
		TextView pageTitle = (TextView) findViewById(R.id.wallet_child_header_title);
		pageTitle.setText(R.string.hybrid4_account_my_bank_card);
		pageTitle.setTypeface(typeface);
		
		TextView nameTv = (TextView) findViewById(R.id.account_bank_getting_text);
		nameTv.setTypeface(typeface);
		
		View drop = findViewById(R.id.wallet_child_header_more);
		// The header's more icon has no use on this screen and is hidden.
		drop.setVisibility(View.GONE);
	}

	private void loadAccounts()
	{
		// Any earlier request is cancelled before the new one starts.
		accountManager.cancel();

		// A false return means the request was not started.
		if (accountManager.saveAccountData("2", "1", bankAccounts, accountsCallback) == false) {
			// Show the error message and go out.
			activityHelper.showErrorAndFinish(this, true);
			return;
		}
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.wallet_child_header_back:
			activityHelper.finishActivity(this);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hybrid4_account_bank_getting_layout);
		
		accountManager = AccountManager.peekInstance();
		activityHelper = WalletActivityManager.getInstance();
		activityHelper.addActivity(this);
		// Finishes the other activities the helper tracks, keeping those of this class.
		activityHelper.finishActivitiesExcept(this.getClass());
		
		bankAccounts = activityHelper.getBankCards();
		bankCards = activityHelper.getPendingItems();
		
		initViews();
		loadAccounts();
	}
	
	@Override
	protected void onDestroy()
	{
		synchronized (trashLock) {
			isTrash = true;
		}
		
		activityHelper.removeActivity(this);
		super.onDestroy();
	}	
}
