/*
 * Turns the account status-changed broadcast into an empty message 2 on the activity's handler,
 * which then calls the activity's account-changed method; any other action is ignored.
 */
package com.oblaren.winguo.hybrid4.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oblaren.gfc.GBAccount.AccountManager;

class AccountReceiver extends BroadcastReceiver {
	final CommunityMainActivity activity;
	AccountReceiver(CommunityMainActivity context) {
		activity = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("hybrid4", "CommunityMainActivity: mReceiver onReceive");

		String action = intent.getAction();

		if (action.equals(AccountManager.STATUS_CHANGED_ACTION)) {
			activity.mHandler.sendEmptyMessage(2);
		}
	}
}
