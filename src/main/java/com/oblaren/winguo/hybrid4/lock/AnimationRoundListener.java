/*
 * Counts finished animations on the layout's settleTarget field and calls finishGesture() once
 * four have ended, and again on every later end while the count stays at four or more.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.view.animation.Animation;

/**
 * 动画结束时计数，满 4 次后通知布局。
 */
class AnimationRoundListener implements Animation.AnimationListener {
    final LockLayout layout;

    AnimationRoundListener(LockLayout l) {
        layout = l;
    }

    public void onAnimationEnd(Animation animation) {
        layout.settleTarget += 1;
        if (layout.settleTarget >= 4) {
            layout.finishGesture();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
