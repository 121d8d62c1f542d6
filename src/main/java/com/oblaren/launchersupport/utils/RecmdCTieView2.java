/*
 * Applies an updated recommendation to the CTieItem held as this view's tag, then reloads the
 * image. A null tag makes the update a no-op.
 */
package com.oblaren.launchersupport.utils;

import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.env.LauncherEnv3;

public abstract class RecmdCTieView2 extends ImageCTieView3 {
    public RecmdCTieView2(LauncherEnv3 launcherEnv, CTieItem cTieItem) {
        super(launcherEnv, cTieItem);
    }

    public void onRecmdUpdated(CTieItem cTieItem) {
        CTieItem cTieItem2 = (CTieItem) getTag();
        if (cTieItem2 != null) {
            // The old icon file is deleted only when the new item has no path or a different one,
            // so an unchanged path keeps its file.
            if (cTieItem2.iconPath != null && (cTieItem.iconPath == null || !cTieItem2.iconPath.equals(cTieItem.iconPath))) {
                LauncherTasks.deleteFile(cTieItem2.iconPath);
            }
            cTieItem2.action = cTieItem.action;
            cTieItem2.uri = cTieItem.uri;
            cTieItem2.description = cTieItem.description;
            cTieItem2.iconPath = cTieItem.iconPath;
            cTieItem2.downloadUrl = cTieItem.downloadUrl;
            cTieItem2.pkgName = cTieItem.pkgName;
            cTieItem2.softId = cTieItem.softId;
            cTieItem2.title = cTieItem.title;
            cTieItem2.iconRes = cTieItem.iconRes;
            // Only an item that is already saved is written back.
            if (cTieItem2.isSaved()) {
                cTieItem2.save(getContext());
            }
            reloadImg();
            invalidate();
        }
    }
}
