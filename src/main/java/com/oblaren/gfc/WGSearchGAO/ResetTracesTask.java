/*
 * Waits on the calling thread for the shared Recognizer to finish initializing, then posts empty
 * message 9 to the panel's handler.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.gfc.WGSearchGAO.search2.Recognizer;

class ResetTracesTask implements Runnable {
    /*package*/ final SearchPanel panel;

    ResetTracesTask(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Recognizer.peekInstance().awaitInit();
        panel.mHandler.sendEmptyMessage(9);
    }
}
