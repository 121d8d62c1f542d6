/*
 * Scroll listener for the panel's result list. It resets the panel's input when the list's
 * measured height changes, and it stops recognition once the user starts dragging the list.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.widget.AbsListView;

class ResultScrollListener implements AbsListView.OnScrollListener {
    /*package*/ final SearchPanel panel;

    ResultScrollListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The panel resets its input only when the list height changes.
        if (panel.resultList.getMeasuredHeight() != panel.lastResultListHeight) {
            // The new height is stored before the reset, so the reset runs once per height change
            // and not on every scroll callback.
            panel.lastResultListHeight = panel.resultList.getMeasuredHeight();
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
