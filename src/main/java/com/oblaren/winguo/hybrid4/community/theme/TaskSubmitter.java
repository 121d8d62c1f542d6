/*
 * Hands tasks to the loader's executor, returning null without running the task once the executor
 * has been cleared, shut down or terminated.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import java.util.concurrent.Future;

class TaskSubmitter {
	
	final ThemeImageLoader loader;
	TaskSubmitter(ThemeImageLoader owner) {
		loader = owner;
	}
	
	public Future submit(Runnable task) {
		if(null == loader.executor || loader.executor.isShutdown() || loader.executor.isTerminated()) return null;
		return loader.executor.submit(task);
	}
}
