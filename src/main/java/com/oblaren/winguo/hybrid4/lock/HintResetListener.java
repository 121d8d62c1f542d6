/*
 * When its animation ends, sets the left hint icon's drawable alpha back to 255 and the left hint
 * text to opaque white, so both show at full opacity again.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.graphics.Color;
import android.view.animation.Animation;

/**
 * 在 Hint 动画结束之后，重置 Hint 的透明度。
 */
class HintResetListener implements Animation.AnimationListener {
    final LockLayout layout;

    HintResetListener(LockLayout l) {
        layout = l;
    }

    public void onAnimationEnd(Animation animation) {
        layout.leftHintIcon.getDrawable().setAlpha(255);
        layout.leftHintText.setTextColor(Color.argb(255, 255, 255, 255));
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
