/*
 * Shared state of one search across its provider threads: a cancel flag and three counters. The
 * flag and the start and finish counters each have their own lock, so cancelling, starting and
 * finishing don't wait on one another.
 */
package com.oblaren.gfc.WGSearchGAO.search;

import android.content.Context;

public abstract class SearchRequest {
	private final Object startLock = new Object();
	private final Object finishLock = new Object();
	private final Object cancelLock = new Object();
	private int startedCount = 0;
	private int finishedCount = 0;
	private int registeredCount = 0;
	private boolean canceled;
	private final String query;
	private final int requestId;

	protected SearchRequest(int requestId, String keyword) {
		this.requestId = requestId;
		this.query = keyword;
	}

	public final int getRequestId() {
		return requestId;
	}

	public final String getQuery() {
		return query;
	}

	public final boolean isCanceled() {
		synchronized (cancelLock) {
			return canceled;
		}
	}

	public final void cancel() {
		synchronized (cancelLock) {
			canceled = true;
		}
	}

	public abstract Context getContext();

	public abstract SearchListener getListener();

	public final boolean claimStart() {
		synchronized (startLock) {
			// True only for the first caller, so onStarted is queued once however many threads
			// start.
			boolean start = startedCount == 0;
			startedCount++;
			return start;
		}
	}

	public final boolean isLastFinished() {
		synchronized (finishLock) {
			finishedCount++;
			// With 3 registered, the third call returns true; because the test is >=, any later
			// call also returns true.
			return finishedCount >= registeredCount;
		}
	}

	public final void register() {
		registeredCount++;
	}

	public abstract void post(Runnable runnable);

}
