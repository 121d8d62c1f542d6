/*
 * Handles a footer pull by asking the activity to reload its data, then, five seconds later,
 * finishing the header refresh and redrawing the grid.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

class GridFooterRefreshListener implements RefreshListener {

    final WallPaperGridViewActivity activity;

    GridFooterRefreshListener(WallPaperGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        activity.refreshData();
        activity.refreshView.postDelayed(new RefreshDoneRunnable(this), 5000);
    }

}
