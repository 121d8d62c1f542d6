/*
 * Time-driven animator for tile moves: entrance, exit, move-and-place, and placement of a single
 * tile. Each start method sets a mode, a duration, an overshoot interpolator and either offsets or
 * a target tile and position. It then has the layout save tile positions under that mode, before
 * advance moves anything. advance turns elapsed time into a fraction and, depending on the mode,
 * calls animateTiles with an offset, animateTile with the raw interpolated value, or both. Start
 * methods clear the listener; when one is set later, its return value decides whether the animator
 * finishes.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

public class TileMoveAnimator extends TileAnimator {

  private int x;
  private int y;
  /**
   * Scale passed to animateTiles. It starts at 1 and keeps the value given by the last entrance,
   * exit or move-and-place start; placement leaves it unchanged.
   */
  public float scale;
  private boolean forward;
  private TileView tile;
  private float startOffset;
  private float endOffset;
  private int targetX;
  private int targetY;

  public TileMoveAnimator( TileLayout layout ) {
    super( layout );
    scale = 1;
  }

  public void startEntrance( TileView tile, final int x, final int y,
      final float scale ) {

    mode = 4;
    finished = false;
    listener = null;
    startTime = AnimationUtils.currentAnimationTimeMillis();
    duration = 300;
    // Tension 0 gives a cubic ease-out with no overshoot; at a fraction of 0.5 the value is 0.875.
    mInterpolator = new OvershootInterpolator( 0.0f );

    startOffset = 0;
    // The offset sweeps from 0 to the current span plus this tile's height; for example, span 600
    // and height 200 give an end of 800, reaching 700 at half time.
    endOffset = layout.getVSpan() + tile.getHeight();
    forward = false;
    this.x = x;
    this.y = y;
    this.scale = scale;

    // Called at start, before any advance, so the positions saved under this mode are the ones
    // from before the animation.
    layout.saveTilePositions( mode );

  }

  public void startMoveAndPlace( TileView tile, final int x, final int y,
      final float scale, int targetX, int targetY ) {

    mode = 6;
    finished = false;
    listener = null;
    startTime = AnimationUtils.currentAnimationTimeMillis();
    duration = 400;
    // Tension 1 lets the motion run a little past its end before settling back.
    mInterpolator = new OvershootInterpolator( 1.0f );

    startOffset = 0;
    endOffset = layout.getVSpan() + tile.getHeight();
    forward = false;
    this.x = x;
    this.y = y;
    this.scale = scale;

    this.tile = tile;
    this.targetX = targetX;
    this.targetY = targetY;

    layout.saveTilePositions( mode );
    // Move-and-place saves both the group and the moving tile, matching mode 6 in advance, which
    // animates both.
    layout.saveTilePosition( tile, mode );

  }

  /**
   * Sets only the tile, target and timing. The offsets keep their last values, which mode 2 never
   * reads.
   */
  public void startPlacement( TileView tile, int targetX, int targetY,
      int duration ) {
    mode = 2;
    finished = false;
    listener = null;
    startTime = AnimationUtils.currentAnimationTimeMillis();
    this.duration = duration;
    mInterpolator = new OvershootInterpolator( 1.0f );

    this.tile = tile;
    this.targetX = targetX;
    this.targetY = targetY;

    layout.saveTilePosition( tile, mode );
  }

  /**
   * Stops without calling the listener; tiles stay where the last applied frame put them.
   */
  @Override
  public void abortAnimation() {
    finished = true;
  }

  public void startExit( TileView tile, final int x, final int y,
      final float scale ) {

    mode = 5;
    finished = false;
    listener = null;
    startTime = AnimationUtils.currentAnimationTimeMillis();
    duration = 270;
    mInterpolator = new OvershootInterpolator( 0.0f );

    startOffset = 0;
    // The end offset is negated, so an exit offset runs from 0 down below zero instead of up.
    endOffset = -( layout.getVSpan() + tile.getHeight() );
    this.x = x;
    this.y = y;
    this.scale = scale;
    forward = false;

    layout.saveTilePositions( mode );
  }

  @Override
  public boolean isFinished() {
    return finished;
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
      // Frames before start are not applied; frames past the end are drawn at exactly 1.0.
      if ( item_time >= 0 && item_time <= 1 ) {

        value = mInterpolator.getInterpolation( item_time );

        float offset;
        offset = startOffset + ( endOffset - startOffset ) * value;

        // Group modes move all tiles by the blended offset. Placement moves one tile by the
        // interpolated value, which runs from 0 to 1 apart from any overshoot.
        switch ( mode ) {

        case 3:
        case 4:
        case 5:
          layout.animateTiles( x, y, forward, offset, scale, mode );
          break;

        case 2:
          layout.animateTile( tile, targetX, targetY, value, mode );
          break;

        case 6:
          layout.animateTiles( x, y, forward, offset, scale, mode );
          layout.animateTile( tile, targetX, targetY, value, mode );
          break;
        }

      }

      // The listener's return value replaces the finished flag; returning false keeps calling it
      // on every later advance.
      finished = endOfAnimation;
      if ( endOfAnimation ) {
        if ( listener != null ) {
          finished = listener.onAnimationFinished();
        }
      }

      // True while more steps are wanted.
      result = !finished;
    }
    return result;

  }

}
