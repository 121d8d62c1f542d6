/*
 * Starts the listener's stored next animation on the listener's view, so one rotation can hand off
 * to the next.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

class RotateAniRunnable implements Runnable {
    final RotateAniListener listener;
    RotateAniRunnable(RotateAniListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.mView.startAnimation(listener.mNextAnimation);
    }
};
