/*
 * Drives the wallet's bank card screens under Robolectric against a locally started AccountServer:
 * adding a card with server-fed province, city and branch pickers, the message for a placeholder
 * branch, and editing and deleting a card. Each test signs up a fresh number, opens the wallet
 * entry activity and waits for the screen it chooses. Activities started for result are launched
 * by hand through follow. Asynchronous results are polled with the await helpers shared from
 * AccountScreensTest. setUp must run before any test and tearDown must undo its state, since the
 * AccountManager and the activity manager are singletons.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import static com.oblaren.winguo.hybrid4.community.wallet.AccountScreensTest.await;
import static com.oblaren.winguo.hybrid4.community.wallet.AccountScreensTest.awaitStarted;
import static com.oblaren.winguo.hybrid4.community.wallet.AccountScreensTest.open;
import static com.oblaren.winguo.hybrid4.community.wallet.AccountScreensTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.api.AccountDetail;
import com.oblaren.stubs.AccountServer;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.utils.SimpleYesNoDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The bank card screens, reached as the wallet page opens them, against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardScreensTest {

	/** ids of the add/edit screen and of its list dialog */
	private static final int BANK_SELECT = 2131361866;
	/**
	 * The raw ints must equal the ids of those views; otherwise findViewById returns null and the
	 * casts in the tests end in a NullPointerException.
	 */
	private static final int BANK_LIST = 2131361869;
	private static final int BANK_NAME = 2131361865;
	private static final int REGION_SELECT = 2131361872;
	private static final int REGION_NAME = 2131361871;
	private static final int HOLDER_NAME = 2131361874;
	private static final int CARD_NUMBER = 2131361876;
	private static final int SUBMIT = 2131361863;
	private static final int PICKER_TITLE = 2131361879;
	private static final int PICKER_LIST = 2131361880;

	/**
	 * A new server is started for every test and stopped in tearDown.
	 */
	private AccountServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The server is started first because the system property below needs its base URL, and
		// the property is set before the manager instance is created.
		server = AccountServer.start(0);
		System.setProperty("com.oblaren.gfc.GBAccount.server", server.getBaseUrl());
		app = RuntimeEnvironment.getApplication();
		AccountManager.getInstance(app);
	}

	@After
	public void tearDown() {
		// The activity manager is cleared and the manager singleton destroyed so that no signed-in
		// state or open screens leak into the next test; the property is cleared before the server
		// stops.
		WalletActivityManager.getInstance().clear();
		AccountManager.destroyInstance();
		System.clearProperty("com.oblaren.gfc.GBAccount.server");
		server.stop();
	}

	private Activity openWallet() {
		return open(AccountBankCardGettingActivity.class, new Intent(app, AccountBankCardGettingActivity.class));
	}

	private static Activity follow(Activity from, Class<? extends Activity> screen, int requestCode) {
		// getNextStartedActivityForResult removes the intent from the shadow's queue, so each
		// started screen can be followed only once.
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return open(screen, next.intent);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for the list dialog of that title and gives its rows' names. */
	private ListView awaitPicker(final int titleRes) throws Exception {
		// A null check comes first because no dialog may be showing yet. Matching the title text
		// tells the province, city and branch pickers apart, since each new picker becomes the
		// latest dialog.
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(PICKER_TITLE) != null
						&& app.getString(titleRes).equals(
								((TextView) dialog.findViewById(PICKER_TITLE)).getText().toString());
			}
		});
		// The latest dialog is read again after the wait, so the list belongs to the picker whose
		// title matched.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(PICKER_LIST);
	}

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		// Each row is built with a null convertView and read as rendered; an empty adapter gives
		// an empty list, printed as "[]".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.account_region_list_item_text)).getText().toString());
		}
		return names;
	}

	private static void pick(ListView list, int position) {
		// The click goes to the row view itself, not through performItemClick, so only a listener
		// set on the row responds.
		list.getAdapter().getView(position, null, list).performClick();
	}

	@Test
	public void withNoCardTheEmptyScreenThenACardIsAddedWithTheRegionListsFromTheServer() throws Exception {
		assertTrue(signUp("13800000021", "pass21"));
		Activity empty = awaitStarted(openWallet(), AccountBankCardNoMessageActivity.class);
		// With no card saved, the wallet opens the empty screen, whose grid adapter reports two
		// entries.
		assertEquals(2, ((GridView) empty.findViewById(R.id.wallet_trade_cards_gridview)).getAdapter().getCount());

		empty.findViewById(R.id.wallet_card_messages_add).performClick();
		// Adding a card starts the edit screen with request code 1; editing uses 0.
		Activity edit = follow(empty, AccountBankCardEditActivity.class, 1);
		edit.findViewById(BANK_SELECT).performClick();
		ListView banks = (ListView) edit.findViewById(BANK_LIST);
		// The bank list is clicked at position 1 with id 1 and a null view.
		banks.performItemClick(null, 1, 1);
		assertEquals("Construction Bank", text(edit, BANK_NAME));

		edit.findViewById(REGION_SELECT).performClick();
		ListView provinces = awaitPicker(R.string.hybrid4_account_bankcard_select_province);
		// The lists are compared through List.toString, so both order and names must match what
		// the server returns.
		assertEquals("[Zhejiang, Guangdong, Not listed]", rows(provinces).toString());
		pick(provinces, 0);
		ListView cities = awaitPicker(R.string.hybrid4_account_bankcard_select_city);
		assertEquals("[Hangzhou, Ningbo]", rows(cities).toString());
		pick(cities, 1);
		ListView branches = awaitPicker(R.string.hybrid4_account_bankcard_select_branches);
		assertEquals("[Branch 3302 No. 1]", rows(branches).toString());
		pick(branches, 0);
		assertEquals("Branch 3302 No. 1", text(edit, REGION_NAME));

		((EditText) edit.findViewById(HOLDER_NAME)).setText("Li Si");
		((EditText) edit.findViewById(CARD_NUMBER)).setText("6222000011112222");
		edit.findViewById(SUBMIT).performClick();
		// The first submit does not save; it starts a yes/no dialog with the match hint title, and
		// the cancelled result keeps the edit screen open.
		ShadowActivity.IntentForResult ask = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(SimpleYesNoDialog.class.getName(), ask.intent.getComponent().getClassName());
		assertEquals(app.getString(R.string.hybrid4_account_bankcard_match_hint_title), ask.intent.getStringExtra("title"));
		shadowOf(edit).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);

		((EditText) edit.findViewById(CARD_NUMBER)).setText("6222000011112223");
		// With the last digit changed, the same submit saves the card and opens the card list.
		edit.findViewById(SUBMIT).performClick();
		AccountBankCardMessagesActivity cards = awaitStarted(edit, AccountBankCardMessagesActivity.class);
		assertEquals(1, cards.cardList.size());
		// The saved card keeps the bank name in avatar, the card number in email and the holder in
		// uid.
		AccountDetail card = (AccountDetail) cards.cardList.get(0);
		assertEquals("Construction Bank", card.avatar);
		assertEquals("6222000011112223", card.email);
		assertEquals("Li Si", card.uid);
		assertEquals(View.VISIBLE, cards.findViewById(R.id.wallet_card_messages_listview).getVisibility());
		assertEquals(View.GONE, cards.findViewById(R.id.wallet_card_messages_empty).getVisibility());
	}

	@Test
	public void theUnlistedBanksPlaceholderBranchSaysTheBankCannotBeFound() throws Exception {
		assertTrue(signUp("13800000023", "pass23"));
		Activity empty = awaitStarted(openWallet(), AccountBankCardNoMessageActivity.class);
		empty.findViewById(R.id.wallet_card_messages_add).performClick();
		Activity edit = follow(empty, AccountBankCardEditActivity.class, 1);
		edit.findViewById(BANK_SELECT).performClick();
		((ListView) edit.findViewById(BANK_LIST)).performItemClick(null, 1, 1);
		edit.findViewById(REGION_SELECT).performClick();
		pick(awaitPicker(R.string.hybrid4_account_bankcard_select_province), 2);
		ListView cities = awaitPicker(R.string.hybrid4_account_bankcard_select_city);
		assertEquals("[Not listed]", rows(cities).toString());
		// The toast count is taken before the click so the wait below ends only on a new toast,
		// not on one shown earlier.
		final int toasts = ShadowToast.shownToastCount();
		pick(cities, 0);
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.shownToastCount() > toasts;
			}
		});
		// The message is the chosen bank's name followed by the resource text, with nothing
		// between them.
		assertEquals("Construction Bank" + app.getString(R.string.bank_cannot_find_this_back),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCardIsEditedAndDeleted() throws Exception {
		assertTrue(signUp("13800000022", "pass22"));
		// The card is saved through the manager before the wallet opens, so the wallet goes
		// straight to the card list.
		AccountDetail added = new AccountDetail();
		added.nickname = "1";
		added.region = "1-3301-1";
		added.email = "6228480012345671";
		added.uid = "Wang Wu";
		AccountScreensTest.Done done = new AccountScreensTest.Done();
		AccountManager.peekInstance().checkRequest(added, done);
		// The test does not continue until the callback passed to checkRequest has run.
		await(done);

		final AccountBankCardMessagesActivity cards = awaitStarted(openWallet(), AccountBankCardMessagesActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.wallet_card_messages_listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// All but the last four digits are masked: the 16-digit number shows 12 asterisks and then
		// 5671.
		assertEquals("************5671",
				((TextView) row.findViewById(R.id.hybrid4_account_bankcard_item_mobile)).getText().toString());

		row.findViewById(R.id.wallet_card_item_edit).performClick();
		// peek leaves the intent queued so that follow can still consume it; the intent is kept
		// here for the cancelled result sent later.
		Intent editing = shadowOf(cards).peekNextStartedActivityForResult().intent;
		final Activity edit = follow(cards, AccountBankCardEditActivity.class, 0);
		assertEquals("Wang Wu", text(edit, HOLDER_NAME));
		assertEquals("Branch 3301 No. 1", text(edit, REGION_NAME));
		edit.findViewById(SUBMIT).performClick();
		// Submitting with nothing changed only shows this toast, and the edit screen stays open.
		assertEquals(app.getString(R.string.hybrid4_account_bankcard_unchanged), ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(HOLDER_NAME)).setText("Wang Liu");
		edit.findViewById(SUBMIT).performClick();
		AccountScreensTest.awaitFinish(edit);
		// After the edit screen finishes, the list activity's cardList holds the changed holder
		// name.
		assertEquals("Wang Liu", ((AccountDetail) cards.cardList.get(0)).uid);
		shadowOf(cards).receiveResult(editing, Activity.RESULT_CANCELED, null);

		// The same row view built earlier is reused for the delete button.
		row.findViewById(R.id.wallet_card_item_delete).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(cards).getNextStartedActivityForResult();
		assertEquals(SimpleYesNoDialog.class.getName(), ask.intent.getComponent().getClassName());
		assertEquals(1, ask.requestCode);
		// A RESULT_OK for request code 1 confirms the delete; with no card left, the empty screen
		// is started and cardList is empty.
		shadowOf(cards).receiveResult(ask.intent, Activity.RESULT_OK, null);
		awaitStarted(cards, AccountBankCardNoMessageActivity.class);
		assertTrue(cards.cardList.isEmpty());
	}
}
