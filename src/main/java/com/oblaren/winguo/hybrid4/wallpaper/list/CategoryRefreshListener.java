/*
 * When the refresh view reports a pull, starts a new category load and schedules a runnable that
 * ends the header refresh state and redraws the grid.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import com.oblaren.winguo.hybrid4.wallpaper.PullToRefreshView;
import com.oblaren.winguo.hybrid4.wallpaper.RefreshListener;

class CategoryRefreshListener implements RefreshListener {
    final CategoryWallPaperFragment fragment;

    CategoryRefreshListener(CategoryWallPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        this.fragment.refresh();
        // The runnable fires after 5000 ms whether or not the load has returned by then.
        this.fragment.refreshView
        .postDelayed(new CategoryRefreshRunnable(this), 5000L);
    }
}
