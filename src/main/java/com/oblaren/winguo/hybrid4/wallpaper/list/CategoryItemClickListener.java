/*
 * Forwards a grid tap to the fragment's openCategory; the position indexes the categories list
 * directly, because the adapter returns no item.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryWallPaperFragment fragment;

    CategoryItemClickListener(CategoryWallPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.fragment.openCategory(position);
    }
}
