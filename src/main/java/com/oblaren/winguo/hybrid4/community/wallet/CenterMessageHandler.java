/*
 * Runs account center updates on the handler's thread. Code 2 re-reads the account. Code 0 toasts
 * an update-success text, then reloads the data and redraws the views.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

class CenterMessageHandler extends Handler {
    final AccountCenterActivity activity;

    /* Constructor */
    CenterMessageHandler(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MESSAGE_ACCOUNT_REFRESH_ACCOUNT:
                activity.refreshAccount();
                break;

            case MESSAGE_ACCOUNT_REACCOUNT_SUCCESS:
                String toastText = activity.getString(R.string.account_arrow_update_success);
                Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
                activity.refreshData();
                activity.invalidateViews();
                break;
        }
    }

    /**
     * AccountActionReceiver sends code 2 and AccountRequestCallback sends code 0; any other code
     * is ignored.
     */
    static final int MESSAGE_ACCOUNT_REFRESH_ACCOUNT = 2;
    static final int MESSAGE_ACCOUNT_REACCOUNT_SUCCESS = 0;
}
