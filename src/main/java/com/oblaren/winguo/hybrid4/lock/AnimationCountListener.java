/*
 * Counts finished animations on the layout's shared settleState counter and, from the fourth one
 * on, resets the layout and may signal the callback.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.view.animation.Animation;

/**
 * 动画结束时记录动画数目。
 */
class AnimationCountListener implements Animation.AnimationListener {
    final LockLayout layout;
    final AnimationEndCallback callback;

    AnimationCountListener(LockLayout l, AnimationEndCallback c) {
        layout = l;
        callback = c;
    }

    public void onAnimationEnd(Animation animation) {
        layout.settleState += 1;
        // Because the test is >=, every end at or past the fourth repeats the reset unless
        // settleState is lowered again.
        if (layout.settleState >= 4) {
            layout.resetState(false);

            if (layout.patternEnabled && callback != null) {
                callback.end();
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
