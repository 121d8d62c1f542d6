/*
 * On a pull reported by the refresh view, reloads the first page of latest wallpapers and
 * schedules a runnable that ends the header refresh state.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import com.oblaren.winguo.hybrid4.wallpaper.PullToRefreshView;
import com.oblaren.winguo.hybrid4.wallpaper.RefreshListener;

class LastRefreshListener implements RefreshListener
{
	final LastWallPaperFragment fragment;

	LastRefreshListener(LastWallPaperFragment fragment)
	{
	this.fragment = fragment;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
	this.fragment.refresh();
	// The runnable fires after 5000 ms whether or not results have arrived.
	this.fragment.refreshView.postDelayed(new LastRefreshRunnable(this), 5000L);
	}
}
