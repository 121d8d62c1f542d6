package com.oblaren.winguo.hybrid4.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogHelperTest {

	@Test
	public void showStartsTheLoadingScreenAndDismissClosesIt() {
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingDialogHelper.show(launcher, "", "");
		Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals(LoadingDialog1.class.getName(), started.getComponent().getClassName());

		LoadingDialog1 dialog = Robolectric.buildActivity(LoadingDialog1.class, started).setup().get();
		LoadingDialogHelper.updateProgress(launcher, 80);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isFinishing());

		LoadingDialogHelper.dismiss(launcher);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isFinishing());
		assertFalse(LoadingDialogHelper.isShowing());
	}
}
