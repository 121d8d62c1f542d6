/*
 * Checks that the launcher swaps its share link for a shortened store link and puts it in the
 * share chooser. A ProductServer stands in for the store. The app reaches it through the
 * hybrid4.server system property, which is cleared after the test. The test waits for the link to
 * change while the launcher loads. It then follows the menu to the community screen's share item,
 * hands that screen's result back to the launcher, and inspects the chooser the launcher starts.
 */
package com.oblaren.winguo.hybrid4.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.oblaren.stubs.server.ProductServer;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.LauncherStart;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
	private ProductServer server;

	@After
	public void tearDown() {
		// Clears the property so later tests do not reach a stopped server.
		System.clearProperty("hybrid4.server");
		server.stop();
	}

	@Test
	public void storeLinkIsShortenedAndOfferedInTheShareChooser() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Offers version 1 of this package as "launcher.apk" with a one-byte body; the test only
		// needs the download link, not the file.
		server = new ProductServer(app.getPackageName(), 1, "launcher.apk", new byte[] {1});
		// The returned base URL is both given to the app and used below to build the expected
		// download address.
		String base = server.start(0);
		System.setProperty("hybrid4.server", base);
		SettingsStore.getInstance(app).setSortingPanelChecked(true);

		// The desktop shortens the store link as it loads.
		String before = ShareHelper.getShareUrl();
		Launcher launcher = LauncherStart.startLauncher().get();
		// Polls at most 1200 times at 50 ms each, about 60 seconds. It stops as soon as the link
		// differs from the value read before launch.
		for (int i = 0; i < 1200 && ShareHelper.getShareUrl().equals(before); i++) {
			Thread.sleep(50);
		}
		String shortUrl = ShareHelper.getShareUrl();
		assertNotEquals(before, shortUrl);
		// versionName 1.0 without its last part.
		assertEquals(base + "/download/desktopapp?ver=1", server.resolve(shortUrl));

		// The user's path: MENU, then the menu panel's share item, whose result the desktop acts on.
		shadowOf(launcher).clearNextStartedActivities();
		CommunityMainActivity community = LauncherStart.openCommunityByMenu(launcher);
		// 1010 is the id the community screen gives its share item.
		community.findViewById(1010).performClick();
		// Delivers the community screen's result code to the launcher as onActivityResult would.
		// The one-second idle then runs what the launcher posts in reply.
		shadowOf(launcher).receiveResult(community.getIntent(), shadowOf(community).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The expected text is the app label, a fixed sentence and the short link, for example
		// "Label - a handy home screen, get it here: " followed by the shortened URL.
		assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()) + " - a handy home screen, get it here: " + shortUrl,
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
