package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A target (or the knob) of CrossLockView, showing its normal or its active image.
 */
class TargetView extends ImageView {
    final CrossLockView lockView;
    /**
     * Either image may be null when LockResources lacks it; ImageView then shows nothing.
     */
    private final Drawable normalImage;
    private final Drawable activeImage;

    TargetView(CrossLockView parent, Context context, Drawable normal, Drawable active) {
        super(context);
        lockView = parent;
        normalImage = normal;
        activeImage = active;
        // Every target starts with its normal image.
        showNormal();
    }

    void showNormal() {
        setImageDrawable(normalImage);
    }

    void showActive() {
        setImageDrawable(activeImage);
    }
}
