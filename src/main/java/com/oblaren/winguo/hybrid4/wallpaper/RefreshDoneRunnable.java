/*
 * Runs after the footer-refresh delay to finish the header refresh indicator and redraw the grid.
 * It reaches the activity through the footer listener that posted it.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

class RefreshDoneRunnable implements Runnable {

    final GridFooterRefreshListener footerListener;

    RefreshDoneRunnable(GridFooterRefreshListener footerListener) {
        this.footerListener = footerListener;
    }

    @Override
    public void run() {
        footerListener.activity.refreshView.onHeaderRefreshComplete();
        footerListener.activity.gridAdapter.notifyDataSetChanged();
    }

}
