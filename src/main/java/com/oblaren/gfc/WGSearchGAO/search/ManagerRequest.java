/*
 * Request tied to a SearchManager. It reads the manager's context and listener on each call, so a
 * listener set after the search began receives later notifications, and it posts tasks onto the
 * manager's TaskQueue.
 */
package com.oblaren.gfc.WGSearchGAO.search;

import android.content.Context;

final class ManagerRequest extends SearchRequest {
	final SearchManager manager;

	public ManagerRequest(SearchManager manager, int id, String keyword) {
		super(id, keyword);
		this.manager = manager;
	}

	@Override
	public final Context getContext() {
		return manager.mContext;
	}

	@Override
	public final SearchListener getListener() {
		return manager.listener;
	}

	@Override
	public final void post(Runnable task) {
		manager.executor.enqueue(task);
	}
}
