/*
 * Forwards activity-callback events to a SearchPanel. A result with request code 32774 hides the
 * keyboard through the panel's callback. Finishing schedules the panel's startup messages,
 * schedules a switch to handwriting input, and logs that switch with analytics. Text requests
 * return the input field's current contents.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.winguo.hybrid4.R;
import android.content.Intent;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.ActivityCallback;
import com.oblaren.gfc.analytics.AnalyticsManager;

class ActivityResultHandler extends ActivityCallback {
    /*package*/ final SearchPanel panel;

    ActivityResultHandler(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 32774:
                panel.callback.hideKeyboard();
                break;
            // Any other request code is ignored, with no side effect on the panel.
            default:
                break;
        }
    }

    @Override
    public void onFinish() {
        panel.scheduleStartupMessages();

        // Switch to handwriting mode.
        panel.scheduleInputToggle(true);

        // Track user interactions.
        AnalyticsManager.getExistingInstance().trackEventType(panel.context.
                        getResources().getString(R.string.track_query_switch_to_hw),
                0, new String[] { SearchPanel.class.getName(), null });
    }

    @Override
    public String getText() {
        return panel.inputEdit.getText().toString();
    }
}
