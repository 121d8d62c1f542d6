/*
 * Opens the calendar's launch activity when the clock is tapped, passing the tapped view's bounds
 * as the source. If that start throws, the system date settings open instead, and a second failure
 * is ignored.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

class DateClockClickListener implements View.OnClickListener {
	final DateClockView view;
	
	DateClockClickListener(DateClockView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.android.calendar",
				"com.android.calendar.LaunchActivity"));
		// NEW_TASK lets the start work from the view's context, which need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			intent.setSourceBounds(new Rect(v.getLeft(), v.getTop(), v
					.getRight(), v.getBottom()));
			view.getContext().startActivity(intent);
		} catch (final Exception e) {
			try {
				view.getContext().startActivity(
						new Intent("android.settings.DATE_SETTINGS"));
			} catch (final Exception e1) {
			}
		}
	}
}
