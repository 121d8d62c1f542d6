/*
 * Holds a prepared animator set and starts it only when run is called, so starting can happen
 * later than creation.
 */
package com.oblaren.winguo.hybrid4;

import com.nineoldandroids.animation.AnimatorSet;

class AnimatorStartTask implements Runnable {
  /** Outer {@code this}. */
  final Workspace workspace;
  /** Animator to be played. */
  final AnimatorSet animatorSet;

  AnimatorStartTask(Workspace workspace, AnimatorSet animatorSet) {
    this.workspace = workspace;
    this.animatorSet = animatorSet;
  }

  @Override
  public void run() {
    animatorSet.start();
  }
}
