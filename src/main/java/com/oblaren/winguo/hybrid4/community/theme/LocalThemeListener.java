/*
 * Keeps the activity's themeList in step with theme events and wakes the activity's handler after
 * each change. Additions are skipped when the path is already listed, and a removal resets the
 * current theme if it was the one removed. checkCurrentTheme falls back to the default when no
 * listed theme is current.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import java.util.Iterator;

class LocalThemeListener implements ThemeListListener {
	final LocalThemeActivity activity;

	LocalThemeListener(LocalThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThemeInfo(String name, ThemeInfo ti) {
		// The list holds ThemeInfo2 objects, so it is searched by path; a theme already listed is
		// not added again.
		if (!containsPath(((ThemeInfo2) ti).path)) {
			activity.themeList.add((ThemeInfo2) ti);
			activity.handler.sendEmptyMessage(0);
		}
	}

	private boolean containsPath(String path) {
		for (Iterator iterator = activity.themeList.iterator(); iterator.hasNext();) {
			String p = ((ThemeInfo2) iterator.next()).path;
			// The match accepts nulls, so two themes with null paths count as the same.
			if (path == null ? p == null : path.equals(p)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void removeTheme(String name) {
		try {
			for (Iterator iterator = activity.themeList.iterator(); iterator
					.hasNext();) {
				if (name.equals(((ThemeInfo2) iterator.next()).path)) {
					iterator.remove();
					// The current name is compared as path plus res.zip; for example, path /t/a/
					// matches /t/a/res.zip.
					if ((name + "res.zip").equals(activity.currentThemeName)) {
						activity.currentThemeName = "default";
					}
					break;
				}
			}

			// Sent even when no entry matched, so the grid is invalidated anyway.
			activity.handler.sendEmptyMessage(3);
			return;
		} catch (Exception e) {
		}
	}

	@Override
	public void checkCurrentTheme() {
		for (Iterator iterator = activity.themeList.iterator(); iterator
				.hasNext();) {
			ThemeInfo2 themeinfo2 = (ThemeInfo2) iterator.next();
			if (activity.isCurrentTheme(themeinfo2.path,
					activity.currentThemeName)) {
				activity.handler.sendEmptyMessage(0);
				return;
			}
		}

		activity.currentThemeName = "default";
		activity.handler.sendEmptyMessage(0);
	}
}
