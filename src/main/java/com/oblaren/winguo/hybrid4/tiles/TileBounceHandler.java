/*
 * Handler for the bounce view. A delayed long-press message becomes the start of a drag, and
 * messages 0 and 1 are passed to addTileFromMessage.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewParent;

class TileBounceHandler extends Handler {
    final TileBounceView bounceView;
    TileBounceHandler(TileBounceView view) {
        bounceView = view;
    }

    @Override
    public void handleMessage( Message msg ) {
        switch ( msg.what ) {
        default:
          break;
  
        case TileBounceView.MSG_LONG_PRESS:
  
          // A long press starts a drag only if the finger stayed within touch slop since going
          // down.
          final int absDeltaX = Math.abs( bounceView.lastTouchX - bounceView.downX );
          final int absDeltaY = Math.abs( bounceView.lastTouchY - bounceView.downY );
          boolean canDrag = absDeltaX < bounceView.touchSlop && absDeltaY < bounceView.touchSlop;
  
          // A lastTouchY of 0 counts as no touch recorded, so no drag starts.
          if ( canDrag && bounceView.lastTouchY != 0 ) {
  
            // The drag starts only if no animation is running and pickTile accepts the original
            // event carried in msg.obj.
            if ( !bounceView.animationRunning && bounceView.pickTile( (MotionEvent) msg.obj ) ) {
              bounceView.dragging = true;
              final ViewParent parent = bounceView.getParent();
              if ( parent != null ) {
                // Keeps ancestor views from taking over the gesture while the drag lasts.
                parent.requestDisallowInterceptTouchEvent( true );
              }
            }
          }
          break;
          
        // Message 0 carries a chosen list item in obj; message 1 carries nothing. Both are sent by
        // the dialog click listeners.
        case 0:
        case 1:
          super.handleMessage(msg);
          bounceView.addTileFromMessage( msg );
          break;
        }
        
    }
}
