/*
 * Drives a chain of account requests, one per entry in the activity's card list. Each successful
 * result submits the next entry with this same callback. An error, or reaching the end of the
 * list, refreshes the list and dismisses the dialogs. All work runs under the activity's lock and
 * stops once the activity is marked as trash.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.gfc.GBAccount.api.AccountDetail;

class AccountBankCardMessagesCallback implements ResultCallback {

    final AccountBankCardMessagesActivity activity;

    AccountBankCardMessagesCallback(AccountBankCardMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResult(int errorCode, String errorMessage) {
        synchronized (activity.lock) {
            if (activity.isTrash) {
                return;
            }

            if (errorCode != 0) {
                activity.cardManager.showToast(activity.getApplicationContext(), errorMessage);
                activity.cardManager.clearRecords();
                activity.refreshList();
                activity.dismissDialogs();
            } else if (activity.pendingIndex > activity.cardList.size() - 1) {
                activity.refreshList();
                activity.dismissDialogs();
            } else {
                if (!activity.account.submitRequest((AccountDetail) activity.cardList.get(activity.pendingIndex), this)) {
                    activity.cardManager.showErrorAndFinish(activity, true);
                }
                // The index advances even when submitRequest returns false, after the
                // error-and-finish path has run.
                ++activity.pendingIndex;
            }
        }
    }
}
