/*
 * Runs on the looper it is bound to and turns message codes from the receiver into UI changes on
 * the preview activity. Code 1 may show a download-failure toast, and code 2 swaps the content
 * view for the loading view. Codes 4 and 5 have no case and have no effect here.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.oblaren.winguo.hybrid4.R;

class PreviewHandler extends Handler {
    final WallPaperPreviewActivity activity;

    PreviewHandler(WallPaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Log.d("hybrid4", "mHandle: handleMessage");

        // Messages queued before destruction can still arrive afterwards, so this check keeps them
        // away from a dead activity's views.
        if (activity.destroyed) {
            return;
        }

        switch (msg.what) {
        case 1:
            int errorCode = msg.arg1;
            // Error -20 shows no toast; any other code shows the generic failure text, including 0
            // when lastError was missing.
            if (errorCode != -20) {
                int message_id = R.string.hybrid4_thememgr_download_fail;
                Toast.makeText(activity.getApplicationContext(),
                        message_id, Toast.LENGTH_SHORT).show();
            }
            break;

        case 2:
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.contentView.setVisibility(View.INVISIBLE);
            break;

        case 3:
            if(activity.downloadManager.getStatus(activity.downloadUrl) == null) {
            }
            break;
        }
    }
}
