/*
 * When its animation ends, clears the animation from the top slide layer and calls
 * resetState(false) on the layout. If patternEnabled is set and a callback was supplied, it then
 * runs the callback's end().
 */
package com.oblaren.winguo.hybrid4.lock;

import android.view.animation.Animation;

/**
 * 动画结束之后调用。
 */
class SlideOutEndListener implements Animation.AnimationListener {
    final LockLayout layout;
    final AnimationEndCallback callback;

    SlideOutEndListener(LockLayout l, AnimationEndCallback c) {
        layout = l;
        callback = c;
    }

    public void onAnimationEnd(Animation animation) {
        layout.topSlideLayer.clearAnimation();
        layout.resetState(false);

        if (layout.patternEnabled && callback != null) {
            callback.end();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
