package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

/**
 * Handles message 1 from MenuAccountCallback: it removes progress dialog 7, toasts the logout-ok
 * text when arg1 is 0 or the returned text otherwise, and calls finishAllActivities for either
 * outcome.
 */
class MenuResultHandler extends Handler {
	final MenuPopupWindow menu;

	MenuResultHandler(MenuPopupWindow menu) {
		this.menu = menu;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				((Activity) this.menu.mContext).removeDialog(7);
				String logoutMessage = null;
				if (msg.arg1 == 0) {
					logoutMessage = this.menu.mContext.getString(R.string.account_logout_ok);
					Toast.makeText(((ContextWrapper) this.menu.mContext).getBaseContext(),
							logoutMessage, 0).show();
				} else {
					logoutMessage = (String) msg.obj;
					Toast.makeText(((ContextWrapper) this.menu.mContext).getBaseContext(),
							logoutMessage, 0).show();
				}
				WalletActivityManager.getInstance().finishAllActivities();
				break;
			default:
				break;
		}
	}
}
