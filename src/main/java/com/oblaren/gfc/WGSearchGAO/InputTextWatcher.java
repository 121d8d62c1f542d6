/*
 * Watches edits while the panel is in multi-line mode. It copies the text into currentText, adds
 * line spacing and top padding once the text wraps, and removes them when the text fits one line
 * again. When the text is shorter than 8 characters, it shows the result list and hands the panel
 * back to single-line mode.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
    final SearchPanel panel;
    boolean firstMeasure;
    boolean isFirst;
    int top;

    InputTextWatcher(SearchPanel panel) {
        this.panel = panel;
        firstMeasure = true;
        isFirst = true;
        top = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (panel.inputEdit != null) {
            panel.currentText = panel.inputEdit.getText().toString();
            if (firstMeasure) {
                try {
                    // Measured only on the first edit: total top padding plus one density-scaled
                    // pixel, so padding 10 at density 2 gives 12. If measuring fails, 7
                    // density-scaled pixels are used instead.
                    top = (int) (panel.inputEdit.getTotalPaddingTop() + panel.density * 1F);
                } catch (Exception e) {
                    top = (int) (7F * panel.density);
                }
                firstMeasure = false;
            }
            // isFirst keeps the wrapped layout from being applied again on every edit while the
            // text stays multi-line.
            if (panel.inputEdit.getLineCount() > 1 && isFirst) {
                panel.inputEdit.setLineSpacing(8F, 1.0F);
                panel.inputEdit.setPadding(0, top, 0, 0);
                isFirst = false;
            } else if (!isFirst && panel.inputEdit.getLineCount() == 1) {
                isFirst = true;
                panel.inputEdit.setLineSpacing(0.0F, 1.0F);
                panel.inputEdit.setPadding(0, 0, 0, 0);
            }
            if (panel.currentText.length() < 8) {
                panel.resultList.setVisibility(View.VISIBLE);
                panel.switchToSingleLine(panel.currentText);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
