/*
 * Lists the steps the executor reports while running a request. The boolean methods decide whether
 * the transfer goes on. Exactly one of the last four methods ends each run.
 */
package com.oblaren.gfc.http;

public interface ResponseCallback {
	public void onStart(Object userData);

	public boolean onContentLength(Object userData, long contentLength);

	public boolean onResponse(Object userData, HttpResult response);

	public boolean onData(Object userData, byte data[], long size);

	public void onBodyStart(Object userData);

	public void onComplete(Object userData);

	public void onFailed(Object userData);

	public void onRejected(Object userData);

	public void onCanceled(Object userData);
}
