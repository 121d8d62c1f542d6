/*
 * Holds the five animators a tile layout uses (entrance, exit, placement, scroll and swap) so they
 * can be checked and stepped as one.
 */
package com.oblaren.winguo.hybrid4.tiles;

public class TileAnimators {

  public TileMoveAnimator entranceAnimator;
  public TileMoveAnimator exitAnimator;
  public TileMoveAnimator placeAnimator;
  public TileFlingAnimator scrollAnimator;
  public TileMoveAnimator swapAnimator;

  public TileAnimators( TileLayout layout ) {

    entranceAnimator = new TileMoveAnimator( layout );
    exitAnimator = new TileMoveAnimator( layout );
    placeAnimator = new TileMoveAnimator( layout );
    scrollAnimator = new TileFlingAnimator( layout );
    swapAnimator = new TileMoveAnimator( layout );

  }

  /**
   * True only when every one of the five has finished.
   */
  public boolean isFinished() {
    return entranceAnimator.isFinished()
        && exitAnimator.isFinished()
        && placeAnimator.isFinished()
        && scrollAnimator.isFinished()
        && swapAnimator.isFinished();
  }

  public boolean advance() {

    // The non-short-circuit | makes every animator advance on each call, even after an earlier one
    // reports it is still running; the result is true if any of them is.
    return false
        | entranceAnimator.advance()
        | exitAnimator.advance()
        | placeAnimator.advance()
        | scrollAnimator.advance()
        | swapAnimator.advance();

  }

}
