/*
 * Animation listener that calls the layout's performUnlock() as soon as the animation it is
 * attached to ends; repeat and start events are ignored.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.view.animation.Animation;

/**
 * 布局动画结束之后，调用。
 */
class AnimationFinishListener implements Animation.AnimationListener {
    final LockLayout layout;

    AnimationFinishListener(LockLayout l) {
        layout = l;
    }

    public void onAnimationEnd(Animation animation) {
        layout.performUnlock();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
