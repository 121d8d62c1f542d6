/*
 * On each global layout of the chooser, sends a local broadcast of EmptyActivity.showAction
 * carrying the activity's rect extras. It then posts a DismissRunnable that closes the chooser 500
 * ms later, and every layout pass repeats both steps.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewTreeObserver;

class ResolverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ResolverActivity activity;

	ResolverLayoutListener(final ResolverActivity context)
	{
		this.activity = context;
	}

	@Override
	public void onGlobalLayout()
	{
		final Intent intent = new Intent(EmptyActivity.showAction);
		activity.putRectExtras(intent);
		final LocalBroadcastManager bm = LocalBroadcastManager.getInstance(activity.getApplicationContext());
		bm.sendBroadcast(intent);
		
		activity.mHandler.postDelayed(new DismissRunnable(this), 500);
	}
}
