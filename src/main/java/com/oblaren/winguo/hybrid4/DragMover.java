package com.oblaren.winguo.hybrid4;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * The pick-up animation of a dragged item: over duration ms it hands the listener the progress
 * from 0 to 1 (from 1 to 0 when reversed).
 */
final class DragMover implements ValueAnimator.AnimatorUpdateListener {
    private final ValueAnimator animator;
    final DragEventListener listener;

    DragMover(boolean reversed, int duration, DragEventListener listener) {
        this.listener = listener;
        animator = reversed ? ValueAnimator.ofFloat(1.0f, 0.0f) : ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                DragMover.this.listener.onDragFinished();
            }
        });
    }

    void start() {
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        listener.setProgress((Float) animation.getAnimatedValue(), 0.0f);
    }
}
