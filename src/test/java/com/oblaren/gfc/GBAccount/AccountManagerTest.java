/*
 * Runs AccountManager against an AccountServer stub under Robolectric. Each setUp starts the stub
 * and puts its base URL in a system property before the manager is obtained, and registers a
 * receiver that counts status-change broadcasts. Requests report through Recorder callbacks, and
 * the await helpers pump the main looper until a result or the wanted status appears. Every
 * getInstance is paired with destroyInstance, and the saved-account test uses that pairing to
 * imitate a restart of the app.
 */
package com.oblaren.gfc.GBAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import com.oblaren.stubs.AccountServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

	/** Notes what a request reports, in order. */
	static final class Recorder implements ResultCallback {
		final List<String> events = new ArrayList<String>();
		/**
		 * Integer.MIN_VALUE means no result has arrived yet, and await polls on this field. A real
		 * result code equal to MIN_VALUE would therefore look like no answer.
		 */
		int code = Integer.MIN_VALUE;
		String message;

		@Override
		public void onStart() {
			events.add("start");
		}

		@Override
		public void onResult(int code, String message) {
			events.add("result");
			this.code = code;
			this.message = message;
		}

		@Override
		public void onCancel() {
			events.add("cancel");
		}

		@Override
		public void onFinish() {
			events.add("finish");
		}
	}

	private AccountServer server;
	private AccountManager manager;
	private int statusChanges;

	@Before
	public void setUp() throws Exception {
		server = AccountServer.start(0);
		// Set before getInstance is called below, and cleared in tearDown after the manager is
		// destroyed.
		System.setProperty("com.oblaren.gfc.GBAccount.server", server.getBaseUrl());
		Application app = RuntimeEnvironment.getApplication();
		// The receiver is registered before the manager is obtained, so every
		// STATUS_CHANGED_ACTION broadcast in the test is counted.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statusChanges++;
			}
		}, new IntentFilter(AccountManager.STATUS_CHANGED_ACTION));
		manager = AccountManager.getInstance(app);
	}

	@After
	public void tearDown() {
		// Lets the next getInstance build a new manager instead of reusing this one.
		AccountManager.destroyInstance();
		System.clearProperty("com.oblaren.gfc.GBAccount.server");
		server.stop();
	}

	private Recorder await(Recorder recorder) throws InterruptedException {
		// Polls for up to 60 seconds. Each round idles the main looper so posted callbacks run,
		// then sleeps 10 ms so the server can answer. The final idle runs whatever is still
		// queued, so later callbacks are recorded before the caller reads the events.
		long end = System.currentTimeMillis() + 60000;
		while (recorder.code == Integer.MIN_VALUE && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
		return recorder;
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		Recorder register = new Recorder();
		// Registering and then signing out leaves a known account with a known password in the
		// signed-out state.
		manager.registerAndLogin("pass123", "13800000002", register);
		assertEquals(0, await(register).code);
		Recorder logout = new Recorder();
		manager.logout(logout);
		assertEquals(0, await(logout).code);

		Recorder login = new Recorder();
		manager.loginAsync("wrong", "13800000002", login);
		// The refused sign-in returns -1 with the server's text. Status 1 is the state left by the
		// earlier logout, unchanged.
		assertEquals(-1, await(login).code);
		assertEquals("Wrong mobile number or password.", login.message);
		assertEquals(1, manager.getState().status);
		// The sign-in and the sign-out are broadcast; the refused sign-in changes nothing.
		assertEquals(2, statusChanges);
	}

	@Test
	public void aRequestReportsItsStartAndResultButNoCancel() throws Exception {
		Recorder login = new Recorder();
		// An empty password ends with code 508. The recorded events show onStart and onResult
		// only: no onCancel and, after await's last idle, no onFinish.
		manager.loginAsync("", "13800000003", login);
		assertEquals(508, await(login).code);
		assertEquals("[start, result]", login.events.toString());
	}

	@Test
	public void theSavedAccountSignsInAgainAtTheNextStartUntilSignedOut() throws Exception {
		Recorder register = new Recorder();
		manager.registerAndLogin("pass123", "13800000004", register);
		assertEquals(0, await(register).code);
		// the encoded copy of the password is a digest, not the password in Base64
		String encoded = RuntimeEnvironment.getApplication().getSharedPreferences("GBAccount", 0)
				.getString("encoded_password", null);
		assertNotNull(encoded);
		assertNotEquals(Base64.encodeToString("pass123".getBytes(), Base64.NO_WRAP), encoded);

		// Destroying and re-creating the manager, then calling initialize, imitates the next app
		// start. The saved account must reach status 4 with the same account id without a new
		// request.
		AccountManager.destroyInstance();
		manager = AccountManager.getInstance(RuntimeEnvironment.getApplication());
		manager.initialize();
		awaitStatus(4);
		assertEquals("13800000004", manager.getState().accountId);

		Recorder logout = new Recorder();
		// the sign-in at start reports status 4 before it has read the details: one request at a time
		long end = System.currentTimeMillis() + 20000;
		// logout is retried every 10 ms for up to 20 seconds while it returns false, which it does
		// as long as the start-up sign-in is still running.
		while (!manager.logout(logout) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(0, await(logout).code);
		// After the sign-out, a further restart must stay at status 1.
		AccountManager.destroyInstance();
		manager = AccountManager.getInstance(RuntimeEnvironment.getApplication());
		manager.initialize();
		awaitStatus(1);
	}

	private void awaitStatus(int status) throws InterruptedException {
		// Polls the same way as await, but on the manager's status. If the 60 seconds run out, the
		// final assert fails and shows the actual status.
		long end = System.currentTimeMillis() + 60000;
		while (manager.getState().status != status && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(status, manager.getState().status);
	}
}
