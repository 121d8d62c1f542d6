/*
 * When run, builds a page animator from the start and end coordinates, adds it to the supplied
 * animator set, and starts the set.
 */
package com.oblaren.winguo.hybrid4;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

class AnimatorPlayTask implements Runnable {
  /** Outer {@code this}. */
  final Workspace workspace;
  final int startX;
  final int startY;
  final int endX;
  final int endY;
  /** Animator to be played. */
  final AnimatorSet animatorSet;

  AnimatorPlayTask(Workspace workspace, int startX, int startY,
      int endX, int endY, AnimatorSet animatorSet) {
    this.workspace = workspace;
    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;
    this.animatorSet = animatorSet;
  }

  @Override
  public void run() {
    Animator pageAnimator = workspace.createPageAnimator(startX, startY, endX, endY);
    // createPageAnimator can return null; the set then starts with only the animators already in
    // it.
    if (pageAnimator != null) {
      animatorSet.play(pageAnimator);
    }
    animatorSet.start();
  }
}
