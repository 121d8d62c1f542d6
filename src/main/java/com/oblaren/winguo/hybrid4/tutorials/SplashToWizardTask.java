/*
 * Opens the install wizard activity from the splash activity, then finishes the splash so it does
 * not stay on the back stack.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.content.Intent;

class SplashToWizardTask implements Runnable {
	final SplashActivity activity;
	
	SplashToWizardTask(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Intent nextIntent = new Intent(activity, InstallWizardActivity.class);
		this.activity.startActivity(nextIntent);
		this.activity.finish();
	}
}
