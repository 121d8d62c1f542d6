/*
 * Posted 50 ms into a drag, it hides the real behind view so that only its captured copy on the
 * overlay shows.
 */
package com.oblaren.winguo.hybrid4.lock.shutter;

import android.view.View;

class HideViewTask implements Runnable {

    final TurnThread turnThread;

    HideViewTask(TurnThread turnThread) {
        this.turnThread = turnThread;
    }

    @Override
    public void run() {
        turnThread.view.behindView.setVisibility(View.INVISIBLE);
    }
}
