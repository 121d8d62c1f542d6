/*
 * Reacts to edits in the panel's input field by syncing currentText and then running or clearing a
 * search. Nothing further happens unless the text is empty or differs from lastQuery, so repeated
 * notifications for the same text do nothing. An empty field resets the panel, while non-empty
 * text stores the query, attaches the adapter and searches.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    /*package*/ final SearchPanel panel;

    SearchTextWatcher(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Captured before currentText is overwritten. The layout animation replays only when the
        // previous text was null or empty.
        final boolean wasThin = (panel.currentText == null
                || panel.currentText.length() == 0);

        // Update search query.
        panel.currentText = panel.inputEdit.getText().toString();
        panel.clearButton.setVisibility(View.VISIBLE);
        final int newLength = panel.currentText.length();

        if (newLength == 0 || !panel.lastQuery.equals(panel.currentText)) {
            // Clear previous guides.
            panel.removeGuide();
            panel.cancelPending();

            // Refresh layout.
            if (wasThin) {
                panel.resultList.startLayoutAnimation();
            }

            // Execute new query.
            if (newLength == 0) {
                panel.lastQuery = "";
                panel.clearButton.setVisibility(View.GONE);
                panel.resultAdapter.clearItems();
                panel.applyAlpha(255);
                panel.onInputReset();
            } else {
                panel.lastQuery = panel.currentText;
                panel.attachAdapter();
                panel.search();

                // When alpha is enabled, the alpha computed from the text travels in arg1 of
                // message 15597569.
                if (panel.alphaEnabled) {
                    Message msg = panel.mHandler.obtainMessage();
                    msg.arg1 = panel.computeAlpha(panel.currentText);
                    msg.what = 15597569;
                    msg.sendToTarget();
                }
            }
        }
    }
}
