package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The default-home wizard, started as the chooser starts it and fed the chooser's button places. */
@RunWith(RobolectricTestRunner.class)
public class DefaultHomeTest {

	@Test
	public void theWizardPointsAtTheChoosersEntryAndAlwaysButton() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
		intent.putExtra("type", 4);
		intent.putExtra("always_name", "Always");
		ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
		EmptyActivity wizardHost = controller.get();
		assertTrue(wizardHost.wizard instanceof ListWizardView);

		Intent rects = new Intent(EmptyActivity.showAction);
		rects.putExtra("app_rect", new Rect(10, 300, 200, 60));
		rects.putExtra("always_rect", new Rect(10, 500, 120, 48));
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(rects);
		// the chooser comes back in front of the wizard's host
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, wizardHost.wizard.getVisibility());
		assertTrue(wizardHost.wizard.getParent() != null || wizardHost.wizard.isAttachedToWindow());
		assertTrue(wizardHost.wizard.alwaysNameText.getText().toString().endsWith("\"Always\""));
	}
}
