/*
 * Plain launcher view that carries its CTieItem as its tag; onDestroy only drops the tag and
 * environment reference, while onTrash first deletes the item from the database.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.view.View;

import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.ctie.Trashable;
import com.oblaren.launchersupport.env.LauncherEnv3;

public final class BrowserCTieViewEx extends View implements Trashable {
    private LauncherEnv3 mLauncherEnv = null;

    public BrowserCTieViewEx(LauncherEnv3 launcherEnv, CTieItem ctieItem) {
        super(launcherEnv.getContext());

        mLauncherEnv = launcherEnv;

        setTag(ctieItem);
    }

    private final void innerDestroy() {
        setTag(null);

        mLauncherEnv = null;
    }

    @Override
    public void onDestroy() {
        innerDestroy();
    }

    @Override
    public void onTrash() {
        CTieItem ctieItem = (CTieItem) getTag();

        // Runs before innerDestroy, which clears the tag that holds this item.
        ctieItem.deleteFromDb(getContext());

        innerDestroy();
    }
}
