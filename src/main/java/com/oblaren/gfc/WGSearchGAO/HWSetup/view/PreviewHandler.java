/*
 * Clears preview.strokePreview when message 0 arrives and ignores any other message. Its
 * no-argument Handler constructor binds it to the constructing thread's Looper, so the clear runs
 * on that thread.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

import android.os.Handler;
import android.os.Message;

class PreviewHandler extends Handler {
    final HWSteupStrokWidthPreview preview;

    PreviewHandler(HWSteupStrokWidthPreview hwsteupstrokwidthpreview) {
        super();
        preview = hwsteupstrokwidthpreview;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case 0: // '\0'
                preview.strokePreview.clear();
                return;
        }
    }
}
