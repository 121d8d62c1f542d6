package com.oblaren.gfc.WGSearchGAO;

import android.content.Intent;
import android.view.View;

import com.oblaren.gfc.WGSearchGAO.search2.ContactActions;

/**
 * A row of ResultDialog: dials the number of that row and closes the dialog.
 */
class ResultItemClickListener implements View.OnClickListener {
    /*package*/ final ResultAdapter adapter;
    /*package*/ final int position;

    ResultItemClickListener(ResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ResultDialog dialog = adapter.dialog;
        // position indexes dialog.recentList. When no call intent is made, nothing is dialed.
        Intent intent = ContactActions.createCallIntent(dialog.recentList.get(position));
        if (intent != null) {
            dialog.getContext().startActivity(intent);
        }
        // The dialog closes whether or not a call was started.
        dialog.dismiss();
    }
}
