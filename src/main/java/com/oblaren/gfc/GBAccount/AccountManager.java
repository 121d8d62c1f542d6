package com.oblaren.gfc.GBAccount;

import android.content.Context;
import android.content.Intent;

import com.oblaren.gfc.GBAccount.api.AccountApi;
import com.oblaren.gfc.GBAccount.api.AccountDetail;
import com.oblaren.gfc.GBAccount.api.AccountPrefs;
import com.oblaren.gfc.GBAccount.api.MediaItem;
import com.oblaren.gfc.GBAccount.api.Rotation;
import com.oblaren.gfc.GBAccount.api.Summary;
import com.oblaren.gfc.core.bus.RBus;

import java.util.ArrayList;

/**
 * The user's account with the server: signing in and out, registering, the user's details and
 * balances, bank cards. Each request runs as one task on its own thread (one at a time; a
 * request made while another runs is refused) and reports to its callback on the main thread.
 * A change of the sign-in state is broadcast as STATUS_CHANGED_ACTION.
 */
public final class AccountManager {

	/**
	 * Broadcast after a sign-in (even one whose detail fetch failed), a failed re-sign-in, a
	 * sign-out and a successful refresh; receivers read getState() for the new values.
	 */
	public static final String STATUS_CHANGED_ACTION = "com.oblaren.gfc.GBAccount.AccountManager.STATUS_CHANGED";

	/**
	 * The one instance: getInstance creates it and destroyInstance drops it.
	 */
	private static AccountManager sInstance;

	final Context mContext;

	final RBus mRBus = RBus.getInstance();

	/**
	 * taskLock guards pendingTask. start() refuses a new request while pendingTask is non-null, so
	 * at most one runs.
	 */
	final Object taskLock = new Object();
	AccountTask2 pendingTask;

	/** result of the last task and its message */
	int mResultCode;
	String message;

	/**
	 * statusLock guards the fields of state. Task threads write them under it, several at a time.
	 */
	final Object statusLock = new Object();
	final AccountState state = new AccountState();

	private AccountManager(Context context) {
		// Only the application context is kept, so the long-lived singleton holds no activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Only the first call's context is used; later calls ignore their argument.
	 */
	public static synchronized AccountManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AccountManager(context);
		}
		return sInstance;
	}

	public static synchronized AccountManager peekInstance() {
		return sInstance;
	}

	public static synchronized void destroyInstance() {
		if (sInstance != null) {
			// Cancels the running request so it does not outlive the instance it reports to.
			sInstance.cancel();
			sInstance = null;
		}
	}

	/**
	 * Loads the saved account and signs it in again.
	 */
	public final void initialize() {
		// Goes through start(), so nothing loads if another request is already running.
		start(new LoadAccountTask(this));
	}

	public final AccountState getState() {
		synchronized (statusLock) {
			// This is the live object, not a copy; task threads change its fields later.
			return state;
		}
	}

	/**
	 * Cancels the running request, if any.
	 */
	public final void cancel() {
		synchronized (taskLock) {
			if (pendingTask != null) {
				pendingTask.cancel();
				// Clearing the slot lets the next start() go ahead at once.
				pendingTask = null;
			}
		}
	}

	private boolean start(AccountTask2 task) {
		synchronized (taskLock) {
			// A second request is refused, not queued. The caller gets false and its task is never
			// started.
			if (pendingTask != null) {
				return false;
			}
			pendingTask = task;
		}
		task.start();
		return true;
	}

	/**
	 * A list is emptied before loading it: the server answers an empty list with no items.
	 */
	private static void clear(ArrayList list) {
		// Locks the list itself, so code that also locks it sees the list either before or after
		// it is cleared.
		synchronized (list) {
			list.clear();
		}
	}

	final void broadcastStatusChange() {
		mContext.sendBroadcast(new Intent(STATUS_CHANGED_ACTION));
	}

	/**
	 * Reads the user's details, balance and coins into the state (on the task's thread).
	 * @return 0, or the first error
	 */
	final int fetchAccountInfo() {
		MediaItem info = new MediaItem();
		Summary balance = new Summary();
		Rotation coins = new Rotation();
		// Stops at the first failing call. The state is written only when all three succeed, so a
		// failure keeps the previous details.
		int ret = AccountApi.fetchUserInfo(mContext, info);
		if (ret == 0) {
			ret = AccountApi.fetchBalance(mContext, balance);
		}
		if (ret == 0) {
			ret = AccountApi.fetchWinguo(mContext, coins);
		}
		if (ret != 0) {
			return ret;
		}
		AccountState.Profile profile = new AccountState.Profile();
		profile.accountId = info.path;
		profile.avatar = info.data;
		profile.vendorKind = info.height;
		profile.hasPromo = info.visible;
		profile.myUrl = info.location;
		profile.serviceUrl = info.caption;
		profile.title = info.summary;
		profile.promoDetail = info.location;
		AccountState.Token token = new AccountState.Token();
		token.balance = coins.rotationZ;
		// firstValue and points get the same value, as do secondValue and coupons.
		token.firstValue = token.points = coins.rotationX;
		token.secondValue = token.coupons = coins.rotationY;
		// All four are replaced under one lock, so a reader never sees new details with an old
		// balance.
		synchronized (statusLock) {
			state.profile = profile;
			state.payload = info.data;
			state.credentials = balance;
			state.token = token;
		}
		return 0;
	}

	/**
	 * After signing in: the state becomes signed in with the account's details.
	 */
	private int onSignedIn(String account) {
		synchronized (statusLock) {
			// 4 is signed in. It is set even if the fetch below fails; the broadcast still goes
			// and the fetch error is returned.
			state.status = 4;
			state.accountId = account;
			state.secret = AccountPrefs.getSavedSecret(mContext);
		}
		int ret = fetchAccountInfo();
		broadcastStatusChange();
		return ret;
	}

	private boolean login(final String password, final String account, ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			protected int execute() {
				int ret = AccountApi.login(mContext, account, password);
				// A failed login returns its code and leaves the state untouched.
				return ret == 0 ? onSignedIn(account) : ret;
			}
		});
	}

	public final boolean loginAsync(String password, String account, ResultCallback callback) {
		return login(password, account, callback);
	}

	/**
	 * Signs in even while another request runs: that one is cancelled.
	 */
	public final boolean loginAsyncForce(String password, String account, ResultCallback callback) {
		// Frees the slot so that login's start() is not refused by the old request.
		cancel();
		return login(password, account, callback);
	}

	/**
	 * Registers the mobile number with the password, then signs it in.
	 */
	public final boolean registerAndLogin(final String password, final String mobile, ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			protected int execute() {
				int ret = AccountApi.register(mContext, mobile, password);
				// Checks for a cancel between register and login, so a cancelled request does not
				// sign in. The registration itself stands.
				if (ret == 0 && !isCanceled()) {
					ret = AccountApi.login(mContext, mobile, password);
					if (ret == 0) {
						ret = onSignedIn(mobile);
					}
				}
				return ret;
			}
		});
	}

	/**
	 * Signs the saved account in again and refreshes its details.
	 */
	public final boolean autoLoginAsync(ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			protected int execute() {
				int ret = AccountApi.autoLogin(mContext);
				if (ret == 0) {
					// The account id is read from the saved preferences.
					return onSignedIn(AccountPrefs.getAccountId(mContext));
				}
				synchronized (statusLock) {
					// 2 is re-sign-in failed. It is broadcast so listeners learn the outcome on
					// failure too.
					state.status = 2;
				}
				broadcastStatusChange();
				return ret;
			}
		});
	}

	public final boolean logout(ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			protected int execute() {
				int ret = AccountApi.logout(mContext, false);
				// The state is cleared only when the server call succeeds. accountId is kept.
				if (ret == 0) {
					synchronized (statusLock) {
						state.status = 1;
						state.secret = null;
						state.profile = null;
						state.payload = null;
						state.credentials = null;
						state.token = null;
					}
					broadcastStatusChange();
				}
				return ret;
			}
		});
	}

	/**
	 * Refreshes the user's details, balance and coins.
	 */
	public final boolean fetchInfo(ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			protected int execute() {
				int ret = fetchAccountInfo();
				// Broadcasts only on success; a failed refresh leaves the state as it was.
				if (ret == 0) {
					broadcastStatusChange();
				}
				return ret;
			}
		});
	}

	public final boolean requestBankCards(final ArrayList list, ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			@SuppressWarnings("unchecked")
			protected int execute() {
				// Cleared on the task thread before fetching, so on an error the list may be left
				// empty.
				clear(list);
				return AccountApi.fetchBankCards(mContext, list);
			}
		});
	}

	/**
	 * The same request as requestBankCards.
	 */
	public final boolean reloadBankCards(ArrayList list, ResultCallback callback) {
		return requestBankCards(list, callback);
	}

	public final boolean uploadAccountList(ArrayList list, ResultCallback callback) {
		return requestBankCards(list, callback);
	}

	public final boolean requestCardDetail(final AccountDetail card, ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			protected int execute() {
				return AccountApi.fetchBankCardDetail(mContext, card.provider, card);
			}
		});
	}

	/**
	 * The same request as requestCardDetail.
	 */
	public final boolean submitRequest(AccountDetail card, ResultCallback callback) {
		return requestCardDetail(card, callback);
	}

	/**
	 * Loads the banks into list (Owner items).
	 */
	public final boolean saveAccountData(final String id, final String region, final ArrayList list,
			ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			@SuppressWarnings("unchecked")
			protected int execute() {
				clear(list);
				return AccountApi.fetchBankList(mContext, id, region, list);
			}
		});
	}

	/**
	 * Loads the provinces into list (City items).
	 */
	public final boolean uploadDataList(final ArrayList list, ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			@SuppressWarnings("unchecked")
			protected int execute() {
				clear(list);
				return AccountApi.fetchProvinces(mContext, list);
			}
		});
	}

	public final boolean requestCities(final String province, final ArrayList list, ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			@SuppressWarnings("unchecked")
			protected int execute() {
				clear(list);
				return AccountApi.fetchCities(mContext, province, list);
			}
		});
	}

	/**
	 * Loads the branches of a bank in a city into list (City items).
	 */
	public final boolean requestDistricts(final String bankId, final String cityCode, final ArrayList list,
			ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			@SuppressWarnings("unchecked")
			protected int execute() {
				clear(list);
				return AccountApi.fetchBranches(mContext, bankId, cityCode, list);
			}
		});
	}

	/**
	 * Adds a bank card, signing in again once if the session has ended.
	 */
	public final boolean checkRequest(AccountDetail card, ResultCallback callback) {
		return start(new RetryTask(this, callback, card));
	}

	/**
	 * Saves the changes of a bank card.
	 */
	public final boolean updateRequest(final AccountDetail card, ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			protected int execute() {
				return AccountApi.sendBankCard(mContext, card.provider, card);
			}
		});
	}

	/**
	 * Deletes the bank card of that id.
	 */
	public final boolean validate(final String cardId, ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			protected int execute() {
				return AccountApi.deleteBankCard(mContext, cardId);
			}
		});
	}

	/**
	 * Sets a new password with the code sent to the mobile number.
	 */
	public final boolean createAccount(final String id, final String mobile, final String code,
			final String password, ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			protected int execute() {
				return AccountApi.resetPassword(mContext, id, mobile, code, password);
			}
		});
	}

	/**
	 * Has the server send a code to the mobile number.
	 */
	public final boolean verifyCredentials(final String mobile, final String sendFrom, ResultCallback callback) {
		return start(new Request(callback) {
			@Override
			protected int execute() {
				return AccountApi.sendVerifyCode(mContext, mobile, sendFrom);
			}
		});
	}

	/**
	 * A request whose failures carry only the server's message.
	 */
	private abstract class Request extends AccountTask2 {
		Request(ResultCallback callback) {
			super(AccountManager.this, callback);
		}

		@Override
		protected String describeError(int errorCode) {
			return null;
		}
	}
}
