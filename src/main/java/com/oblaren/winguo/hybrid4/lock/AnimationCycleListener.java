/*
 * Counts finished animations on the layout's animationCount field and asks the layout to update
 * its layout params once five have ended.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.view.animation.Animation;

/**
 * 动画结束时计数，满 5 次后通知布局。
 */
class AnimationCycleListener implements Animation.AnimationListener {
    final LockLayout layout;

    AnimationCycleListener(LockLayout l) {
        layout = l;
    }

    public void onAnimationEnd(Animation animation) {
        layout.animationCount += 1;
        // This fires on the fifth end and on each later one.
        if (layout.animationCount >= 5) {
            layout.updateLayoutParams();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
