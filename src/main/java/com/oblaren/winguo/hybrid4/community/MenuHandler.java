/*
 * Runs the activity's reactions to account events on the handler's thread: message 1 reports a
 * finished account operation, message 2 a status change, and other codes are dropped.
 */
package com.oblaren.winguo.hybrid4.community;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.community.wallet.WalletActivityManager;
import com.oblaren.winguo.hybrid4.R;

class MenuHandler extends Handler {
	final CommunityMainActivity activity;
	MenuHandler(CommunityMainActivity context) {
		activity = context;
	}

	@Override
	public void handleMessage(Message message) {
		String text;
		switch (message.what) {
		case 1:
			// Account operation finished.
			activity.removeDialog(7);

			// Result 0 shows the fixed success text; any other result shows the text
			// AccountCallback put in obj.
			if (message.arg1 == 0) {
				text = activity.getString(R.string.hybrid4_account_info_logout_success);
				Toast.makeText(activity.getBaseContext(), text, Toast.LENGTH_SHORT)
						.show();
			} else {
				text = (String) message.obj;
				Toast.makeText(activity.getBaseContext(), text, Toast.LENGTH_SHORT)
						.show();
			}

			// Both outcomes then reset the button to its logged-out label, re-read and refresh the
			// state, and close every wallet activity.
			activity.loginButton.setText(activity.getString(R.string.hybrid4_account_status_unlogined));
			activity.accountInfo = activity.accountManager.getState();
			activity.refreshStatus();

			WalletActivityManager.getInstance().finishAllActivities();
			break;
		case 2:
			activity.onAccountChanged();
			break;

		default:
			break;
		}
	}
}
