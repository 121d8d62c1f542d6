/*
 * Checks two things: search tracking adds to the per-label counts the statistics store keeps under
 * the Search event, and resuming the main screen sets a session flag in a shared preferences file.
 * The test reads the counts before the calls, so counts already in the store do not matter.
 */
package com.oblaren.winguo.hybrid4.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.oblaren.gfc.analytics2.Statistics;
import com.oblaren.gfc.stats.EventStatistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/** The count the statistics store keeps for that label of the event (0 when none). */
	private static int count(Context context, String event, String label) {
		// A negative index means the store has no such event yet, which reads as a count of zero.
		int index = Statistics.findEventIndex(context, event);
		if (index < 0) {
			return 0;
		}
		EventStatistics stats = Statistics.getEvent(index);
		for (int i = 0; i < stats.getKeyCount(); i++) {
			if (label.equals(stats.getKey(i))) {
				// Values are kept as strings, and the first key equal to the label decides.
				return Integer.parseInt(stats.getValue(i));
			}
		}
		return 0;
	}

	@Test
	public void searchEventsAreCountedInTheStatisticsStoreAndTheSessionInUmeng() {
		Application app = RuntimeEnvironment.getApplication();
		// Reading the counts first turns the asserts into differences: two web searches must add
		// exactly 2, one other search exactly 1.
		int web = count(app, "Search", "enter_search_web_count");
		int winguo = count(app, "Search", "enter_search_winguo_count");

		Analytics.onMainResume(app);
		Analytics.trackSearchWeb(app, "home");
		Analytics.trackSearchWeb(app, "home");
		Analytics.trackSearchWinguo(app);

		assertEquals(web + 2, count(app, "Search", "enter_search_web_count"));
		assertEquals(winguo + 1, count(app, "Search", "enter_search_winguo_count"));
		assertTrue(app.getSharedPreferences("umeng_analytics", Context.MODE_PRIVATE)
				.getBoolean("session_active", false));
	}
}
