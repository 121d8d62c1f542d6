package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.winguo.hybrid4.community.settings.feedback.FeedbackActivity;

/**
 * Click listener for one popup row, where the index fixed at build time picks the action. The
 * popup is dismissed first. Register and switch-login screens are then started for result with
 * request code 3, feedback is started plainly, and logout shows progress dialog 7 before asking
 * the account manager to log out.
 */
class MenuItemClickListener implements View.OnClickListener {
	final MenuPopupWindow  menu;
	final int             index;
	final AccountManager accountManager;

	MenuItemClickListener(MenuPopupWindow menu, int idx, AccountManager accountManager) {
		this.menu = menu;
		this.index = idx;
		this.accountManager = accountManager;
	}

	@Override
	public void onClick(View v) {
		this.menu.dismiss();
		switch (this.index) {
			case MenuPopupWindow.ITEM_REGIST:
				// The popup's context is cast to Activity, so the popup must be built with an
				// Activity context.
				Intent registerIntent = new Intent(this.menu.mContext,
						AccountRegisterActivity.class);
				((Activity) this.menu.mContext).startActivityForResult(registerIntent,
						3);
				break;
			case MenuPopupWindow.ITEM_LOGIN:
				Intent loginIntent = new Intent(this.menu.mContext, AccountLoginActivity.class);
				loginIntent.putExtra("isswitch", true);
				((Activity) this.menu.mContext).startActivityForResult(loginIntent,
						3);
				break;
			case MenuPopupWindow.ITEM_FEEDBACK:
				final Intent intent = new Intent(menu.mContext, FeedbackActivity.class);
				menu.mContext.startActivity(intent);
				break;
			case MenuPopupWindow.ITEM_LOGOUT:
				((Activity) this.menu.mContext).showDialog(7);
				if (accountManager != null) {
					// The logout result returns through MenuAccountCallback to the popup's
					// mHandler, which removes dialog 7.
					accountManager.logout(new MenuAccountCallback(this));
				}
				break;
			default:
				break;
		}
	}
}
