/*
 * Forwards account status-change broadcasts to the wallet screen by posting message 2 to its
 * handler, so the list refresh runs through the handler's message loop instead of directly in
 * onReceive.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oblaren.gfc.GBAccount.AccountManager;

class AccountReceiver extends BroadcastReceiver { 
    final WalletFragment owner;
    AccountReceiver(WalletFragment owner) {
    	this.owner = owner;
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("hybrid4", "WalletFragment: mReceiver onReceive");
		if (intent.getAction().equals(AccountManager.STATUS_CHANGED_ACTION)) {
			owner.mHandler.sendEmptyMessage(2);
		}
	}
}
