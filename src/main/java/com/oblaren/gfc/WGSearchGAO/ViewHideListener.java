/*
 * Animation listener that hides the panel's root view with GONE once an animation ends, so the
 * view no longer takes up space. Start and repeat events are ignored.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.View;
import android.view.animation.Animation;

class ViewHideListener implements Animation.AnimationListener {
    /*package*/ final SearchPanel panel;

    ViewHideListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.rootView.setVisibility(View.GONE);
    }
}
