/*
 * Tests the sign-in, register and password reset screens against a local AccountServer whose
 * address goes into the com.oblaren.gfc.GBAccount.server property before AccountManager is
 * created; after each test the wallet screen list, the manager and the property are cleared and
 * the server stopped. Requests finish on other threads, so await polls a condition while idling
 * the main looper for up to a minute. Moves between screens are followed by hand: follow takes the
 * next start for a result and checks its request code, awaitStarted waits for a plain start of a
 * given class, and both build the screen from that intent. The tests compare the manager's status
 * with 4 after a sign-in and with 1 after a sign-out.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.stubs.AccountServer;
import com.oblaren.winguo.hybrid4.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in, register and password reset screens against the sign-in stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private AccountServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// start(0) picks a free port; the property is set before getInstance so the manager is
		// only created once the address is in place.
		server = AccountServer.start(0);
		System.setProperty("com.oblaren.gfc.GBAccount.server", server.getBaseUrl());
		app = RuntimeEnvironment.getApplication();
		AccountManager.getInstance(app);
	}

	@After
	public void tearDown() {
		// Clearing the wallet screen list and destroying the manager keep one test's signed-in
		// state out of the next test.
		WalletActivityManager.getInstance().clear();
		AccountManager.destroyInstance();
		System.clearProperty("com.oblaren.gfc.GBAccount.server");
		server.stop();
	}

	/**
	 * Polls every 10 ms while running the main looper for up to 60 seconds; it does not fail on
	 * timeout, so callers assert afterwards, and the last idle delivers anything posted as the
	 * condition came true.
	 */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Hears when an account request is done. */
	static final class Done implements ResultCallback, Callable<Boolean> {
		/**
		 * Boxed and volatile: null means no result yet, and the write made on the request's thread
		 * is seen by the polling test thread.
		 */
		volatile Integer code;

		@Override
		public void onResult(int code, String message) {
			this.code = code;
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public Boolean call() {
			// Done counts as finished only once onResult has run; onCancel and onFinish leave it
			// waiting.
			return code != null;
		}
	}

	/** Registers and signs in the mobile number, as the register screen does. */
	static boolean signUp(String mobile, String password) throws Exception {
		// Goes through AccountManager directly, not the register screen, and reports success only
		// when the result code is 0.
		Done done = new Done();
		AccountManager.peekInstance().registerAndLogin(password, mobile, done);
		await(done);
		return done.code == 0;
	}

	/** Waits until the screen of that class is started (not for a result), and opens it. */
	static <T extends Activity> T awaitStarted(final Activity from, final Class<T> screen) throws Exception {
		// A one-slot array lets the anonymous Callable keep the intent it found from one poll to
		// the next.
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll drains the started-activity queue and keeps the first intent for the
				// class; the others taken off the queue are dropped.
				for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && next[0] == null;
						i = shadowOf(from).getNextStartedActivity()) {
					if (i.getComponent().getClassName().equals(screen.getName())) {
						next[0] = i;
					}
				}
				return next[0] != null;
			}
		});
		assertTrue(screen.getSimpleName() + " not started", next[0] != null);
		return open(screen, next[0]);
	}

	static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	static void awaitFinish(final Activity activity) throws Exception {
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private AccountLoginActivity openLogin() {
		return open(AccountLoginActivity.class, new Intent(app, AccountLoginActivity.class));
	}

	/**
	 * Takes the next start for a result, fails if its request code differs, and loads the target
	 * class named in the intent by reflection.
	 */
	private Activity follow(Activity from, int requestCode) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(requestCode, next.requestCode);
		Class<? extends Activity> target;
		try {
			target = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		return open(target, next.intent);
	}

	/**
	 * Signs in through the login screen; the wait ends once the login button is enabled again
	 * after the click, and success means the screen finished with RESULT_OK.
	 */
	private boolean signIn(String mobile, String password) throws Exception {
		AccountLoginActivity login = openLogin();
		type(login, R.id.account_login_page_account_content, mobile);
		type(login, R.id.account_login_page_password_content, password);
		login.findViewById(R.id.account_login_page_login_btn).performClick();
		final TextView button = (TextView) login.findViewById(R.id.account_login_page_login_btn);
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return button.isEnabled();
			}
		});
		return login.isFinishing() && shadowOf(login).getResultCode() == Activity.RESULT_OK;
	}

	@Test
	public void registersSignsOutAndSignsInOnlyWithTheRightPassword() throws Exception {
		AccountLoginActivity login = openLogin();
		login.findViewById(R.id.account_login_page_reg_btn).performClick();
		// The register button must start the register screen for a result with request code 3.
		Activity register = follow(login, 3);
		type(register, R.id.account_login_account_name, "13800000011");
		type(register, R.id.account_login_password_val, "pass11");
		register.findViewById(R.id.account_register_confirm_button).performClick();
		// Confirming before the agree box is ticked only shows the terms toast.
		assertEquals(app.getString(R.string.account_register_term_error), ShadowToast.getTextOfLatestToast());

		register.findViewById(R.id.account_login_agree_box).performClick();
		register.findViewById(R.id.account_register_confirm_button).performClick();
		awaitFinish(register);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals(4, AccountManager.peekInstance().getState().status);
		assertEquals("13800000011", AccountManager.peekInstance().getState().accountId);
		// The register result is handed to the login screen by receiveResult, and login must
		// finish on it.
		shadowOf(login).receiveResult(shadowOf(login).peekNextStartedActivity(), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());

		// sign out through the menu of the wallet's bank card screen (none yet: the empty one)
		Activity cards = awaitStarted(open(AccountBankCardGettingActivity.class,
				new Intent(app, AccountBankCardGettingActivity.class)), AccountBankCardNoMessageActivity.class);
		cards.findViewById(R.id.wallet_child_header_more).performClick();
		// The menu is a popup window, and its items are found by their text.
		ViewGroup items = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		for (int i = 0; i < items.getChildCount(); i++) {
			if (items.getChildAt(i) instanceof TextView
					&& "Sign out".equals(((TextView) items.getChildAt(i)).getText().toString())) {
				items.getChildAt(i).performClick();
			}
		}
		awaitFinish(cards);
		assertEquals(1, AccountManager.peekInstance().getState().status);
		assertEquals(app.getString(R.string.account_logout_ok), ShadowToast.getTextOfLatestToast());

		// A wrong password must fail with the server's message and leave the status at 1.
		assertFalse(signIn("13800000011", "wrong"));
		assertEquals("Wrong mobile number or password.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AccountManager.peekInstance().getState().status);
		assertTrue(signIn("13800000011", "pass11"));
		assertEquals(4, AccountManager.peekInstance().getState().status);
	}

	@Test
	public void resetsThePasswordWithTheCodeSentToTheMobile() throws Exception {
		// The account is made and signed out through the manager, so the test starts on the login
		// screen with an existing account.
		assertTrue(signUp("13800000012", "pass12"));
		Done logout = new Done();
		AccountManager.peekInstance().logout(logout);
		await(logout);

		AccountLoginActivity login = openLogin();
		login.findViewById(R.id.account_login_page_password_reset_btn).performClick();
		// The reset button must start the reset screen for a result with request code 4.
		final Activity reset = follow(login, 4);
		type(reset, R.id.account_login_account_name, "13800000012");
		final TextView send = (TextView) reset.findViewById(R.id.account_reset_sendcode_button);
		send.performClick();
		// The send-again toast marks the end of the send-code request, and the send button must
		// then be disabled.
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.getString(R.string.auth_send_again_notify).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(send.isEnabled());

		// The verify code is read from the server's record of what it sent to the number.
		type(reset, R.id.account_reset_verify_code_value, server.getSentCode("13800000012"));
		type(reset, R.id.account_reset_password_value, "newpass12");
		reset.findViewById(R.id.account_reset_continue_button).performClick();
		awaitFinish(reset);
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());

		// Once reset, the old password must fail and the new one succeed.
		assertFalse(signIn("13800000012", "pass12"));
		assertTrue(signIn("13800000012", "newpass12"));
	}
}
