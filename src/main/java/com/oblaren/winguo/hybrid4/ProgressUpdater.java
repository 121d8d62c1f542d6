package com.oblaren.winguo.hybrid4;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Hands an animator's progress on as the weights of the state left (xp) and the state reached
 * (yp), which add up to one.
 */
abstract class ProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    abstract void applyProgress(float xp, float yp);

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction has already passed through the interpolator. For example, 0.3 gives xp 0.7
        // and yp 0.3.
        float fraction = animation.getAnimatedFraction();
        applyProgress(1.0f - fraction, fraction);
    }
}
