/*
 * Abstract cancelable task that keeps the FolderController it works on for its subclasses.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.gfc.task.CancelableTask;

abstract class FolderTask extends CancelableTask {

	final FolderController folder;
	private boolean finished = false;

	FolderTask(FolderController folder) {
		this.folder = folder;
	}

}
