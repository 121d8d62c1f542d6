package com.oblaren.winguo.hybrid4.community.wallet;

import android.os.Message;
import android.view.View;

import com.oblaren.gfc.GBAccount.ResultCallback;

/**
 * Forwards a reset-screen result to the activity's handler with the message code chosen by the
 * caller, the result code in arg1, and the server message in obj only on failure.
 * ResetResultHandler reads code 3 as the reset and code 4 as the code request.
 */
class ResetCallback implements ResultCallback {
	final AccountResetActivity activity;

	private View view;

	private int what;

	public ResetCallback(AccountResetActivity activity, View view, int what) {
		this.activity = activity;
		this.view = view;
		this.what = what;
	}

	@Override
	public void onResult(final int ret, final String message) {
		// The view may be null, in which case nothing is re-enabled.
		if (this.view != null) {
			this.view.setEnabled(true);
		}
		Message msg = new Message();
		msg.arg1 = ret;
		msg.what = what;
		if (ret != 0) {
			msg.obj = message;
		}
		this.activity.mHandler.sendMessage(msg);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish() {
	}
}
