/*
 * Base class for a search source whose type doubles as its flag bit. The manager hands it a
 * request with setRequest and then calls start, which spawns a SearchThread at the lowest
 * priority. That thread runs the subclass's searchInBackground, which may pass result lists to
 * deliverResults. One lock, shared with SearchThread, guards the request reference, so trash or a
 * new request affects every later check.
 */
package com.oblaren.gfc.WGSearchGAO.search;

import android.content.Context;

import java.util.List;

public abstract class SearchProvider {
	final Object lock = new Object();
	final int mType;
	SearchRequest request;

	protected SearchProvider(int type) {
		mType = type;
	}

	protected final void deliverResults(List results) {
		if (results != null && !results.isEmpty()) {
			synchronized (lock) {
				if (this.request == null || this.request.isCanceled()) {
					// Results for a missing or canceled request are cleared and dropped; null or
					// empty lists are skipped before the lock is taken.
					results.clear();
					return;
				}
				SearchListener listener = this.request.getListener();
				if (listener != null) {
					ResultDelivery delivery = new ResultDelivery(this,
							listener, results);
					this.request.post(delivery);
				}
			}
		}
	}

	protected final SearchRequest getRequest() {
		synchronized (lock) {
			return request;
		}
	}

	public final int getType() {
		synchronized (lock) {
			return this.mType;
		}
	}

	protected abstract int searchInBackground(Context context, String query);

	public final void setRequest(SearchRequest request) {
		synchronized (lock) {
			this.request = request;
		}
	}

	public final void start() {
		synchronized (lock) {
			if (this.request != null && !this.request.isCanceled()) {
				Thread thread = new SearchThread(this);
				thread.setPriority(1);
				thread.start();
			}
		}
	}

	public void trash() {
		synchronized (lock) {
			request = null;
		}
	}
}
