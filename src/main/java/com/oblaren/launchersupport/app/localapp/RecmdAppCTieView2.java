/*
 * Recommended-app tile: a click opens the package when its name is known and it is installed, and
 * otherwise shows the download dialog with the item's title, description, URL and soft id.
 */
package com.oblaren.launchersupport.app.localapp;

import android.content.Context;
import android.view.View;

import com.oblaren.gfc.install.ApkInstaller;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.utils.DownloadHelper;
import com.oblaren.launchersupport.utils.RecmdCTieView2;

public final class RecmdAppCTieView2 extends RecmdCTieView2 implements View.OnClickListener {

	public RecmdAppCTieView2(LauncherEnv3 launcherEnv, CTieItem ctieItem) {
		super(launcherEnv, ctieItem);
		setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		CTieItem ctieItem = (CTieItem) getTag();
		if (ctieItem != null) {
			Context context = getContext();
			// A null package name goes straight to the download dialog.
			if (ctieItem.pkgName != null && ApkInstaller.isPackageInstalled(context, ctieItem.pkgName)) {
				ApkInstaller.launchPackage(context, ctieItem.pkgName);
			} else {
				DownloadHelper.showDownloadDialog(context, ctieItem.title, ctieItem.description, ctieItem.downloadUrl, ctieItem.softId);
			}
		}
	}
}
