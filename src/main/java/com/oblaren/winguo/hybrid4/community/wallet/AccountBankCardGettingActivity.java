package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.util.ArrayList;

/**
 * Entry screen that loads the bank list and closes every other wallet activity first.
 */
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
	
	Object trashLock = new Object();
	boolean isTrash = false;
	
	private void initViews()
	{
		findViewById(2131361889).setOnClickListener(this);
		
		// Page title
		final Typeface typeface = settingsStore.getTypeface();
		TextView pageTitle = (TextView) findViewById(2131361890);
		pageTitle.setText(2131230817);
		pageTitle.setTypeface(typeface);
		
		TextView nameTv = (TextView) findViewById(2131361836);
		nameTv.setTypeface(typeface);
		
		View drop = findViewById(2131361891);
		drop.setVisibility(View.GONE);
	}

	private void loadAccounts()
	{
		// Cancels any request still running so its callback cannot race with this load.
		accountManager.cancel();

		// A refused request shows an error and finishes this screen.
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
		case 2131361889:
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
		setContentView(2130903041);
		
		accountManager = AccountManager.peekInstance();
		activityHelper = WalletActivityManager.getInstance();
		activityHelper.addActivity(this);
		// Makes this the only wallet activity left, so stale edit screens cannot act on the shared
		// lists.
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
