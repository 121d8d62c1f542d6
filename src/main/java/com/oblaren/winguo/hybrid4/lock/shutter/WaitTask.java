/*
 * Spins until the turn thread finishes its current settle drawing, then requests a full turn and
 * wakes the waiters.
 */
package com.oblaren.winguo.hybrid4.lock.shutter;

class WaitTask implements Runnable {

    final TurnPageView view;

    WaitTask(TurnPageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (view.drawing) {
        }
        view.beginTurn();
    }

}
