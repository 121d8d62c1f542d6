/*
 * Posted after an unfinished turn springs back, it recycles the captured bitmaps and then clears
 * the overlay surface to transparent.
 */
package com.oblaren.winguo.hybrid4.lock.shutter;

class FinishTurnTask implements Runnable {

    final TurnThread turnThread;

    FinishTurnTask(TurnThread turnThread) {
        this.turnThread = turnThread;
    }

    @Override
    public void run() {
        turnThread.releaseBitmaps();
        turnThread.view.clearScreen();
    }

}
