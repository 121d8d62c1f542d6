/*
 * Animation listener for the bank card edit screen that hides its target at the end in mode 1.
 * When the target is the activity's option panel, it also turns the option list off for the length
 * of the animation and back on at its end, so taps on a list that is still sliding are ignored.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.View;
import android.view.animation.Animation;

class BankCardAnimationListener implements Animation.AnimationListener {
    final AccountBankCardEditActivity activity;
    final View targetView;
    final int visibilityMode;

    BankCardAnimationListener(AccountBankCardEditActivity activity, View targetView, int visibilityMode) {
        this.activity = activity;
        this.targetView = targetView;
        this.visibilityMode = visibilityMode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The target is compared with equals against the activity's current panel, so other
        // animated views never change the list's enabled state.
        if (this.targetView.equals(this.activity.optionPanel)) {
            this.activity.optionList.setEnabled(false);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // mode 1 hides the view once the animation is done
        if (this.visibilityMode == 1) {
            this.targetView.setVisibility(View.GONE);
        }
        if (this.targetView.equals(this.activity.optionPanel)) {
            this.activity.optionList.setEnabled(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
