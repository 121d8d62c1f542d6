/*
 * Runnable that starts its AnimatorSet when run, which lets a prepared animation be posted to
 * start on a later pass.
 */
package com.oblaren.winguo.hybrid4;

import com.nineoldandroids.animation.AnimatorSet;

class ReorderAnimationStarter implements Runnable {
    final ThumbnailViewPager pager;
    final AnimatorSet animatorSet;

    ReorderAnimationStarter(ThumbnailViewPager thumbnailviewpager, AnimatorSet animatorset) {
        pager = thumbnailviewpager;
        animatorSet = animatorset;
    }

    public void run() {
        animatorSet.start();
    }
}
