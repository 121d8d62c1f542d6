/*
 * Listens to a pager animation and, when it ends or is cancelled, removes the animator from the
 * shared AnimatorFactory.runningAnimators collection. Unless the flag passed to the constructor is
 * set, it first asks the pager to restore its pending screen.
 */
package com.oblaren.winguo.hybrid4;

import com.nineoldandroids.animation.Animator;

class AnimatorEndListener implements Animator.AnimatorListener {
    final ThumbnailViewPager pager;
    final boolean animating;

    AnimatorEndListener(ThumbnailViewPager thumbnailviewpager, boolean flag) {
        pager = thumbnailviewpager;
        animating = flag;
    }

    /**
     * Cancel is handled exactly like end, so a cancelled animation still leaves the running
     * collection and still restores the pending screen.
     */
    public void onAnimationCancel(Animator animator) {
        if (!animating) {
            pager.restorePendingScreen();
        }
        AnimatorFactory.runningAnimators.remove(animator);
    }

    public void onAnimationEnd(Animator animator) {
        if (!animating) {
            pager.restorePendingScreen();
        }
        AnimatorFactory.runningAnimators.remove(animator);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
