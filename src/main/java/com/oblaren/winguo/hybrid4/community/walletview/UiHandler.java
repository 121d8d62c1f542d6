/*
 * Runs wallet UI updates posted by the account receiver and the refresh listener on the handler's
 * looper. Message 2 re-reads account state into the rows; message 0 does the same after showing a
 * completion toast.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

class UiHandler extends Handler {
    final WalletFragment owner;
    UiHandler(WalletFragment owner) {
    	super();
    	this.owner = owner;
    }
	
	@Override
	public void handleMessage(Message msg) {
		// destroyed is set in onDestroy and cleared in onCreateView, so messages arriving in
		// between are dropped without touching views.
		if (owner.destroyed)
			return;
		
		switch (msg.what) {
		// account status changed
		case 2:
			owner.refreshList();
			break;
		// manual refresh succeeded
		case 0:
			String hint = owner.getString(R.string.refresh_completed);
			Toast.makeText(owner.activity, hint, Toast.LENGTH_SHORT).show();
			owner.updateItems();
			owner.invalidateViews();
			break;
		}
	}

}
