package com.oblaren.gfc.GBAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.oblaren.gfc.GBAccount.api.AccountDetail;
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
		System.setProperty("com.oblaren.gfc.GBAccount.server", server.getBaseUrl());
		Application app = RuntimeEnvironment.getApplication();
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
		AccountManager.destroyInstance();
		System.clearProperty("com.oblaren.gfc.GBAccount.server");
		server.stop();
	}

	private Recorder await(Recorder recorder) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (recorder.code == Integer.MIN_VALUE && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
		return recorder;
	}

	@Test
	public void registersSignsInReportsTheChangeAndSignsOut() throws Exception {
		Recorder register = new Recorder();
		assertTrue(manager.autoLogin("pass123", "13800000001", register));
		assertEquals(0, await(register).code);
		assertEquals(4, manager.getState().status);
		assertEquals("13800000001", manager.getState().accountId);
		assertEquals(1, statusChanges);

		Recorder logout = new Recorder();
		assertTrue(manager.logout(logout));
		assertEquals(0, await(logout).code);
		assertEquals(1, manager.getState().status);
		assertEquals(2, statusChanges);

		Recorder login = new Recorder();
		assertTrue(manager.loginAsync("pass123", "13800000001", login));
		assertEquals(0, await(login).code);
		assertEquals(4, manager.getState().status);
		assertEquals(3, statusChanges);
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		Recorder register = new Recorder();
		manager.autoLogin("pass123", "13800000002", register);
		assertEquals(0, await(register).code);
		Recorder logout = new Recorder();
		manager.logout(logout);
		assertEquals(0, await(logout).code);

		Recorder login = new Recorder();
		manager.loginAsync("wrong", "13800000002", login);
		assertEquals(-1, await(login).code);
		assertEquals("Wrong mobile number or password.", login.message);
		assertEquals(1, manager.getState().status);
	}

	@Test
	public void aRequestReportsItsStartAndResultButNoCancel() throws Exception {
		Recorder login = new Recorder();
		manager.loginAsync("", "13800000003", login);
		assertEquals(508, await(login).code);
		assertEquals("[start, result]", login.events.toString());
	}

	@Test
	public void theSavedAccountSignsInAgainAtTheNextStartUntilSignedOut() throws Exception {
		Recorder register = new Recorder();
		manager.autoLogin("pass123", "13800000004", register);
		assertEquals(0, await(register).code);

		AccountManager.destroyInstance();
		manager = AccountManager.getInstance(RuntimeEnvironment.getApplication());
		manager.initialize();
		awaitStatus(4);
		assertEquals("13800000004", manager.getState().accountId);

		Recorder logout = new Recorder();
		// the sign-in at start reports status 4 before it has read the details: one request at a time
		long end = System.currentTimeMillis() + 20000;
		while (!manager.logout(logout) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(0, await(logout).code);
		AccountManager.destroyInstance();
		manager = AccountManager.getInstance(RuntimeEnvironment.getApplication());
		manager.initialize();
		awaitStatus(1);
	}

	@Test
	public void aPasswordIsResetWithTheCodeSentToTheMobile() throws Exception {
		Recorder register = new Recorder();
		manager.autoLogin("pass123", "13800000005", register);
		assertEquals(0, await(register).code);

		Recorder code = new Recorder();
		manager.verifyCredentials("13800000005", "2", code);
		assertEquals(0, await(code).code);
		Recorder wrongCode = new Recorder();
		manager.createAccount("13800000005", "13800000005", "000000", "newpass", wrongCode);
		assertEquals(-1, await(wrongCode).code);
		Recorder reset = new Recorder();
		manager.createAccount("13800000005", "13800000005", server.getSentCode("13800000005"), "newpass", reset);
		assertEquals(0, await(reset).code);

		Recorder oldPassword = new Recorder();
		manager.loginAsync("pass123", "13800000005", oldPassword);
		assertEquals(-1, await(oldPassword).code);
		Recorder newPassword = new Recorder();
		manager.loginAsync("newpass", "13800000005", newPassword);
		assertEquals(0, await(newPassword).code);
	}

	@Test
	public void anAddedBankCardIsListedAndDeletingTheLastOneEmptiesTheList() throws Exception {
		Recorder register = new Recorder();
		manager.autoLogin("pass123", "13800000006", register);
		assertEquals(0, await(register).code);
		AccountDetail card = new AccountDetail();
		card.nickname = "1";
		card.region = "1-3301-1";
		card.email = "6222000011112222";
		card.uid = "Zhang San";
		Recorder add = new Recorder();
		manager.checkRequest(card, add);
		assertEquals(0, await(add).code);

		ArrayList<AccountDetail> cards = new ArrayList<AccountDetail>();
		Recorder load = new Recorder();
		manager.requestBankCards(cards, load);
		assertEquals(0, await(load).code);
		assertEquals(1, cards.size());
		assertEquals("2222", cards.get(0).mobile);

		Recorder delete = new Recorder();
		manager.validate(cards.get(0).provider, delete);
		assertEquals(0, await(delete).code);
		Recorder reload = new Recorder();
		manager.reloadBankCards(cards, reload);
		assertEquals(0, await(reload).code);
		assertEquals(0, cards.size());
	}

	private void awaitStatus(int status) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (manager.getState().status != status && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(status, manager.getState().status);
	}
}
