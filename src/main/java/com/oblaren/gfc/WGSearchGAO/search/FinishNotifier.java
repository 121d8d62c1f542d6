/*
 * Runnable queued on the request's task queue; it tells the listener, with the request id, that
 * the last registered provider thread has reported its count.
 */
package com.oblaren.gfc.WGSearchGAO.search;

class FinishNotifier implements Runnable {
	final SearchThread thread;
	final SearchListener listener;
	final int requestId;

	FinishNotifier(SearchThread thread, SearchListener listener, int requestId) {
		this.thread = thread;
		this.listener = listener;
		this.requestId = requestId;
	}

	public final void run() {
		listener.onFinished(requestId);
	}
}
