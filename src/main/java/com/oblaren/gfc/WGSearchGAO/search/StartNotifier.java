/*
 * Runnable that tells the listener a request began, passing its id and query; SearchThread queues
 * it only for the thread that wins claimStart.
 */
package com.oblaren.gfc.WGSearchGAO.search;

class StartNotifier implements Runnable {
	final SearchThread thread;
	final SearchListener listener;
	final int requestId;
	final String keyword;

	StartNotifier(SearchThread thread, SearchListener listener, int requestId,
			String keyword) {
		this.thread = thread;
		this.listener = listener;
		this.requestId = requestId;
		this.keyword = keyword;
	}

	public final void run() {
		listener.onStarted(requestId, keyword);
	}
}
