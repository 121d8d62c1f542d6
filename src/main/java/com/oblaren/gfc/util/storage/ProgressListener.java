package com.oblaren.gfc.util.storage;

/**
 * Callbacks for copyFile: onStart once, onProgress per chunk, onFinish only on success.
 */
public interface ProgressListener {
	
	/**
	 * Called when the progress incremented
	 * @param value the value incremented
	 */
	public void onProgress(long value);
	
	/**
	 * Called when the process is started
	 */
	public void onStart();
	
	/**
	 * Call when the process is finished
	 */
	public void onFinish();
}
