/*
 * Resets the activity's tab state each time its finish callback fires; it holds no state of its
 * own.
 */
package com.oblaren.winguo.hybrid4.community;

import com.oblaren.winguo.hybrid4.community.callback.FinishCallback;

class AnimationEndListener implements FinishCallback {
	final CommunityMainActivity activity;
	AnimationEndListener(CommunityMainActivity context) {
		activity = context;
	}

	@Override
	public void onFinished() {
		activity.resetTabState();
	}
}
