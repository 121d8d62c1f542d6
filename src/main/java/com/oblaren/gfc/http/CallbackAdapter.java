/*
 * Saves an HTTP response body to one file path as the response-callback steps arrive. Only a 200
 * status is accepted. A new empty file is created when the announced length is positive and fits
 * in the free space. Each data chunk is then appended to that file.
 */
package com.oblaren.gfc.http;

import org.apache.http.HttpStatus;

import com.oblaren.gfc.util.storage.FileManager;

/**
 * 对callback进行扩展
 * 
 *
 */
final class CallbackAdapter implements ResponseCallback {
	private final FileManager fileStore;
	private final String path;

	protected CallbackAdapter(FileManager fileStore, String path) {
		this.fileStore = fileStore;
		this.path = path;
	}

	public void onStart(Object userData) {
	}

	/**
	 * Example: an unknown length arrives as -1 and so returns false, which makes the executor
	 * report a rejection; a positive length larger than getAvailableSpace() also returns false.
	 * Any old file is deleted first, so the appends start from an empty file.
	 */
	public boolean onContentLength(Object userData, long contentLength) {
		boolean created = false;
		if (contentLength > 0 && fileStore.getAvailableSpace() >= contentLength) {
			FileManager.deleteFile(path);
			created = FileManager.createFile(path);
		}

		return created;
	}

	public boolean onResponse(Object userData, HttpResult response) {
		return HttpStatus.SC_OK == response.getStatusCode();
	}

	/**
	 * Only the first size bytes of the shared buffer hold new data, so size is passed on as the
	 * count.
	 */
	public boolean onData(Object userData, byte data[], long size) {
		return FileManager.appendBytes(path, data, (int) size);
	}

	public void onBodyStart(Object userData) {
	}

	public void onComplete(Object userData) {
	}

	public void onFailed(Object userData) {
	}

	public void onRejected(Object userData) {
	}

	public void onCanceled(Object userData) {
	}

}
