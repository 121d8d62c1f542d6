/*
 * Completion callback for the account center's refresh request. It stops the rotating arrow
 * animation and clears the activity's rotating flag. On success it posts a success message to the
 * activity's handler; otherwise it toasts the error text.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.oblaren.gfc.GBAccount.ResultCallback;

class AccountRequestCallback implements ResultCallback {

    final AccountCenterActivity activity;
    final RotateAnimation animation;

    AccountRequestCallback(AccountCenterActivity activity, RotateAnimation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
        // onFinish and onResult both cancel the animation and clear the flag, so either call lets
        // AccountStatusPollTask start rotation again.
        animation.cancel();
        activity.rotating = false;
    }

    @Override
    public void onResult(int errorCode, String errorMessage) {
        animation.cancel();

        if (errorCode == 0) {
            activity.mHandler.sendEmptyMessage(CenterMessageHandler.MESSAGE_ACCOUNT_REACCOUNT_SUCCESS);
        } else {
            Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
        activity.rotating = false;
    }
}
