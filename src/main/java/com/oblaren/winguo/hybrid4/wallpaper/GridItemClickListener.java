/*
 * Opens a preview for the tapped grid cell by passing only the clicked adapter position to the
 * activity's openPreview method; the view and id are ignored.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final WallPaperGridViewActivity activity;

    GridItemClickListener(WallPaperGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.openPreview(position);
    }

}
