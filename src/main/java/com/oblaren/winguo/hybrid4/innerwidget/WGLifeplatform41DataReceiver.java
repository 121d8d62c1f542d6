/*
 * Keeps the widget in step with the rolling-entry broadcasts. Start and updated both reload
 * entries from the manager and rebuild the strip through updateContent. Stopped halts the scroll
 * and restores any highlighted toolbar icons without touching the data.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WGLifeplatform41DataReceiver extends BroadcastReceiver {
    final WGLifeplatform41 owner;
    WGLifeplatform41DataReceiver(WGLifeplatform41 owner) {
        this.owner = owner;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("LifeplatformManager.ACTION_ROLLING_START")) { 
            owner.mData = owner.mLifeManager.getEntries();
            owner.updateContent();
        } else if (action.equals("LifeplatformManager.ACTION_ROLLING_STOPED")) { 
            owner.mScrollMarquee.stopScroll();
            owner.clearAnimations();
        } else if (action.equals("LifeplatformManager.ACTION_ROLLING_UPDATED")) { 
            owner.mData = owner.mLifeManager.getEntries();
            owner.updateContent();
        }
    }
}
