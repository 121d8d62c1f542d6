/*
 * An activity with no screen of its own: it finishes immediately after the superclass onCreate
 * runs.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.app.Activity;
import android.os.Bundle;

public class ClearDefaultLauncherUtilActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    finish();
	}
}
