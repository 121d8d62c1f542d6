package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener that cancels the dialog it was built with; unlike dismiss, cancel also runs any
 * cancel listener set on that dialog.
 */
class DialogCancelListener implements View.OnClickListener {
    final AccountBankCardEditActivity activity;
    final AlertDialog dialog;

    DialogCancelListener(AccountBankCardEditActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
