/*
 * Starts loading more wallpapers when the grid comes to rest with its last item fully on screen.
 * Only onScrollStateChanged acts. It reads and sets the activity's layoutVisible flag, so a second
 * load cannot start while the loading layout is shown. GridTaskCallback clears that flag when the
 * request ends.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

class GridScrollListener implements AbsListView.OnScrollListener {

    final WallPaperGridViewActivity activity;

    GridScrollListener(WallPaperGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView v, int scrollState) {

        Log.d("hybrid4", "onScrollStateChanged: scrollState=" + scrollState);
        // A true layoutVisible means a load is already running, so scroll events are ignored until
        // it is reset.
        if (!activity.layoutVisible) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                try {
                    int lastItem = v.getLastVisiblePosition();
                    // Only the last adapter position counts; in that case the last child view is
                    // the bottom-most visible cell.
                    if (lastItem == v.getCount() - 1) {

                        View va = v.getChildAt(v.getChildCount() - 1);
                        int[] location = new int[2];
                        // 获取在整个屏幕内的绝对坐标
                        va.getLocationOnScreen(location);
                        int x = location[0];// x坐标
                        int y = location[1];// y坐标

                        Log.d("hybrid4", "v.getHeight()=" + va.getHeight());
                        Log.d("hybrid4", "x=" + x + ",y=" + y);

                        int[] locationGrid = new int[2];
                        activity.gridView.getLocationOnScreen(locationGrid);
                        int yGrid = locationGrid[1];

                        Log.d("hybrid4", "onScrollStateChanged: ViewPos=" + (y + va.getHeight()));
                        Log.d("hybrid4", "onScrollStateChanged: mGridViewPos="
                                + (yGrid + activity.gridView.getHeight() - activity.gridView.getPaddingBottom()));
                        // Compares the cell's bottom edge with the grid's inner bottom edge, both
                        // in screen coordinates. For example, grid top 100, height 800 and bottom
                        // padding 20 give 880, so a cell whose bottom is at 880 or less counts as
                        // fully shown.
                        if ((y + va.getHeight()) <= (yGrid + activity.gridView.getHeight() - activity.gridView.getPaddingBottom())) {

                            activity.loadMoreData();
                            activity.loadingLayout.setVisibility(View.VISIBLE);

                            // Set after the load starts, so later idle events do nothing until the
                            // result callback clears it.
                            activity.layoutVisible = true;
                        }

                    }
                } catch (Exception e) {
                    // Any failure, such as having no child view, is only printed, and
                    // layoutVisible stays false.
                    e.printStackTrace();
                }
            }
        }
    }

}
