package com.oblaren.gfc.WGSearchGAO;

import android.widget.AbsListView;

/**
 * Tracks the result list's measured height and stops recognition when the user starts dragging the
 * list.
 */
class ResultScrollListener implements AbsListView.OnScrollListener {
    /*package*/ final SearchPanel panel;

    ResultScrollListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // pendingAlpha stores the last seen list height; the panel resets its input only when that
        // height changes.
        if (panel.resultList.getMeasuredHeight() != panel.pendingAlpha) {
            panel.pendingAlpha = panel.resultList.getMeasuredHeight();
            panel.onInputReset();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            panel.stopRecognition();
        }
    }
}
