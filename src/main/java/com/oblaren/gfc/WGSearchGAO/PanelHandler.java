/*
 * Runs the panel's queued messages on the handler's thread: alpha updates, focusing or stopping
 * input, and reactivating the input controller. If recognitionPending is set, each message first
 * stops the progress overlay. Messages are dropped once the panel is destroyed.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.os.Handler;
import android.os.Message;

class PanelHandler extends Handler {
    final SearchPanel panel;

    PanelHandler(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (panel.recognitionPending) {
            ProgressOverlay.stop();
        }
        if (panel.destroyed) {
            return;
        }
        switch (msg.what) {
            case 15597569:
                panel.applyAlpha(msg.arg1);
                break;
            // Resets input like code 9, then posts a task that reactivates the controller's
            // current state afterwards.
            case 25:
                panel.recognitionPending = true;
                ProgressOverlay.stop();
                panel.focusInput();
                panel.onInputReset();
                panel.deferredRunner.post(new PanelRunnable(this));
                break;
            case 7:
                panel.imHandler.activateCurrentState();
                break;
            case 9:
                panel.recognitionPending = true;
                ProgressOverlay.stop();
                panel.focusInput();
                panel.onInputReset();
                break;
            // The hide-input codes sent by SearchPanel.scheduleInputToggle.
            case 65300:
            case 65297:
                panel.stopRecognition();
                break;
            // The show-input codes sent by SearchPanel.scheduleInputToggle.
            case 65298:
            case 65296:
                panel.focusInput();
                break;
        }
    }
}
