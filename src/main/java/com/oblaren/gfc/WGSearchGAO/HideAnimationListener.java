/*
 * When the panel's hide animation ends, sets the panel's content view to GONE and reports the page
 * end to analytics; start and repeat events do nothing.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.View;
import android.view.animation.Animation;

import com.oblaren.gfc.analytics.AnalyticsManager;

class HideAnimationListener implements Animation.AnimationListener {
    final SearchPanel panel;

    HideAnimationListener(SearchPanel panel) {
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
        panel.mContentView.setVisibility(View.GONE); 
        AnalyticsManager.getExistingInstance().onPageEnd(panel);
    }
}
