/*
 * Runnable that passes a provider's type to onTypeDone; SearchThread queues it before that
 * provider's search runs.
 */
package com.oblaren.gfc.WGSearchGAO.search;

class TypeDoneNotifier implements Runnable {
	final SearchThread thread;
	final SearchListener listener;
	final int requestId;

	TypeDoneNotifier(SearchThread thread, SearchListener listener,
			int requestId) {
		this.thread = thread;
		this.listener = listener;
		this.requestId = requestId;
	}

	public final void run() {
		listener.onTypeDone(requestId, thread.provider.mType);
	}
}
