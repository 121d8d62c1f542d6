/*
 * Immediately relaunches this package's home activity, carrying over the extras of the intent it
 * was started with, and then finishes itself.
 */
package com.oblaren.winguo.hybrid4;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Forwards the incoming intent to this package's home activity.
 */
public class LauncherFacade extends Activity {	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent();
		Intent originalIntent = getIntent();
		if (originalIntent != null) {
			// Only the extras are copied; the original intent's action, data and flags are not.
			intent.putExtras(originalIntent);
		}

		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// setFlags replaces any earlier flags, and the two addFlags calls add to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		try {
			// Restricting the intent to this package keeps the home intent from resolving to
			// another launcher. If starting fails, the Launcher class is targeted explicitly.
			intent.setPackage(getPackageName());
			startActivity(intent);
		} catch (Throwable ex) {
			intent.setComponent(new ComponentName(getApplicationContext(),
					Launcher.class));
			startActivity(intent);
		} finally {
			// Runs on both paths, even if the second start throws, so this activity never stays
			// open.
			finish();
		}
	}
}
