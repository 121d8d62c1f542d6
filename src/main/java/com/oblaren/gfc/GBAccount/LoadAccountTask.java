/*
 * Restores a saved login in the background: it reads the saved uid and secret and tries automatic
 * login. On success it fetches account info, then writes status, uid and secret together under
 * statusLock and broadcasts the change. The task has a null callback, so AccountTask2 posts no
 * notifiers for it. Cancellation is checked between steps and returns 510 before any state is
 * written.
 */
package com.oblaren.gfc.GBAccount;

import android.os.SystemClock;
import com.oblaren.gfc.GBAccount.api.AccountApi;
import com.oblaren.gfc.GBAccount.api.AccountPrefs;

final class LoadAccountTask extends AccountTask2 {

	final AccountManager manager;

	public LoadAccountTask(AccountManager manager) {
		super(manager, null);

		this.manager = manager;
	}

	@Override
	public final int execute() {
		if (isCanceled())
			return 510;

		SystemClock.uptimeMillis();

		// The uid stays empty when nothing is saved.
		String xtUid = "";
		byte[] xtSecret = null;
		String savedUid = AccountPrefs.getSavedUid(manager.mContext);

		// status: 4 logged in, 2 automatic login failed, 1 no saved login
		int xtStatus;
		if (savedUid != null) {
			// a saved login exists, reuse it and log in automatically
			xtSecret = AccountPrefs.getSavedSecret(manager.mContext);
			xtStatus = AccountApi.autoLogin(manager.mContext) == 0 ? 4 : 2;
			xtUid = savedUid;
		} else {
			xtStatus = 1;
		}

		if (isCanceled())
			return 510;

		if (xtStatus == 4) {
			manager.fetchAccountInfo();
		}

		if (isCanceled())
			return 510;

		// All three fields change together under the lock, so readers never see a status paired
		// with another account's uid.
		synchronized (manager.statusLock) {
			manager.state.status = xtStatus;
			manager.state.accountId = xtUid;
			manager.state.secret = xtSecret;
		}

		manager.broadcastStatusChange();

		return 0;
	}

	@Override
	protected String describeError(int errorCode) {
		return null;
	}

}
