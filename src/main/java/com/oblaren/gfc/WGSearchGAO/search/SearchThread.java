/*
 * Worker thread that runs one provider's search against that provider's current request. Under the
 * provider lock it copies the context and query and queues the start and type-done notices. It
 * runs the search outside the lock, then locks again to queue the result count and, for the last
 * registered provider, the finish notice.
 */
package com.oblaren.gfc.WGSearchGAO.search;

import android.content.Context;

final class SearchThread extends Thread {
	final SearchProvider provider;

	SearchThread(SearchProvider provider) {
		this.provider = provider;
	}

	public final void run() {
		Context context;
		String keyword;
		synchronized (provider.lock) {
			if (provider.request == null || provider.request.isCanceled()) {
				return;
			}
			context = provider.request.getContext();
			keyword = provider.request.getQuery();
			SearchListener listener = provider.request.getListener();

			if (listener != null) {

				int requestId = provider.request.getRequestId();

				if (provider.request.claimStart()) {
					StartNotifier ns = new StartNotifier(this, listener,
							requestId, keyword);
					provider.request.post(ns);
				}

				TypeDoneNotifier ts = new TypeDoneNotifier(this, listener,
						requestId);
				provider.request.post(ts);
			}
		}

		// Runs outside the lock, so setRequest, start and trash on this provider are not blocked
		// for the length of the search.
		int resultCount = provider.searchInBackground(context, keyword);
		// A negative count skips both the count notice and the finish notice.
		if (resultCount >= 0) {

			synchronized (provider.lock) {
				// Checked again because the request may have been canceled or cleared while the
				// search ran.
				if (provider.request != null
						&& !provider.request.isCanceled()) {
					SearchListener listener = provider.request.getListener();
					if (listener != null) {
						int requestId = provider.request.getRequestId();
						provider.request.post(new ResultCountNotifier(this,
								listener, requestId, resultCount));
						if (provider.request.isLastFinished()) {
							provider.request.post(new FinishNotifier(this,
									listener, requestId));
						}
					}
				}
			}
		}

	}
}
