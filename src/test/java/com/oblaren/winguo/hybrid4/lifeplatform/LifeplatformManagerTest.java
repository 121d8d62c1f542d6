/*
 * Checks that LifeplatformManager reacts only to the balance notification: it adds a wallet entry
 * whose value is the message, broadcasts a rolling update, and later broadcasts a start when
 * rolling begins. tearDown destroys the manager so the next test's getInstance builds a new one.
 */
package com.oblaren.winguo.hybrid4.lifeplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LifeplatformManagerTest {

	private static Intent notification(String type, String message) {
		return new Intent("RecmdConfig.ACTION_ACCOUNT_NORTIFICATION_UPDATED").putExtra("nor_type", type)
				.putExtra("nor_msg", message);
	}

	private static List<String> sentActions(Application app) {
		List<String> actions = new ArrayList<String>();
		// getBroadcastIntents holds every broadcast sent during the test, in order, so the list
		// only grows between calls.
		for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	@After
	public void tearDown() {
		LifeplatformManager.destroyInstance();
	}

	@Test
	public void balanceNotificationAddsTheWalletEntryAndTheRollingFollows() {
		Application app = RuntimeEnvironment.getApplication();
		// The settings store is created before the manager, which is given the same application.
		SettingsStore.getInstance(app);
		LifeplatformManager manager = LifeplatformManager.getInstance(app);
		manager.init();

		app.sendBroadcast(notification("coupon", "ignored"));
		// Received broadcasts are delivered on the main looper, so it is idled before the
		// manager's state is checked.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(manager.hasAccountWallet());

		app.sendBroadcast(notification("balance", "Balance: 12.50"));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(manager.hasAccountWallet());
		assertEquals("Balance: 12.50", ((RollingEntry) manager.getEntries().get(0)).value);
		assertTrue(sentActions(app).contains("LifeplatformManager.ACTION_ROLLING_UPDATED"));

		manager.startRolling();
		List<String> actions = sentActions(app);
		// The last recorded action must be the start, and the looper isn't idled, so startRolling
		// sends it during the call itself.
		assertEquals("LifeplatformManager.ACTION_ROLLING_START", actions.get(actions.size() - 1));
	}
}
