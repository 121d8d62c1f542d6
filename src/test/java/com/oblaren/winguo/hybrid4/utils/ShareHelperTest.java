package com.oblaren.winguo.hybrid4.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.oblaren.stubs.server.ProductServer;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
	private ProductServer server;

	@After
	public void tearDown() {
		System.clearProperty("hybrid4.server");
		server.stop();
	}

	@Test
	public void storeLinkIsShortenedAndOfferedInTheShareChooser() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		server = new ProductServer(activity.getPackageName(), 1, "launcher.apk", new byte[] {1});
		String base = server.start(0);
		System.setProperty("hybrid4.server", base);
		SettingsStore.getInstance(activity);

		String before = ShareHelper.getShareUrl();
		ShareHelper.init(activity);
		for (int i = 0; i < 1200 && ShareHelper.getShareUrl().equals(before); i++) {
			Thread.sleep(50);
		}
		String shortUrl = ShareHelper.getShareUrl();
		assertNotEquals(before, shortUrl);
		// versionName 1.0 without its last part.
		assertEquals(base + "/download/desktopapp?ver=1", server.resolve(shortUrl));

		ShareHelper.sharePromotion(activity);
		Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + shortUrl));
	}
}
