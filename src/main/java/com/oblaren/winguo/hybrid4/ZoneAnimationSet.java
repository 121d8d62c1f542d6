package com.oblaren.winguo.hybrid4;

import android.view.animation.AnimationSet;

/**
 * The delete zone's slide-and-fade: one interpolator shared by its animations.
 */
public final class ZoneAnimationSet extends AnimationSet {
    public ZoneAnimationSet() {
        // The true argument makes the animations share the set's interpolator.
        super(true);
    }
}
