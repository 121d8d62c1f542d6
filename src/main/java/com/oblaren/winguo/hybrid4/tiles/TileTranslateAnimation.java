/*
 * Translate animation that reports a change to the transformation matrix but never to the view's
 * bounds. The constructor arguments go straight to TranslateAnimation.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.animation.TranslateAnimation;

class TileTranslateAnimation extends TranslateAnimation {
    
    public TileTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        super( fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue );
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }

    @Override
    public boolean willChangeTransformationMatrix() {
        return true;
    }
}
