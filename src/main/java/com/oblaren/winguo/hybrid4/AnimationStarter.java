/*
 * Wraps a prepared AnimatorSet in a Runnable whose run method starts it, so the start can be
 * posted and happen later.
 */
package com.oblaren.winguo.hybrid4;

import com.nineoldandroids.animation.AnimatorSet;

class AnimationStarter implements Runnable {
    final ThumbnailViewPager pager;
    final AnimatorSet animatorSet;

    AnimationStarter(ThumbnailViewPager thumbnailviewpager, AnimatorSet animatorset) {
        pager = thumbnailviewpager;
        animatorSet = animatorset;
    }

    public void run() {
        animatorSet.start();
    }
}
