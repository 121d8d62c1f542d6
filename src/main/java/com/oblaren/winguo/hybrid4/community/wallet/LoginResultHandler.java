package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

/**
 * Handles message 3 from LoginResultCallback. An arg1 of 0 means success: it toasts, closes
 * progress dialog 7, returns RESULT_OK and finishes. Any other code closes dialog 7 and toasts the
 * text from obj.
 */
class LoginResultHandler extends Handler {
	final AccountLoginActivity activity;

	LoginResultHandler(AccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				if (msg.arg1 == 0) {
					String tip = this.activity.getString(R.string.account_login_ok);
					Toast.makeText(this.activity.getBaseContext(), tip,
							Toast.LENGTH_SHORT).show();
					this.activity.removeDialog(7);
					// The caller started for result sees success.
					this.activity.setResult(Activity.RESULT_OK);
					this.activity.finish();
				} else {
					this.activity.removeDialog(7);
					Toast.makeText(this.activity.getBaseContext(),
							(String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				// This runs for both outcomes, so a failed login also calls finishAllActivities.
				WalletActivityManager.getInstance().finishAllActivities();
				break;
			default:
				break;
		}
	}
}
