/*
 * Runnable queued during wallet init that starts a refresh only when status is 4 and none is
 * running.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

class RefreshTask implements Runnable {
	final WalletFragment owner;
	RefreshTask(WalletFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		if (owner.accountInfo.status == 4 && !owner.refreshing) {
			owner.startRefresh(owner.refreshButton);
		}
	}
}
