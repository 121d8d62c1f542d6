/*
 * Shared state for time-driven tile animations bound to one layout. Subclass start methods fill in
 * mode, timing and interpolator, and their advance override applies one step.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.animation.Interpolator;

public class TileAnimator {

  protected TileLayout layout;
  protected TileAnimationCallback listener;

  protected int mode;
  protected boolean finished;
  protected long startTime;
  protected long duration;
  protected Interpolator mInterpolator;

  /**
   * Screen density read once at construction, used to turn pixel velocities into dp.
   */
  protected float density;

  public TileAnimator( TileLayout layout ) {
    this.layout = layout;
    density = layout.getResources().getDisplayMetrics().density;
  }

  public void setListener( TileAnimationCallback l ) {
    listener = l;
  }

  /**
   * Marks the animation finished without calling the listener.
   */
  public void abortAnimation() {
    finished = true;
  }

  public boolean isFinished() {
    return finished;
  }

  public boolean advance() {
    return true;
  }

}
