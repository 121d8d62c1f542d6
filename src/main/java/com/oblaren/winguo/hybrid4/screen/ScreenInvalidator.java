/*
 * Delayed task that redraws its PlaceableScreen3 and clears the pending flag so another can be
 * posted.
 */
package com.oblaren.winguo.hybrid4.screen;

class ScreenInvalidator implements Runnable {
    final PlaceableScreen3 screen ;

    ScreenInvalidator(PlaceableScreen3 screen) {
        this.screen = screen ;
    }

    @Override
    public void run() {
        screen.invalidate() ;
        screen.invalidatePending = false ;
        return ;
    }
}
