/*
 * Animates the layout's vertical span from its current value toward targetVSpan over time, for
 * flings, snap-backs and plain decelerating scrolls. Each start method records the start and end
 * span, a direction and an interpolator. advance then turns elapsed time into a fraction,
 * interpolates the span and passes it to the layout: flingTiles when position is -1, moveTiles
 * otherwise. Start methods drop any listener, so an end listener must be set after starting; when
 * one is set, its return value decides whether the animator counts as finished.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

public class TileFlingAnimator extends TileAnimator {

  private int position;
  private boolean forward;
  private float startOffset;
  private float endOffset;

  public TileFlingAnimator( TileLayout layout ) {
    super( layout );
  }

  /**
   * 设置物体甩动的最终位置
   * 
   * @param position
   *          甩出时所在的位置
   * @param velocity
   *          甩动的速度
   */
  public void startFling( final int position, final float velocity ) {

    mode = 1;
    finished = false;
    // Any earlier listener is dropped; set a new one after this call.
    listener = null;
    startTime = AnimationUtils.currentAnimationTimeMillis();
    duration = 800;
    // at velocity=500dp/sec, lambda=1
    final float lambda = Math.max( 0.1f,
        Math.min( ( Math.abs( velocity ) / density ) / 500, 3f ) );
    mInterpolator = new TileFlingInterpolator( lambda );

    startOffset = layout.getVSpan();
    endOffset = layout.targetVSpan;
    this.position = position;
    // A velocity of zero counts as backward.
    forward = ( velocity > 0 );

  }

  /**
   * Starts a snap animation toward the target span.
   * 
   * @param forward
   *          direction of the snap
   */
  public void startSnapBack( boolean forward ) {
    mode = 1;
    finished = false;
    listener = null;
    startTime = AnimationUtils.currentAnimationTimeMillis();
    duration = 800;
    // The closer the span is to vSpanLimit, the smaller lambda gets. For example, with limit 300,
    // span 280 and density 2, lambda is 20/2/5 = 2; span 200 gives 10, capped to 4. There is no
    // lower bound.
    final float lambda = Math.min(
        ( layout.vSpanLimit - layout.getVSpan() ) / density / 5, 4 );
    mInterpolator = new TileFlingInterpolator( lambda );

    startOffset = layout.getVSpan();
    endOffset = layout.targetVSpan;
    // -1 marks no position, so advance scrolls with flingTiles instead of moveTiles.
    position = -1;
    this.forward = forward;
  }

  /**
   * Starts a decelerating scroll of the given duration.
   */
  public void startDecelerate( int duration, int position, float velocity ) {
    mode = 0;
    finished = false;
    listener = null;
    startTime = AnimationUtils.currentAnimationTimeMillis();
    this.duration = duration;
    // Decelerate mode uses the platform DecelerateInterpolator and the caller's duration in place
    // of the fixed 800 ms.
    mInterpolator = new DecelerateInterpolator();

    startOffset = layout.getVSpan();
    endOffset = layout.targetVSpan;
    this.position = position;
    forward = ( velocity > 0 );

  }

  @Override
  public boolean advance() {
    boolean result = false;

    if ( !finished ) {

      boolean endOfAnimation = false;
      float value;

      float item_time = (float) ( AnimationUtils.currentAnimationTimeMillis() - startTime )
          / duration;

      if ( item_time >= 1 ) {
        endOfAnimation = true;
        // An animator that was never started has no duration and draws no frame.
        if ( duration > 0 ) {
          item_time = 1;
        }
      }

      // No frame is applied when the fraction is negative, or when it is left above 1 because the
      // duration is zero.
      if ( item_time >= 0 && item_time <= 1 ) {

        value = mInterpolator.getInterpolation( item_time );

        float offset;
        // Linear blend of the captured spans by the interpolated value; for example, start 100,
        // end 400 and value 0.5 give 250.
        offset = startOffset + ( endOffset - startOffset ) * value;

        if ( position == -1 ) {
          layout.flingTiles( offset, forward );
        } else {
          layout.moveTiles( offset, position, forward );
        }

      }

      // With no listener the animator finishes at the end. With one, its return value decides:
      // false makes each later call reach the end again, redraw at 1 and call the listener again.
      finished = endOfAnimation;
      if ( endOfAnimation ) {
        if ( listener != null ) {
          finished = listener.onAnimationFinished();
        }
      }

      // True while the animator still wants more steps.
      result = !finished;
    }
    return result;

  }

}
