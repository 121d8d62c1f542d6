package com.oblaren.winguo.hybrid4;

import android.view.animation.AnimationSet;

/**
 * The delete zone's slide-and-fade: one interpolator shared by its animations.
 */
final class ZoneAnimationSet extends AnimationSet {
    ZoneAnimationSet() {
        super(true);
    }
}
