package com.oblaren.winguo.hybrid4.lock.pattern;

/**
 * Called when the right pattern has been drawn on the lock screen.
 */
public interface PatternUnlockListener {
    /**
     * Gets no pattern; the check has already passed when this runs.
     */
    void unlock();
}
