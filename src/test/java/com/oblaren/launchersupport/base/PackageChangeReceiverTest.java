package com.oblaren.launchersupport.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Package changes: installing an app adds its item to the desktop, removing it takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {
	private TestLauncher launcher;

	@After
	public void tearDown() {
		if (launcher != null)
			launcher.finish();
	}

	@Test
	public void installingAndRemovingAnAppAddsAndRemovesItsItem() {
		TestLauncher.installApp("com.example.alpha", "Alpha");
		launcher = new TestLauncher(0);
		launcher.controller.scheduleScan();
		launcher.awaitLoad();
		assertFalse(launcher.layout().contains("com.example.delta@"));

		TestLauncher.installApp("com.example.delta", "Delta");
		launcher.context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.delta")));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.layout(), launcher.layout().contains("com.example.delta@"));

		launcher.context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.delta")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(launcher.layout(), launcher.layout().contains("com.example.delta@"));
		assertTrue(launcher.layout(), launcher.layout().contains("com.example.alpha@"));
	}

	@Test
	public void theRemovalThatIsPartOfAnUpdateKeepsTheItem() {
		TestLauncher.installApp("com.example.alpha", "Alpha");
		launcher = new TestLauncher(0);
		launcher.controller.scheduleScan();
		launcher.awaitLoad();

		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha"));
		removed.putExtra(Intent.EXTRA_REPLACING, true);
		launcher.context.sendBroadcast(removed);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.layout(), launcher.layout().contains("com.example.alpha@"));
	}
}
