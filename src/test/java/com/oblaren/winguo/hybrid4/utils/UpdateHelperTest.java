package com.oblaren.winguo.hybrid4.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Looper;

import com.oblaren.stubs.server.ProductServer;
import com.oblaren.winguo.hybrid4.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A check asked for by hand when the server offers no newer version (a newer one: WalletAndAboutTabsTest). */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
	private ProductServer server;

	private void serve(Activity activity, int versionCode) throws Exception {
		server = new ProductServer(activity.getPackageName(), versionCode, "update.apk", new byte[] {1});
		System.setProperty("hybrid4.server", server.start(0));
	}

	private static void waitForToast() throws InterruptedException {
		for (int i = 0; i < 1200; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.getLatestToast() != null) {
				return;
			}
			Thread.sleep(50);
		}
	}

	@After
	public void tearDown() {
		System.clearProperty("hybrid4.server");
		server.stop();
	}

	@Test
	public void sameVersionSaysLatest() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		serve(activity, 1);
		UpdateHelper.forceUpdate(activity, false);
		waitForToast();
		assertEquals(activity.getString(R.string.update_status_no_update), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
