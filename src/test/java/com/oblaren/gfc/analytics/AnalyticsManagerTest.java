package com.oblaren.gfc.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

	@After
	public void tearDown() {
		AnalyticsManager.destroyInstance();
	}

	@Test
	public void trackedActionsReachUmengLabelledWithTheScreen() {
		Application app = RuntimeEnvironment.getApplication();
		AnalyticsManager.getInstance(app);

		AnalyticsManager.getExistingInstance().trackEventType("open_wallet", 0, null);
		AnalyticsManager.getExistingInstance().trackAction("add_shortcut", new String[] { null, "Launcher" });
		AnalyticsManager.getExistingInstance().trackAction("add_shortcut", new String[] { null, "Launcher" });

		SharedPreferences umeng = app.getSharedPreferences("umeng_analytics", Context.MODE_PRIVATE);
		assertEquals(1, umeng.getInt("open_wallet", 0));
		assertEquals(2, umeng.getInt("add_shortcut/Launcher", 0));
	}
}
