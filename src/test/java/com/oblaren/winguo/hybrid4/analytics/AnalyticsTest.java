package com.oblaren.winguo.hybrid4.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void searchEventsAreCountedInTheStatisticsStoreAndTheSessionInUmeng() {
		Application app = RuntimeEnvironment.getApplication();

		Analytics.onMainResume(app);
		Analytics.trackSearchWeb(app, "home");
		Analytics.trackSearchWeb(app, "home");
		Analytics.trackSearchWinguo(app);

		SharedPreferences store = app.getSharedPreferences("com.oblaren.gfc.GBStatistics.sharedpreference",
				Context.MODE_PRIVATE);
		int events = store.getInt("oblaren_statistics_event_size", 0);
		int search = -1;
		for (int i = 0; i < events; i++) {
			if ("Search".equals(store.getString("oblaren_statistics_event_" + i + "_name", null))) {
				search = i;
			}
		}
		String prefix = "oblaren_statistics_event_" + search + "_label_";
		int labels = store.getInt(prefix + "name_", 0);
		String web = null;
		String winguo = null;
		for (int j = 0; j < labels; j++) {
			String name = store.getString(prefix + "name_" + j, null);
			if ("enter_search_web_count".equals(name)) {
				web = store.getString(prefix + "value_" + j, null);
			} else if ("enter_search_winguo_count".equals(name)) {
				winguo = store.getString(prefix + "value_" + j, null);
			}
		}
		assertEquals("2", web);
		assertEquals("1", winguo);
		assertEquals(true, app.getSharedPreferences("umeng_analytics", Context.MODE_PRIVATE)
				.getBoolean("session_active", false));
	}
}
