package com.oblaren.winguo.hybrid4.tiles;

import android.view.View;

import java.util.ArrayList;

/**
 * What the tile page asks of the Launcher: the installed apps to pick a tile from (a raw list of
 * app keys), a new note tile, and a new tile for an app.
 */
public interface TilesCallbacks {
    ArrayList getLocalApps();

    View createNoteView();

    View createLocalAppView(String pkgName);
}
