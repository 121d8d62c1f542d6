package com.oblaren.gfc.GBHWSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GBHWSettingsManagerTest {

	private int changes;

	@Test
	public void aCommittedChangeIsStoredReadBackAndBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changes++;
			}
		}, new IntentFilter(GBHWSettingsManager.ACTION_HWSETTINGS_CHANGED));

		GBHWSettingsManager settings = new GBHWSettingsManager(app);
		settings.setStrokeWidth(30);
		settings.setMode(1);
		settings.setEnableFading(false);
		GBHWSettingsManager other = new GBHWSettingsManager(app);
		assertEquals("not stored before commit", 12, other.getStrokeWidth());

		settings.commit();
		ShadowLooper.idleMainLooper();

		other.update();
		assertEquals(30, other.getStrokeWidth());
		assertEquals(1, other.getMode());
		assertFalse(other.isEnableFading());
		assertTrue(other.isOnKeyboard());
		assertEquals(1, changes);
	}
}
