/*
 * Once the Recognizer is ready, recognizes the collected handwriting traces, clears them and posts
 * message 9. When at least one candidate exists, it stores the top candidate as the panel's text
 * and posts message 7.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.gbime.engine.GBHWHelper;
import com.oblaren.gfc.WGSearchGAO.search2.Recognizer;

class RecognizeTask implements Runnable {
    /*package*/ final SearchPanel panel;

    RecognizeTask(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Recognizer.peekInstance().awaitInit();
        int total = GBHWHelper.recognize();
        GBHWHelper.resetTraces();
        panel.mHandler.sendEmptyMessage(9);

        if (total > 0) {
            panel.currentText = GBHWHelper.getCandByIdx(0);
            panel.mHandler.sendEmptyMessage(7);
        }
    }
}
