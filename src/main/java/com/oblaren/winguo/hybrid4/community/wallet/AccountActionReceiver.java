/*
 * Listens for account status-change broadcasts and forwards each one to the account center
 * activity's handler as a refresh message, so the refresh work runs in that handler.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.gfc.GBAccount.AccountManager;

class AccountActionReceiver extends BroadcastReceiver {
    final AccountCenterActivity activity;

    /* Constructor */
    AccountActionReceiver(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AccountManager.STATUS_CHANGED_ACTION)) {
            // Only the message code is sent; CenterMessageHandler maps it to refreshAccount.
            activity.mHandler.sendEmptyMessage(CenterMessageHandler.MESSAGE_ACCOUNT_REFRESH_ACCOUNT);
        }
    }
}
