/*
 * Runs UpdateCheckThread against a local ProductServer and inspects the notification it leaves.
 * setUp fakes what the check needs: mounted external storage with space, a connected Wi-Fi network
 * and a signature on the installed package. check() offers a given version code and registers
 * archive info for the download path, so the downloaded file reads as the same package with the
 * same signature. It then runs the thread to completion and returns notification 12, or null. The
 * tests treat the installed version as 1, so offering 2 must download and notify and offering 1
 * must post nothing.
 */
package com.oblaren.winguo.hybrid4.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.oblaren.stubs.server.ProductServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
	/**
	 * The same signature is set on the installed package and on the archive info, so the two
	 * always match.
	 */
	private static final Signature SIGNATURE = new Signature("0a0b0c0d");
	/**
	 * The body the server serves; a newer offer must leave exactly these bytes at the download
	 * path.
	 */
	private final byte[] apk = {'P', 'K', 3, 4, 1, 2, 3};
	private Application app;
	private ProductServer server;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 1000 total, free and available blocks for the storage root, so any free-space
		// check sees room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
		// The installed package gets the same signature as the archive registered in check().
		pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {SIGNATURE};
	}

	@After
	public void tearDown() {
		System.clearProperty("hybrid4.server");
		// server is only set inside check(), and both tests call it.
		server.stop();
	}

	private Notification check(int offeredVersion) throws Exception {
		server = new ProductServer(app.getPackageName(), offeredVersion, "launcher.apk", apk);
		System.setProperty("hybrid4.server", server.start(0));
		// The path the thread is expected to download to; archive info is registered for exactly
		// this path.
		String path = new File(Environment.getExternalStorageDirectory(), ".WinguoDownloadTemp/WinguoUpdate.apk")
				.getAbsolutePath();
		// The device reads the downloaded archive: the new version, signed like the installed one.
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.versionCode = offeredVersion;
		archive.signatures = new Signature[] {SIGNATURE};
		archive.applicationInfo = new android.content.pm.ApplicationInfo();
		archive.applicationInfo.packageName = app.getPackageName();
		// The package manager returns this info for that path, standing for the version just
		// offered.
		Shadows.shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, archive);

		Thread check = new UpdateCheckThread(app);
		check.start();
		// Waits up to 60 seconds. If the thread is still running then, the checks that follow fail
		// rather than hang.
		check.join(60000);
		// Only an offer above the installed version is expected to produce the file.
		if (offeredVersion > 1) {
			assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
		}
		return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(12);
	}

	@Test
	public void newerVersionIsDownloadedAndOffered() throws Exception {
		Notification note = check(2);
		assertNotNull(note);
		// The notification's content intent must carry the downloaded file's path in
		// "outputFilePath".
		assertEquals(new File(Environment.getExternalStorageDirectory(), ".WinguoDownloadTemp/WinguoUpdate.apk")
				.getAbsolutePath(), Shadows.shadowOf(note.contentIntent).getSavedIntent().getStringExtra("outputFilePath"));
	}

	@Test
	public void sameVersionPostsNothing() throws Exception {
		assertNull(check(1));
	}
}
