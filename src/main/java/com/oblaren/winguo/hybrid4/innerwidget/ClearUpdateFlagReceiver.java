/*
 * Hides the wallet update badge when a clear-update-flag broadcast arrives. It reads the "key"
 * extra, and only for "wallet" it sets child 1 of the first toolbar cell to GONE, undoing the
 * badge image set by the WGLifeplatform41 constructor.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class ClearUpdateFlagReceiver extends BroadcastReceiver {

    final WGLifeplatform41 owner;

    ClearUpdateFlagReceiver(WGLifeplatform41 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("key");
        if (name.equals("wallet")) {
            ImageView v = (ImageView) ((ViewGroup) owner.mToolBarLayout.getChildAt(0))
                    .getChildAt(1);
            v.setVisibility(View.GONE);
        }
    }
}
