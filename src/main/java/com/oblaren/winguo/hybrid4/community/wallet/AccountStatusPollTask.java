/*
 * Runnable that starts the account center's arrow rotation only when the account status equals 4
 * and the rotating flag is clear.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

class AccountStatusPollTask implements Runnable {

    final AccountCenterActivity activity;

    /* Constructor */
    AccountStatusPollTask(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.accountInfo.status == 4 && !activity.rotating) {
            activity.startRotation(activity.arrowView);
        }
    }
}
