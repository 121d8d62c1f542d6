package com.oblaren.winguo.hybrid4.lock;

import android.view.animation.Animation;

/**
 * Puts the knob back at its starting place once it has slid back to the centre.
 */
class ReturnAnimationListener implements Animation.AnimationListener {
    final CrossLockView lockView;

    ReturnAnimationListener(CrossLockView v) {
        lockView = v;
    }

    public void onAnimationEnd(Animation animation) {
        TargetView knob = lockView.knob;
        // The animation is cleared before the knob is laid out again at hitRect, its starting
        // bounds.
        knob.clearAnimation();
        knob.layout(lockView.hitRect.left, lockView.hitRect.top, lockView.hitRect.right, lockView.hitRect.bottom);
        knob.showNormal();
        // returning is cleared last, once the knob is back in place with its normal image.
        lockView.returning = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
