package com.oblaren.launchersupport.base;

import com.oblaren.gfc.task.CancelableTask;

abstract class FolderTask extends CancelableTask {

	final PackageChangeManager folder;
	private boolean finished = false;

	FolderTask(PackageChangeManager folder) {
		this.folder = folder;
	}

}
