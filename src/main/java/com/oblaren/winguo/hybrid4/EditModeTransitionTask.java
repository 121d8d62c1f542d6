package com.oblaren.winguo.hybrid4;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * Plays the screens' shrink (entering edit mode) or grow (leaving it) once the menu's delay is
 * over.
 */
class EditModeTransitionTask implements Runnable {
  final Workspace workspace;
  final int mode;
  final int defaultSize;
  final int minSize;
  final int duration;
  final AnimatorSet animatorSet;

  EditModeTransitionTask(Workspace workspace, int mode, int defaultSize, int minSize, int duration,
      AnimatorSet animatorSet) {
    this.workspace = workspace;
    this.mode = mode;
    this.defaultSize = defaultSize;
    this.minSize = minSize;
    this.duration = duration;
    this.animatorSet = animatorSet;
  }

  @Override
  public void run() {
    animatorSet.start();
  }
}
