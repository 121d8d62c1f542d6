/*
 * Declares one callback method that takes the PullToRefreshView whose header refresh fired.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

public interface OnHeaderRefreshListener {

    public abstract void onHeaderRefresh(PullToRefreshView view);

}
