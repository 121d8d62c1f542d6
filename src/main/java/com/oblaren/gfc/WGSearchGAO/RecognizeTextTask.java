/*
 * Feeds the panel's pending query to the handwriting engine as a trace, recognizes it, resets the
 * traces, then notifies the panel's handler.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.gbime.engine.GBHWHelper;
import com.oblaren.gfc.WGSearchGAO.search2.Recognizer;
import com.oblaren.gfc.sdk.SdkVersion;

class RecognizeTextTask implements Runnable {
    /*package*/ final SearchPanel panel;

    RecognizeTextTask(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Recognizer.peekInstance().awaitInit();
        GBHWHelper.addTraceFromString(panel.pendingQuery);
        int total = GBHWHelper.recognize();
        GBHWHelper.resetTraces();

        // On SDK level 18 or higher only message 25 is sent. Below that, message 9 is sent, and
        // message 7 follows only when recognition returned at least one candidate.
        if (SdkVersion.SDK_INT >= 18) {
            panel.mHandler.sendEmptyMessage(25);
        } else {
            panel.mHandler.sendEmptyMessage(9);
            if (total > 0) {
                panel.mHandler.sendEmptyMessage(7);
            }
        }
    }
}
