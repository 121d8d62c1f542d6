package com.oblaren.winguo.hybrid4.community.wallet;

import android.os.Message;
import android.view.View;

import com.oblaren.gfc.GBAccount.ResultCallback;

/**
 * Sends the register result to the activity's handler as message 3, with the code in arg1 and the
 * server message in obj only on failure, for RegisterResultHandler to act on.
 */
class RegisterResultCallback implements ResultCallback {
	final AccountRegisterActivity activity;
	final View                    view;

	RegisterResultCallback(AccountRegisterActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onResult(final int ret, final String message) {
		// The view is re-enabled whatever the result code.
		this.view.setEnabled(true);
		Message msg = new Message();
		msg.arg1 = ret;
		msg.what = 3;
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
