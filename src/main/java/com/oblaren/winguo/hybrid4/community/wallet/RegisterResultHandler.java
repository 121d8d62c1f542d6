package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

/**
 * Handles message 3 from RegisterResultCallback. Code 0 toasts the success text, closes progress
 * dialog 7, returns RESULT_OK and finishes. Any other code closes dialog 7 and toasts the message
 * from obj.
 */
class RegisterResultHandler extends Handler {
	final AccountRegisterActivity activity;

	RegisterResultHandler(AccountRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				if (msg.arg1 == 0) {
					String tip = this.activity.getString(R.string.zhuce_ok);
					Toast.makeText(this.activity.getBaseContext(), tip, Toast.LENGTH_SHORT).show();
					this.activity.removeDialog(7);
					this.activity.setResult(Activity.RESULT_OK);
					this.activity.finish();
				} else {
					this.activity.removeDialog(7);
					Toast.makeText(this.activity.getBaseContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				// This runs after both outcomes, so finishAllActivities is called even when
				// registration fails.
				WalletActivityManager.getInstance().finishAllActivities();
				break;
			default:
				break;
		}
	}
}
