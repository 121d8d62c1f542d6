/*
 * Runnable that starts its given AnimatorSet when run, so a prepared animation can be handed over
 * and started later.
 */
package com.oblaren.winguo.hybrid4;

import com.nineoldandroids.animation.AnimatorSet;

class ScrollAnimationStarter implements Runnable {
    final ThumbnailViewPager pager;
    final AnimatorSet animatorSet;

    ScrollAnimationStarter(ThumbnailViewPager thumbnailviewpager, AnimatorSet animatorset) {
        pager = thumbnailviewpager;
        animatorSet = animatorset;
    }

    public void run() {
        animatorSet.start();
    }
}
