/*
 * Drives a slide-to-unlock thumb that follows the finger downward only. onPressStart records the
 * touch y and may swap in a pressed thumb image. onPressMove shifts the thumb by each change in
 * touch y, holds it at hitRect above, and pins it at the bottom of unlockBounds with one
 * vibration. onPressEnd projects the release point onto the thumb's bottom edge, then either
 * unlocks through the callback or snaps the thumb back to hitRect. fillBounds has to run before a
 * drag, because it caches the half width and builds unlockBounds, which the press handlers read.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import com.oblaren.winguo.hybrid4.R;

/**
 * Lock view whose thumb is dragged downward only; releasing it inside unlockBounds unlocks,
 * anywhere else snaps it back to hitRect.
 */
public final class VerticalLockView extends NormalLockView
{
    /**
     * Draggable thumb, looked up in initUI and read by each press handler, so those handlers need
     * initUI to have run.
     */
    private ImageView thumbView = null;
    private int thumbHalfWidth = 0;

    /**
     * Target strip just below the ring image, as wide as the thumb and 8 dp tall; fillBounds
     * builds it once and it is null until then.
     */
    Rect unlockBounds = null;
    /**
     * True while the thumb is pinned at unlockBounds.bottom, so the pin step and its vibration run
     * once per arrival, not on every move.
     */
    boolean atBottomEdge = false;

    // touch y at which the thumb was last laid out; a move shifts the thumb
    // by the difference to the new touch y.
    private float touchOffsetY;

    private boolean drawableSwapped = false;
    
	public VerticalLockView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

    @Override
    protected void onPressStart(int x, int y)
    {
    	final LockResources res = LockResources.getInstance();

   		if (res.hasPressedThumbDrawable()) {
   	    	thumbView.setImageDrawable(res.getPressedThumbDrawable());
   	    	drawableSwapped = true;
   		}
   		
        // Later moves measure dy from here and then advance it by each applied step, so it tracks
        // the touch y that matches the thumb's current position.
        touchOffsetY = y;
    }
    
    @Override
	protected void onPressEnd(int x, int y) {
    	if (pressed) {        	
        	// Clamp x so that a box one thumb wide, centred on x, stays within the view's width.
        	if (x - thumbHalfWidth < 0) {
        		x = thumbHalfWidth;
        	}
        	
        	if (x + thumbHalfWidth > getWidth()) {
        		x = getWidth() - thumbHalfWidth;
        	}
        	
            // Translate the release point to where the thumb's bottom edge would be. Example:
            // thumb bottom 300, touchOffsetY 500 and a release at 620 give 420; if unlockBounds
            // spans 400 to 416 that is past its bottom, so y becomes the centre, 408, and still
            // falls inside vertically.
            y = (int)(y - touchOffsetY + thumbView.getBottom());
            if (y > unlockBounds.bottom) {
            	y = (unlockBounds.top + unlockBounds.bottom) / 2;
            }
            
			if (containsPoint(unlockBounds, x, y)) {
				// Clearing pressed makes later move and end events do nothing, and the thumb stays
				// where it is.
				pressed = false;
				if (callback != null) {
					callback.unlock();
				}
			}
			else {
				// Put back the normal drawable only if onPressStart swapped in the pressed one.
				if (drawableSwapped) {
					final LockResources res = LockResources.getInstance();
					thumbView.setImageDrawable(res.getThumbDrawable());
				}

				thumbView.layout(
						hitRect.left, 
						hitRect.top, 
						hitRect.right, 
						hitRect.bottom);
			}
        }
    }

    @Override
	protected void onPressMove(int x, int y) {
    	if (pressed) {
            final int thumbCenterLeft = thumbView.getLeft() + thumbHalfWidth;
            float dy = y - touchOffsetY; 
            final int bottom = (int)(thumbView.getBottom() + dy);
            final int top = bottom - thumbView.getHeight();

            // don't move the thumb above its rest position
            if (top < hitRect.top) {
            	// Zeroing dy makes the branch below lay the thumb out in place and leave
            	// touchOffsetY unchanged, so dragging above the rest position has no effect.
            	dy = 0;
            }
            
			// pin the thumb at the bottom of the unlock area once its bottom edge reaches it.
			if (bottom >= unlockBounds.bottom) {
				if (!atBottomEdge) {
					final int realBottom = unlockBounds.bottom;
					// Shift the reference by the distance actually moved rather than by dy, so the
					// next move is measured from the pinned position.
					touchOffsetY += (realBottom - thumbView.getBottom());
					
					thumbView.layout(
							thumbView.getLeft(), 
							realBottom - thumbView.getHeight(), 
							thumbView.getRight(), 
							realBottom);
					atBottomEdge = true;
					
					vibrate(50);
				}
			}			
			else {
				thumbView.layout(
						thumbView.getLeft(), 
						(int)(thumbView.getTop() + dy), 
						thumbView.getRight(), 
						(int)(thumbView.getBottom() + dy));
				
				// Leaving the bottom re-arms the pin step and its vibration.
				atBottomEdge = false;
				touchOffsetY += dy;
			}
		}
	}
    
    @Override
    protected void fillBounds(Rect bounds)
    {
        if (bounds != null) {
            bounds.left = thumbView.getLeft();
            bounds.top = thumbView.getTop();
            bounds.right = thumbView.getRight();
            bounds.bottom = thumbView.getBottom();
            
            // Cached here for the horizontal clamp in onPressEnd.
            thumbHalfWidth = thumbView.getWidth() / 2;
            
            if (unlockBounds == null) {
            	// Offsetting the ring's bottom by its parent's top moves it out one level of
            	// nesting, so the strip's top is measured from the ring's parent's parent.
            	int t = ringImage.getBottom();
            	t += ((View)(ringImage.getParent())).getTop();
            	
                unlockBounds = new Rect(
                	thumbView.getLeft(),
                	t,
                	thumbView.getRight(), 
                	t + dpToPx(getContext(), 8));
            }
        }
    }

    @Override
    protected void initUI() {
    	final LockResources res = LockResources.getInstance();
    	
        thumbView = (ImageView) findViewById(R.id.slide_unlock_thumb);
        ringImage = (ImageView) findViewById(R.id.slide_unlock_ring);
        dotImage = (ImageView) findViewById(R.id.slide_unlock_dot);
        iconImage = (ImageView) findViewById(R.id.slide_unlock_icon);
        pointerImage = (ImageView) findViewById(R.id.slide_unlock_pointer);
        
        // Layer drawables 0 to 3 go to the ring, dot, icon and pointer, in that order.
        ringImage.setImageDrawable(res.getLayerDrawable(0));
        dotImage.setImageDrawable(res.getLayerDrawable(1));
        iconImage.setImageDrawable(res.getLayerDrawable(2));
        pointerImage.setImageDrawable(res.getLayerDrawable(3));

        thumbView.setImageDrawable(res.getThumbDrawable());
    }
}
