/*
 * Background scan started by FontManager.start. It gathers entries into a local list from
 * /system/fonts, from the assets of each installed application and from Winguo/fonts on external
 * storage. It then replaces the manager's mData with the system entries plus that list, and saves
 * the list to fonts.json. The cancelled flag is checked between stages, and every return clears
 * running.
 */
package com.oblaren.winguo.hybrid4.community.settings.fonts;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FontScanTask implements Runnable {

	final FontManager manager;

	public FontScanTask(FontManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		ArrayList list = new ArrayList();
		if (manager.listener != null) {
			manager.listener.onScanStart();
		}
		if (manager.listener != null) {
			manager.listener.onScanning("system", list.size());
		}

		if (manager.cancelled) {
			manager.running = false;
			return;
		}

		FontUtils.scanDirectory("/system/fonts", list, "system");
		if (manager.cancelled) {
			manager.running = false;
			return;
		}

		PackageManager pm = manager.mContext.getPackageManager();
		List packages = pm.getInstalledApplications(0);
		// With no installed applications reported, the scan finishes with the system directory
		// alone and skips external storage.
		if (packages == null || packages.size() == 0) {
			manager.mData.clear();
			manager.addSystemFonts();
			manager.mData.addAll(list);

			manager.saveFonts(list);

			if (manager.listener != null) {
				manager.listener.onScanFinished();
			}

			manager.running = false;
			return;
		}

		// This app's own assets are scanned into a separate list, and the first one found becomes
		// prefixPath. Any package asset at exactly that path is skipped, so an own fonts/a.ttf
		// hides every fonts/a.ttf.
		LinkedList rejectPaths = new LinkedList();
		ApplicationInfo self = manager.mContext.getApplicationInfo();
		FontUtils.scanPackageFonts(manager.mContext, self, "", rejectPaths, null);
		if (manager.cancelled) {
			manager.running = false;
			return;
		}

		String prefixPath = null;
		if (rejectPaths.size() > 0) {
			FontItem item = (FontItem)rejectPaths.poll();
			prefixPath = item.mPath;
		}

		for (Iterator iterator = packages.iterator(); iterator.hasNext();) {
			ApplicationInfo app = (ApplicationInfo)iterator.next();
			if (manager.listener != null) {
				manager.listener.onScanning(app.packageName, list.size());
			}

			FontUtils.scanPackageFonts(manager.mContext, app, "", list, prefixPath);
			if (manager.cancelled) {
				manager.running = false;
				return;
			}
		}

		if (manager.cancelled) {
			manager.running = false;
			return;
		}

		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File sdcard = android.os.Environment.getExternalStorageDirectory();
			File targetFilePath = new File(sdcard, "Winguo/fonts");
			// A missing folder is created and not scanned on this pass.
			if (!targetFilePath.exists()){
				targetFilePath.mkdirs();
			} else {
				FontUtils.scanDirectory(targetFilePath.getAbsolutePath(), list, "sdcard");
			}
		}

		manager.mData.clear();
		manager.addSystemFonts();
		manager.mData.addAll(list);

		manager.saveFonts(list);

		if (manager.listener != null) {
			manager.listener.onScanFinished();
		}

		manager.running = false;
	}
}
