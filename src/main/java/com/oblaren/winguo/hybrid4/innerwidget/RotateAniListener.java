/*
 * Chains animations: when the current one ends and both a view and a next animation were given, it
 * posts a RotateAniRunnable carrying this listener through the owner after 85 ms.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.view.View;
import android.view.animation.Animation;

class RotateAniListener implements Animation.AnimationListener {
    final WGLifeplatform41 owner;

    View mView;

    Animation mNextAnimation;

    public RotateAniListener(WGLifeplatform41 owner, View currentView,
            Animation nextAnimation) {
        this.owner = owner;
        mView = currentView;
        mNextAnimation = nextAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mNextAnimation != null && mView != null) {
            owner.postDelayed(new RotateAniRunnable(this), 85);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
