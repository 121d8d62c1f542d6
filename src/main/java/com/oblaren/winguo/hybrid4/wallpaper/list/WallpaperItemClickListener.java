/*
 * Opens the preview for the tapped local file, passing its path and a local flag. Request code 1
 * makes the fragment rescan the folder when the preview returns.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblaren.winguo.hybrid4.wallpaper.WallPaperPreviewActivity;

class WallpaperItemClickListener implements AdapterView.OnItemClickListener {

    final LocalWallpaperFragment fragment;

    WallpaperItemClickListener(LocalWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入到预览界面，返回此界面再刷新就行了
        Intent intent = new Intent(fragment.activity, WallPaperPreviewActivity.class);
        intent.putExtra("resource_islocal", "1");
        intent.putExtra("resource_storagepath", (String) fragment.wallpaperPaths.get(position));
        fragment.startActivityForResult(intent, 1);
    }
}
