/*
 * Plain holder for one event's tag, count, detail text and timestamp, tied to the activity that
 * created it.
 */
package com.oblaren.winguo.hybrid4.lock;

class LockEventDetail {
    final LockScreenActivity activity;
    public String tag;
    public int count;
    public String detail;
    public long timestamp;

    LockEventDetail(LockScreenActivity act) {
        activity = act;
    }
}
