/*
 * Handles the result of saving a bank card. onStart opens progress dialog 8. Unless the activity
 * is flagged isTrash, onResult reports a failure with the server message, or on success uploads
 * the activity's card list with a BankCardEditCallback.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.winguo.hybrid4.R;

class BankCardSaveCallback implements ResultCallback {
    final AccountBankCardEditActivity activity;

    BankCardSaveCallback(AccountBankCardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int ret, final String message) {
        // isTrash is checked under trashLock; once it is set, the result is dropped without
        // touching the activity.
        synchronized (this.activity.trashLock) {
            if (this.activity.isTrash) {
                return;
            }

            if (ret != 0) {
                this.activity.activityHelper.showToast(this.activity.getApplicationContext(), message);
                // Only the failure path removes dialog 8 here; the success path leaves it up while
                // the upload request goes out.
                this.activity.removeDialog(8);
            } else {
                this.activity.activityHelper.showToast(this.activity.getApplicationContext(), R.string.account_info_save_ok);
                // When uploadAccountList returns false, showErrorAndFinish shows the error and
                // closes the screen.
                if (!this.activity.accountManager.uploadAccountList(this.activity.bankCards, new BankCardEditCallback(this.activity))) {
                    this.activity.activityHelper.showErrorAndFinish(this.activity, true);
                }
            }
        }
    }

    @Override
    public void onStart() {
        // The start of the save shows progress dialog 8.
        this.activity.showDialog(8);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }
}
