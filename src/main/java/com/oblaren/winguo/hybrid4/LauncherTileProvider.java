/*
 * Supplies the tile host with what it needs to add tiles: the keys of available local apps, and
 * newly built note or local-app tiles. Each creator records a click event, then builds a new
 * CTieItem with source "local", a fixed action and a fixed vertical span, and wraps it in the
 * matching view for the launcher.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;

import com.oblaren.launchersupport.app.localapp.LocalAppCTieView2;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.winguo.hybrid4.analytics.Analytics;
import com.oblaren.winguo.hybrid4.ctie.NoteCTieView;
import com.oblaren.winguo.hybrid4.tiles.TilesCallbacks;

import java.util.ArrayList;

class LauncherTileProvider implements TilesCallbacks {

    final Launcher launcher;

    LauncherTileProvider(Launcher l) {
        launcher = l;
    }

    @Override
    public ArrayList getLocalApps() {
        // Requires the launcher's app controller to be set.
        return launcher.appController.getLocalAppManager().getAvailableKeys();
    }

    @Override
    public View createNoteView() {
        Analytics.trackAddNoteClick(launcher);

        CTieItem item = new CTieItem();
        item.source = "local";
        item.action = "note";
        // Notes get spanY 3, while app tiles below get spanY 2.
        item.spanY = 3;

        return new NoteCTieView(launcher, item);
    }

    @Override
    public View createLocalAppView(String pkgName) {
        Analytics.trackAddAppClick(launcher);

        CTieItem item = new CTieItem(
                "local", "app", pkgName);
        item.spanY = 2;

        return new LocalAppCTieView2(launcher, item);
    }

}
