/*
 * Ends the header refresh and redraws the grid from whatever the categories list holds at that
 * moment.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

class CategoryRefreshRunnable implements Runnable {
    final CategoryRefreshListener listener;

    CategoryRefreshRunnable(CategoryRefreshListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.fragment.refreshView.onHeaderRefreshComplete();
        this.listener.fragment.adapter.notifyDataSetChanged();
    }
}
