/*
 * Runs the widget's refresh, reached through the receiver's widget field, with no attachment check
 * of its own.
 */
package com.oblaren.winguo.hybrid4.weather;

class RefreshRunnable implements Runnable {

    final TimeChangeReceiver2 receiver;

    RefreshRunnable(TimeChangeReceiver2 _receiver) {
        receiver = _receiver;
    }

    @Override
    public final void run() {
        receiver.widget.refresh();
    }
}
