package com.oblaren.launchersupport.ctie;

import com.oblaren.launchersupport.utils.LauncherTasks;

import android.content.Context;

/**
 * One tile of the tiles page: where it sits (column col, place no), what it shows and what a tap
 * does (action "app", "note", "browse", "add", ...), and where it came from (source "local" or
 * "recmd"). Stored through CTieDao; an id above zero means it is stored.
 */
public final class CTieItem {
	public int id = -1;
	public int no;
	public int col;
	public int spanX = 1;
	public int spanY = 1;

	public String source;
	public String action;
	public String uri;
	public String pkgName;
	public String title;
	public String description;

	public String iconPath;
	public String iconRes;
	public String imageName;

	public int softId;
	public String downloadUrl;
	public String recmdSerial;

	public CTieItem() {
	}

	public CTieItem(String source, String action, String uri) {
		this.source = source;
		this.action = action;
		this.uri = uri;
	}

	public final boolean isSaved() {
		return id > 0;
	}

	public final boolean hasIconPath() {
		return iconPath != null && iconPath.length() > 0;
	}

	/**
	 * Written on the worker: inserted when not yet stored, updated otherwise.
	 */
	public final void save(Context context) {
		LauncherTasks.saveItem(context, this);
	}

	/**
	 * What a tile's onTrash calls: removed from storage on the worker, with its icon file.
	 */
	public final void deleteFromDb(Context context) {
		LauncherTasks.deleteItemFile(context, this);
	}
}
