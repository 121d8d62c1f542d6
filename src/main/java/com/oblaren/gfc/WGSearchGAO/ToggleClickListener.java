/*
 * Click handler that flips the panel between IME and handwriting input, schedules a delayed
 * message, and logs which mode is now active.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.winguo.hybrid4.R;
import android.view.View;
import com.oblaren.gfc.analytics.AnalyticsManager;

class ToggleClickListener implements View.OnClickListener {
    /*package*/ final SearchPanel panel;

    ToggleClickListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Toggle input mode.
        panel.scheduleInputToggle(!panel.inputEdit.isSuppressIme());
        // The delay is 500 ms while IME is suppressed and 300 ms otherwise.
        panel.mHandler.sendEmptyMessageDelayed(256, panel.inputEdit.isSuppressIme() ? 500 : 300);

        // Track the mode switch.
        String[] cat = new String[] { SearchPanel.class.getName(), null };
        AnalyticsManager am = AnalyticsManager.getExistingInstance();

        // The switch-to-handwriting event is logged while IME is suppressed, and the
        // switch-to-qwerty event otherwise.
        if (panel.inputEdit.isSuppressIme()) {
            am.trackEventType(panel.context.getString(R.string.track_query_switch_to_hw),
                    0, cat);
        } else {
            am.trackEventType(panel.context.getString(R.string.track_query_switch_to_qwerty),
                    0, cat);
        }
    }
}
