/*
 * Sends a bank card request; if it fails with -101 it logs in automatically once and sends again,
 * returning every other result unchanged.
 */
package com.oblaren.gfc.GBAccount;

import com.oblaren.gfc.GBAccount.api.AccountApi;
import com.oblaren.gfc.GBAccount.api.AccountDetail;

class RetryTask extends AccountTask2 {

	final AccountManager manager;

	final AccountDetail request;

	RetryTask(AccountManager manager, ResultCallback callback,
			AccountDetail request) {
		super(manager, callback);

		this.manager = manager;
		this.request = request;
	}

	@Override
	protected final int execute() {
		boolean loggedIn = false;

		for (;;) {
			int ec = AccountApi.sendBankCard(manager.mContext, request.provider, request);
			// Trace: the first send gives -101, autoLogin gives 0, loggedIn is set, and the second
			// send's code is returned even if it is -101 again.
			if (0 == ec || loggedIn || -101 != ec)
				return ec;

			// not logged in, automatically login once

			ec = AccountApi.autoLogin(manager.mContext);
			if (0 != ec) {
				return ec;
			}

			loggedIn = true;
		}
	}

	@Override
	protected String describeError(int errorCode) {
		return null;
	}

}
