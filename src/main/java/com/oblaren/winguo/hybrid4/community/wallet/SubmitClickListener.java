package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.View;

/**
 * Click listener whose only action is calling the activity's removeResultDialogs; the clicked view
 * is not used.
 */
class SubmitClickListener implements View.OnClickListener {
    final AccountBankCardEditActivity activity;

    SubmitClickListener(AccountBankCardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.removeResultDialogs();
    }
}
