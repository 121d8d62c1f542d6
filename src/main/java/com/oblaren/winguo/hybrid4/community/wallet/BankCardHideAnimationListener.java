/*
 * Animation listener for the bank-card screen. It sets its target view to GONE when an animation
 * in mode 1 ends; other modes, start and repeat do nothing.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.View;
import android.view.animation.Animation;

class BankCardHideAnimationListener implements Animation.AnimationListener {
    final AccountBankCardNoMessageActivity activity;
    final int mode;
    final View targetView;

    BankCardHideAnimationListener(AccountBankCardNoMessageActivity activity, int mode, View targetView) {
        this.activity = activity;
        this.mode = mode;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mode == 1) {
            // GONE rather than INVISIBLE, so the collapsed view stops taking layout space.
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
