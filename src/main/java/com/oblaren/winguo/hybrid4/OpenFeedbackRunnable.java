/*
 * When run, starts FeedbackActivity from the launcher's context, so the launch can be deferred by
 * posting it.
 */
package com.oblaren.winguo.hybrid4;

import android.content.Intent;

import com.oblaren.winguo.hybrid4.community.settings.feedback.FeedbackActivity;

class OpenFeedbackRunnable implements Runnable
{
	final Launcher launcher;

	OpenFeedbackRunnable(Launcher launcher)
	{
		this.launcher = launcher;
	}

	public final
	void run()
	{
		Intent intent = new Intent(launcher, FeedbackActivity.class);
		launcher.startActivity(intent);
	}
}
