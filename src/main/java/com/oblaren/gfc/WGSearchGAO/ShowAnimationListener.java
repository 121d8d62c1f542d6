/*
 * Finishes the panel's show sequence when the show animation ends. It hides the anchor view,
 * reports the page start and an entry event to analytics, starts the search, then passes the given
 * action to the host. The entry event depends on the query: none, one ending in [-1,-1], or any
 * other.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.View;
import android.view.animation.Animation;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.winguo.hybrid4.R;

class ShowAnimationListener implements Animation.AnimationListener {
    final SearchPanel panel;
    final String queryText;
    final Runnable onDone;

    ShowAnimationListener(SearchPanel panel, String queryText, Runnable onDone) {
        this.panel = panel;
        this.queryText = queryText;
        this.onDone = onDone;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (panel.anchorView != null) {
            panel.anchorView.setVisibility(View.GONE);
        }
        // Localsearch stats
        AnalyticsManager.getExistingInstance().onPageStart(panel);
        // Example: a query ending in [-1,-1] picks the writing string; a non-null query without
        // that suffix picks the voice string.
        int statFlag = R.string.hybrid4_helltracker_wgsearch_enter_with_swipeup;
        if (queryText == null) {
            statFlag = R.string.hybrid4_helltracker_wgsearch_enter_with_swipeup;
        } else if (queryText.endsWith("[-1,-1]")) {
            statFlag = R.string.hybrid4_helltracker_wgsearch_enter_with_writting;
        } else {
            statFlag = R.string.hybrid4_helltracker_wgsearch_enter_with_voice;
        }
        AnalyticsManager.getExistingInstance().trackEventType(panel.context.getResources().getString(statFlag)
                , 0, new String[]{SearchPanel.class.getName(),null});
        // startSearch reads the pendingQuery that show stored before starting this animation.
        panel.startSearch();
        
        panel.callback.postAction(onDone);
    }
}
