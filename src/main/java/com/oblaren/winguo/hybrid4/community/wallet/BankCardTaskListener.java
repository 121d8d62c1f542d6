/*
 * Callback for a card task. It shows the activity's dialog 9 on start. On result it either shows
 * the error message and removes that dialog, or shows the delete-success message and reloads the
 * card list.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.winguo.hybrid4.R;

class BankCardTaskListener implements ResultCallback {
    final AccountBankCardMessagesActivity activity;

    BankCardTaskListener(AccountBankCardMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showDialog(9);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(int errno, String errmsg) {
        // Results are dropped once the activity's isTrash flag is set, and the flag is checked
        // under the activity's lock so the check and the updates below stay together.
        synchronized (activity.lock) {
            if (!activity.isTrash) {
                if (errno != 0) {
                    activity.cardManager.showToast(activity.getApplicationContext(), errmsg);
                    activity.removeDialog(9);
                } else {
                    activity.cardManager.showToast(activity.getApplicationContext(), R.string.hybrid4_account_bankcard_delete_success);

                    // The reload refills cardList through a new BankCardMessagesCallback; when
                    // reloadBankCards returns false, the activity's showErrorAndFinish is called
                    // instead.
                    if (!activity.account.reloadBankCards(activity.cardList, new BankCardMessagesCallback(activity)))
                        activity.cardManager.showErrorAndFinish(activity, true);
                }
            }
        }
    }

    @Override
    public void onFinish() {

    }
}
