/*
 * Handler that runs the drawer's doAnimation on the handler's thread when it receives message code
 * 1000; other codes are ignored.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.os.Handler;
import android.os.Message;

class DrawerHandler extends Handler {
    final SlidingDrawer drawer;

    DrawerHandler(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                drawer.doAnimation();
                break;
        }
    }
}
