package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityIntentKeys;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.lifeplatform.RichscanAcitivity;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;
import com.oblaren.winguo.hybrid4.utils.ShareHelper;

/**
 * Handles both toolbar icons, whose tags are 0 to 4, and popup text items, whose tags come from
 * getPopupLayout.
 */
final class ToolbarOnClistener implements View.OnClickListener {

	final WGLifeplatform owner;

	ToolbarOnClistener(WGLifeplatform owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ImageView) {
			int type = (Integer) v.getTag();
			switch (type) {
			case 0: {
				Intent intent = new Intent();
				intent.putExtra(CommunityIntentKeys.EXTRA_ENTRY,
						CommunityIntentKeys.ENTRY_PLATFORM);
				intent.setClass(owner.getContext(),
						CommunityMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.getContext().startActivity(intent);
				AnalyticsManager manager = AnalyticsManager
						.getExistingInstance();

				String title = owner.getContext().getString(
						R.string.hybrid4_wg_lifeplatform_7_2_title);

				manager.trackEventType(title, 0, null);
				break;
			}
			case 2:
				Intent intent = new Intent(owner.getContext(),
						RichscanAcitivity.class);

				owner.getContext().startActivity(intent);
				break;
			case 3:
				ShareHelper.sharePromotion(owner.getContext());
				break;
			case 4:
				// Voice input requires the widget's context to be the Launcher activity, or this
				// cast throws.
				Launcher launcher = (Launcher) owner.getContext();
				launcher.startVoiceInput();
				break;
			default:
				// Type 1, the platform icon, falls through to here and opens its popup.
				owner.showPopMenu(v, type);
				break;
			}
		} else {
			// Any popup item click closes the popup first.
			if (owner.mToolsWindow != null && owner.mToolsWindow.isShowing()) {
				owner.mToolsWindow.dismiss();
			}
			if (v instanceof TextView) {
				int type = (Integer) v.getTag();
				Context context = owner.getContext();
				switch (type) {
				case 1: {
					Intent intent = new Intent();
					intent.putExtra(CommunityIntentKeys.EXTRA_ENTRY,
							CommunityIntentKeys.ENTRY_PLATFORM);
					intent.setClass(owner.getContext(),
							CommunityMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					owner.getContext().startActivity(intent);
					AnalyticsManager manager = AnalyticsManager
							.getExistingInstance();

					String title = owner.getContext().getString(
							R.string.hybrid4_wg_lifeplatform_7_2_title);

					manager.trackEventType(title, 0, null);
					break;
				}
				case 11:
					AppNavigator.openVenture(context);
					break;
				case 12:
					AppNavigator.openShops(context);
					break;
				default:
					break;
				}
			}
		}
	}

}
