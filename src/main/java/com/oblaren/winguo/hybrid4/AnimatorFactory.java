package com.oblaren.winguo.hybrid4;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Makes the screen animations and keeps the sets still running, so that a new drag can cancel
 * them all at once (AnimatorEndListener drops a set once it ends).
 */
final class AnimatorFactory {
    static final HashSet<Animator> runningAnimators = new HashSet<Animator>();

    private AnimatorFactory() {
    }

    static AnimatorSet createAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        runningAnimators.add(set);
        return set;
    }

    static ValueAnimator ofFloat(float... values) {
        return ValueAnimator.ofFloat(values);
    }

    static void cancelAll() {
        for (Animator animator : new ArrayList<Animator>(runningAnimators)) {
            animator.cancel();
        }
        runningAnimators.clear();
    }
}
