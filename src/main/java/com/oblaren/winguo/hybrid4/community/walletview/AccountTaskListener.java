/*
 * Receives the outcome of the account fetch started by WalletFragment.startRefresh. Both the
 * result and finish callbacks stop the spinning refresh icon and clear the refreshing flag, so
 * another refresh can start. On status 0 it posts message 0 to the fragment's handler; any other
 * status shows the detail text as a short toast.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.content.Context;
import android.util.Log;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.oblaren.gfc.GBAccount.ResultCallback;

class AccountTaskListener implements ResultCallback {
	final WalletFragment owner;
	final RotateAnimation animation;
	AccountTaskListener(WalletFragment owner, RotateAnimation animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public void onResult(int status, String detail) {
		animation.cancel();
		Log.d("hybrid4", "refreshAccount:onTaskEnd()");
		if (status == 0) {
			owner.mHandler.sendEmptyMessage(0);
		} else {
			Context context = owner.activity.getApplicationContext();
			Toast.makeText(context, detail, Toast.LENGTH_SHORT).show();
		}
		owner.refreshing = false;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onFinish() {
		animation.cancel();
		owner.refreshing = false;
	}
}
