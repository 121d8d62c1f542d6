/*
 * Roots FileManager paths in the app's private files directory, read once at construction, so that
 * getPath and buildPath resolve under it.
 */
package com.oblaren.gfc.util.storage;

import android.content.Context;

public final class InternalStorage extends FileManager {

	private final String mFilesPath;
	
	public InternalStorage(Context context) {
		mFilesPath = context.getFilesDir().getAbsolutePath();
	}
	
	@Override
	public final String getRootPath() {
		return mFilesPath;
	}
}
