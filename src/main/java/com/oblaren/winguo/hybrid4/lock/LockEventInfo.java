/*
 * Plain holder for an event's tag, count and timestamp, tied to its activity.
 */
package com.oblaren.winguo.hybrid4.lock;

class LockEventInfo {
    final LockScreenActivity activity;
    public String tag;
    public int count;
    public long timestamp;

    LockEventInfo(LockScreenActivity act) {
        activity = act;
    }
}
