/*
 * Gives the two hooks WorkerThread calls before and after each task it runs.
 */
package com.oblaren.gfc.http;

public interface TaskListener {
	public void onTaskStart(HttpTask task, Object userData);

	public void onTaskEnd(HttpTask task, Object userData);
}
