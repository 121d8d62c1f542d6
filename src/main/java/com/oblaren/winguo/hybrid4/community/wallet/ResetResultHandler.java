package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

/**
 * Runs the reset screen's messages: 3 is the password reset result, 4 the verification-code
 * request result, and 5 a one-second tick that counts down before the send button can be used
 * again.
 */
class ResetResultHandler extends Handler {
	final AccountResetActivity activity;

	ResetResultHandler(AccountResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int code = msg.arg1;
		switch (msg.what) {
			case 3:
				this.activity.removeDialog(7);
				if (code == 0) {
					String tip = this.activity.getString(R.string.reset_password_ok);
					Toast.makeText(this.activity.getBaseContext(), tip, Toast.LENGTH_SHORT).show();
					this.activity.setResult(Activity.RESULT_OK);
					this.activity.finish();
				} else {
					Toast.makeText(this.activity.getBaseContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
			/* 获得验证码的回调 */
			case 4:
				if (code == 0) {
					String tip = this.activity.getString(R.string.auth_send_again_notify);
					Toast.makeText(this.activity.getBaseContext(), tip, Toast.LENGTH_SHORT).show();
					// Starts the countdown: the button is disabled, time is set to 60, the first
					// tick is due in 1000 ms, and the label shows 60 at once.
					this.activity.sendCodeButton.setEnabled(false);
					this.activity.time = 60;
					this.activity.mHandler.sendEmptyMessageDelayed(5, 1000);
					tip = this.activity.getString(R.string.reg_fasong, this.activity.time);
					this.activity.sendCodeButton.setText(tip);
				} else {
					Toast.makeText(this.activity.getBaseContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				// Dialog 8 is removed after either outcome of the code request.
				this.activity.removeDialog(8);
				break;
			/* 发送验证码按键的延时处理 */
			case 5:
				// Each tick lowers time by one and schedules the next while time stays at 0 or
				// above. From 60 this takes 61 ticks, so the button is re-enabled about 61 seconds
				// later, when time reaches -1; the -1 label is replaced at once by the send text.
				this.activity.time -= 1;
				String tip = this.activity.getString(R.string.reg_fasong, this.activity.time);
				this.activity.sendCodeButton.setText(tip);
				if (this.activity.time < 0) {
					this.activity.sendCodeButton.setEnabled(true);
					this.activity.sendCodeButton.setText(this.activity.getString(R.string.reg_send));
				} else {
					this.activity.mHandler.sendEmptyMessageDelayed(5, 1000);
				}
				break;
			default:
				break;
		}
	}
}
