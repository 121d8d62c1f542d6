/*
 * Runnable that calls the pager's trash method when run, so the cleanup can be posted and run
 * later.
 */
package com.oblaren.winguo.hybrid4;

class TrashRunnable implements Runnable {
    final ThumbnailViewPager pager;

    TrashRunnable(ThumbnailViewPager pager) {
        super();
        this.pager = pager;
    }

    public void run() {
        pager.trash();
    }
}
