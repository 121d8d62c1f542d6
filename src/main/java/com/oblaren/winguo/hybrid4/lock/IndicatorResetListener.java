/*
 * When its animation ends, sets the right hint icon's drawable alpha back to 255 and the right
 * hint text to opaque white, so both show at full opacity again.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.graphics.Color;
import android.view.animation.Animation;

/**
 * 在 Indicator 动画结束之后，重置 Indicator 的透明度。
 */
class IndicatorResetListener implements Animation.AnimationListener {
    final LockLayout layout;

    IndicatorResetListener(LockLayout l) {
        layout = l;
    }

    public void onAnimationEnd(Animation animation) {
        layout.rightHintIcon.getDrawable().setAlpha(255);
        layout.rightHintText.setTextColor(Color.argb(255, 255, 255, 255));
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
