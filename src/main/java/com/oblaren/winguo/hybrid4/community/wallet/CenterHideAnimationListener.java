/*
 * Animation listener for the account center. When an animation in mode 1 ends, the target view is
 * set to GONE and leaves layout. Any other mode leaves the view as it is.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.View;
import android.view.animation.Animation;

class CenterHideAnimationListener implements Animation.AnimationListener {
    final AccountCenterActivity activity;
    final int mode;
    final View targetView;

    CenterHideAnimationListener(AccountCenterActivity activity, int mode, View targetView) {
        this.activity = activity;
        this.mode = mode;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mode == 1) {
            targetView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
