/*
 * Ends the header refresh and redraws the grid from the current resources list.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

class LastRefreshRunnable implements Runnable
{
	final LastRefreshListener listener;

	LastRefreshRunnable(LastRefreshListener listener)
	{
	this.listener = listener;
	}

	public void run() {
	this.listener.fragment.refreshView.onHeaderRefreshComplete();
	this.listener.fragment.adapter.notifyDataSetChanged();
	}
}
