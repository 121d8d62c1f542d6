package com.oblaren.winguo.hybrid4.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstallWizardTest {

	@Test
	public void splashLeadsToWizardAndChosenStyleIsBroadcast() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(InstallWizardActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		ActivityController<InstallWizardActivity> controller =
				Robolectric.buildActivity(InstallWizardActivity.class, next).setup();
		InstallWizardActivity wizard = controller.get();
		assertEquals("Choose your desktop style", ((TextView) wizard.findViewById(R.id.header_label)).getText().toString());
		TutorialsCoverView cover = (TutorialsCoverView) wizard.findViewById(R.id.cover);
		assertEquals(4, cover.getChildCount());

		// The styles come from hybrid4_tutorials_info; the third one is shown on a page change.
		wizard.onChanged(2, 0);
		assertEquals(wizard.getString(R.string.hybrid4_tutorials_slider_type_MM),
				((TextView) wizard.findViewById(R.id.guide_text)).getText().toString());
		assertEquals(90, ((ProgressBar) wizard.findViewById(R.id.progress_fluency)).getProgress());
		assertEquals(3, TutorialSettings.selectedId);

		cover.getChildAt(2).performClick();
		List<Intent> sent = Shadows.shadowOf(wizard.getApplication()).getBroadcastIntents();
		Intent finished = sent.get(sent.size() - 1);
		assertEquals("com.oblaren.winguo.hybrid4.ACTION_INSTALL_WIZARD_FINISHED", finished.getAction());
		assertEquals(3, finished.getIntExtra("select_id", -1));
		assertTrue(wizard.isFinishing());
	}
}
