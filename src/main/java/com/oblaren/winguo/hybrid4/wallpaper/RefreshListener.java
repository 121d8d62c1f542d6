/*
 * Declares one callback method that takes the PullToRefreshView whose footer refresh fired.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

public interface RefreshListener {

    public abstract void onFooterRefresh(PullToRefreshView view);

}
