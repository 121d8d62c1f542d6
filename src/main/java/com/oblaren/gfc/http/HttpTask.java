/*
 * Base class for one HTTP job run by the scheduler's workers. The constructor creates a
 * CallbackBridge bound to this task. The executor calls that bridge, and the bridge records state
 * and downloaded bytes here before it calls the protected hooks. Subclasses must implement the
 * three hooks that return booleans. A false return from any of them stops the transfer.
 */
package com.oblaren.gfc.http;

public abstract class HttpTask {
	private final HttpRequest request;
	private final Object userData;
	private ResponseCallback callback;
	private int state;
	private long totalLength;
	/**
	 * This field is package-visible so that CallbackBridge can add each chunk size to it directly.
	 */
	long downloadedBytes;
	private int mID;

	protected HttpTask(HttpRequest request, Object userData) {
		this.state = 0;
		this.totalLength = 0L;
		this.callback = new CallbackBridge(this);
		this.downloadedBytes = 0L;
		this.mID = -1;
		assert (request != null);
		this.request = request;
		this.userData = userData;
	}

	final void setState(int state) {
		this.state = state;
	}

	protected void onStart(Object userData) {
	}

	protected abstract boolean onContentLength(Object userData, long contentLength);

	protected abstract boolean onResponse(Object userData, HttpResult response);

	protected abstract boolean onData(Object userData, byte[] bytes, long size);

	/**
	 * It is true whenever the two counters are equal, including the starting case of 0 and 0
	 * before any data arrives. setTotalLength must be called for it to mean a full download.
	 */
	public final boolean isComplete() {
		return this.totalLength == this.downloadedBytes;
	}

	public final HttpRequest getRequest() {
		return this.request;
	}

	public final ResponseCallback getCallback() {
		return this.callback;
	}

	public final Object getUserData() {
		return this.userData;
	}

	public final long getDownloadedBytes() {
		return this.downloadedBytes;
	}

	protected void onBodyStart(Object userData) {
	}

	public final void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	protected void onComplete(Object userData) {
	}

	public final void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	protected void onFailed(Object userData) {
	}

	protected void onRejected(Object userData) {
	}

	public final String getURL() {
		return this.getRequest().getUrl();
	}

	protected void onCanceled(Object userData) {
	}

	public final long getTotalLength() {
		return this.totalLength;
	}
}
