/*
 * Makes the behind view visible again after the spring-back animation; the turn thread busy-waits
 * until this has taken effect.
 */
package com.oblaren.winguo.hybrid4.lock.shutter;

import android.view.View;

class ShowViewTask implements Runnable {

    final TurnThread turnThread;

    ShowViewTask(TurnThread turnThread) {
        this.turnThread = turnThread;
    }

    @Override
    public void run() {
        turnThread.view.behindView.setVisibility(View.VISIBLE);
    }

}
