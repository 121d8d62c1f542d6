package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.View;
import android.widget.AdapterView;

import com.oblaren.gfc.GBAccount.api.Owner;

/**
 * Turns a tap on the bank list into a selection: the row position picks the matching entry of the
 * activity's bankAccounts list, which becomes the selected account before the option panel is
 * toggled.
 */
class BankCardItemClickListener implements AdapterView.OnItemClickListener {
	final AccountBankCardEditActivity  activity;

	BankCardItemClickListener(AccountBankCardEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Owner account = (Owner) this.activity.bankAccounts.get(position);
		this.activity.setSelectedAccount(account);
		this.activity.toggleOptionPanel();
	}
}
