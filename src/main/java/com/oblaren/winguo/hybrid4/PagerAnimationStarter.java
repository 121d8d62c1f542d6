/*
 * Runnable holding an AnimatorSet for the pager. Running it starts the set, so the start can be
 * posted and deferred.
 */
package com.oblaren.winguo.hybrid4;

import com.nineoldandroids.animation.AnimatorSet;

class PagerAnimationStarter implements Runnable {
    final ThumbnailViewPager pager;
    final AnimatorSet animatorSet;

    PagerAnimationStarter(ThumbnailViewPager pager, AnimatorSet animatorset) {
        this.pager = pager;
        animatorSet = animatorset;
    }

    public void run() {
        animatorSet.start();
    }
}
