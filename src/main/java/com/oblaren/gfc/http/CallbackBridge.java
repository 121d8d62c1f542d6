/*
 * Forwards each response-callback event to its HttpTask. Before forwarding, it records a state
 * number on the task, or adds the chunk size to the task's downloaded-byte counter. Each boolean a
 * hook returns is passed back to the executor, so the task decides whether the download goes on.
 */
package com.oblaren.gfc.http;

class CallbackBridge implements ResponseCallback {
	final HttpTask task;

	CallbackBridge(HttpTask task) {
		this.task = task;
	}

	public void onStart(Object userData) {
		this.task.setState(1);
		this.task.onStart(userData);
	}

	public boolean onContentLength(Object userData, long contentLength) {
		this.task.setState(4);
		return this.task.onContentLength(userData, contentLength);
	}

	public boolean onResponse(Object userData, HttpResult response) {
		this.task.setState(2);
		return this.task.onResponse(userData, response);
	}

	/**
	 * The count grows before the task can reject the chunk, so a rejected chunk is still counted
	 * in downloadedBytes.
	 */
	public boolean onData(Object userData, byte[] bytes, long size) {
		this.task.downloadedBytes += size;
		return this.task.onData(userData, bytes, size);
	}

	public void onBodyStart(Object userData) {
		this.task.setState(8);
		this.task.onBodyStart(userData);
	}

	/**
	 * Each of the four ending events writes its own state number before the matching task hook
	 * runs.
	 */
	public void onComplete(Object userData) {
		this.task.setState(240);
		this.task.onComplete(userData);
	}

	public void onFailed(Object userData) {
		this.task.setState(242);
		this.task.onFailed(userData);
	}

	public void onRejected(Object userData) {
		this.task.setState(244);
		this.task.onRejected(userData);
	}

	public void onCanceled(Object userData) {
		this.task.setState(241);
		this.task.onCanceled(userData);
	}
}
