/*
 * Translate animation that reports changes only to the transformation matrix and none to the
 * view's bounds. Its constructor passes every argument straight to TranslateAnimation.
 */
package com.oblaren.winguo.hybrid4;

import android.view.animation.TranslateAnimation;

class SlideAnimation extends TranslateAnimation {
        public SlideAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
            super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        }

        @Override
        public boolean willChangeBounds() {
            // We don't change bounds.
            return false;
        }

        /**
         * Returning true declares that the animation alters the transformation matrix, which is
         * where the translation is applied.
         */
        @Override
        public boolean willChangeTransformationMatrix() {
            return true;
        }
    }
