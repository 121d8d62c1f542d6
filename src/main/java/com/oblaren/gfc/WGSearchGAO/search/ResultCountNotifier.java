/*
 * Runnable that reports one provider's result count to the listener. It reads the provider's type
 * through the owning SearchThread when it runs, not when it is built.
 */
package com.oblaren.gfc.WGSearchGAO.search;

class ResultCountNotifier implements Runnable {
	final SearchThread thread;
	final SearchListener listener;
	final int requestId;
	final int count;

	ResultCountNotifier(SearchThread thread, SearchListener listener,
			int requestId, int count) {
		this.thread = thread;
		this.listener = listener;
		this.requestId = requestId;
		this.count = count;
	}

	public final void run() {
		listener
				.onResultCount(requestId, thread.provider.mType, this.count);
	}
}
