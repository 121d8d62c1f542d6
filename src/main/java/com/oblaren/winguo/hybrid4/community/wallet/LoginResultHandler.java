package com.oblaren.winguo.hybrid4.community.wallet;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

/**
 * Runs on the thread whose looper it was created on, so login results posted from the account
 * callback reach the UI safely.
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
				// arg1 0 means success; any other value carries the error text in obj, set by
				// LoginResultCallback.
				if (msg.arg1 == 0) {
					String tip = this.activity.getString(R.string.account_login_ok);
					Toast.makeText(this.activity.getBaseContext(), tip,
							0).show();
					this.activity.removeDialog(7);
					// -1 is Activity.RESULT_OK, so the caller started for result sees success.
					this.activity.setResult(-1);
					this.activity.finish();
				} else {
					this.activity.removeDialog(7);
					Toast.makeText(this.activity.getBaseContext(),
							(String) msg.obj, 0).show();
				}
				// Runs on both branches, so every tracked wallet activity is finished even after a
				// failed login.
				WalletActivityManager.getInstance().finishAllActivities();
				break;
			default:
				break;
		}
	}
}
