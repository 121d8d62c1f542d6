/*
 * Starts loading the next page when scrolling stops with the grid's last cell fully inside the
 * grid's visible area. The fragment's loadingMore flag blocks a second page request until the task
 * callback clears it.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

class LastScrollListener implements AbsListView.OnScrollListener {
	final LastWallPaperFragment fragment;

	LastScrollListener(LastWallPaperFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visiableItemCount, int items) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		final String tag = "hybrid4";
		Log.d(tag, "onScrollStateChanged: scrollState=" + scrollState);
		// Only the idle state is checked, so a page request starts after a fling settles, not
		// during it.
		if (!this.fragment.loadingMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			try {
				// Load the next page once the last item is fully visible inside the grid.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// Because of the check above, the last child is the view for the adapter's
					// final item.
					View v = view.getChildAt(view.getChildCount() - 1);
					int[] ints = new int[2];
					v.getLocationOnScreen(ints);
					int y = ints[1];
					Log.d(tag, "v.getHeight()=" + v.getHeight());
					int x = ints[0];
					Log.d(tag, "x=" + x + ",y=" + y);

					int[] loc_gridview = new int[2];
					this.fragment.gridView.getLocationOnScreen(loc_gridview);
					int gridview_y = loc_gridview[1];

					Log.d(tag, "onScrollStateChanged: ViewPos=" + (v.getHeight() + y));
					Log.d(tag, "onScrollStateChanged: mGridViewPos=" + (this.fragment.gridView.getHeight() + gridview_y - this.fragment.gridView.getPaddingBottom()));
					// Compares screen coordinates: the cell's bottom against the grid's bottom
					// minus its bottom padding. A cell at y=1500 with height 300 ends at 1800; a
					// grid at y=200 with height 1700 and padding 100 also ends at 1800, so the
					// next page loads.
					if (v.getHeight() + y <= this.fragment.gridView.getHeight() + gridview_y - this.fragment.gridView.getPaddingBottom()) {
						this.fragment.loadMore();

						this.fragment.loadingView.setVisibility(View.VISIBLE);
						this.fragment.loadingMore = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
