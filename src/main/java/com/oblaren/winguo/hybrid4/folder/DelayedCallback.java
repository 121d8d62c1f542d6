package com.oblaren.winguo.hybrid4.folder;

// Timer callback mechanism
interface DelayedCallback {
    /**
     * Called on the timer handler's thread once the deadline has passed without cancellation.
     */
    void onFired(DelayedTimer timer);
}
