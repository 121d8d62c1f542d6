/*
 * Shows candidate items as side-by-side pages on one line, keeping all state on the shared
 * WGIMSingleLineCandidateViewEx. Page n sits at scrollX = n * mWidth. A horizontal fling past the
 * threshold calls scrollToPage. That method swaps in the page's items and links the first item's
 * height when that is enabled. It then animates the scroll over 200 ms through computeScroll, may
 * show the page manager's next line, and finally notifies the page listener and updates the
 * arrows. Hit testing adds the page offset so it matches the scrolled content.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StatefulSkinView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;

import java.util.LinkedList;

class SingleLinePagedContainer extends WGIMButtonContainerView
{
	private Scroller scroller = null;
	/**
	 * Minimum fling speed, in either direction, that turns a page.
	 */
	private int flingThreshold = 600;

	private VelocityTracker velocityTracker = null;

	final WGIMSingleLineCandidateViewEx view;

	public SingleLinePagedContainer(WGIMSingleLineCandidateViewEx view, Context context)
	{
	    super(context);
	    
		this.view = view;
		scroller = new Scroller(context);
		// Every new container starts the shared view on the first page.
		view.currentPage = 0;
    }

    /**
     * Same drawing helper as the other containers: it draws only when hasDrawable() is true and
     * one of w or h is positive.
     */
    private final void drawDrawableAt(Canvas canvas, DrawableLoader loader, int x,
            int y, int w, int h)
    {
        if (loader == null || !loader.hasDrawable()) return;
		if (w > 0 || h > 0) {
		    Drawable d = loader.getDrawable();
		    if (d != null) {
    		    d.setBounds(0, 0, w, h);
    		    
                canvas.translate(x, y);
    		    d.draw(canvas);
    		    canvas.translate(-x, -y);
    		}
		}
    }

    final void scrollToPage(int page)
    {
        view.currentPage = page;
		// Distance to the page's left edge: with mWidth 320, page 1 and scrollX 0, dx is 320.
		int dx = view.currentPage * view.mWidth - getScrollX();
		view.candidateViews = (LinkedList) view.linePager.collectPageItems();
		
		// getFirst throws NoSuchElementException on an empty list, so each collected page must
		// hold at least one item.
		KeyItem first = (KeyItem) view.candidateViews.getFirst();
		if (view.heightLinkEnabled) {
			view.heightLinker.setHeightLineButton(first);
			view.heightLinker.setButtonHeightLine(first);
		}
		
        // Only x moves; the 200 ms animation is advanced frame by frame in computeScroll.
        scroller.startScroll(getScrollX(), 0, dx, 0, 200);
        invalidate();
        
		// On the last page, the page manager's next line is shown as a new page and the line is
		// released.
		if (view.currentPage + 1 >= view.pageCount && view.pageManager != null
				&& view.pageManager.hasNextLine()) {
			view.showCandidates(view.pageManager.getNextLine());
			view.linePager.releaseLine();
		}
		

		// The listener fires after the scroll has started and after any extra line is shown.
		if (view.pageChangeListener != null) {
			view.pageChangeListener.onPageChanged();
		}
		
		if (view.arrowsEnabled) {
			updateArrowVisibility();
		}

    }
    
    private void updateArrowVisibility()
    {
        // INVISIBLE keeps each arrow's space in the layout. With pageCount 3 on page 2, next hides
        // and prev shows.
        if (view.currentPage + 1 < view.pageCount) {
        	view.nextArrow.setVisibility(VISIBLE);
        } else {
        	view.nextArrow.setVisibility(INVISIBLE);
        }
        
        if (view.currentPage != 0) {
        	view.prevArrow.setVisibility(VISIBLE);
        } else {
        	view.prevArrow.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected final void onButtonClicked(StatefulSkinView view)
    {
        // Only SizedItem views reach the click listener; other clicks are dropped.
        if (view instanceof SizedItem) {
            if (this.view.onItemClickedListener != null) {
                this.view.onItemClickedListener.onItemClick((SizedItem) view);
            }
        }
    }

    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
    
    @Override
    protected boolean onButtonLongClicked(StatefulSkinView view)
    {
		// Stays false when no long-click listener is set.
		boolean handled = false;
		if (this.view.onItemLongClickedListener != null) {
			handled = this.view.onItemLongClickedListener.onItemLongClick((SizedItem) view);
		}
		return handled;
    }

    @Override
    protected final StatefulSkinView findButtonAt(int x, int y)
    {
        KeyItem item = null;
        for (KeyItem key : (LinkedList<KeyItem>) view.candidateViews) {
            // The offset goes on x here: with mWidth 320 on page 1, touch x 40 tests 360.
            if (key.getBounds().contains(view.currentPage*view.mWidth+x, y)) {
                item = key;
                break;
            }
        }
        return item;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        
        // draw the candidates of the current page with separators between them
        int top = view.verContentPadding;
        // Separators span the full height minus both paddings, floored at 0.
        int sepH = view.clampNonNegative(view.mHeight - view.verContentPadding * 2);
        int nextLineTop = 0;
        boolean firstRect = true;
        for (KeyItem fv : (LinkedList<KeyItem>) view.candidateViews) {
            int left;
            if (firstRect) {
                firstRect = false;
                left = fv.getLeft();
            } else {
                // Every pair of adjacent items gets a separator; nothing wraps on a single line.
                drawDrawableAt(canvas, view.itemSeparatorDrawable, nextLineTop, top, view.itemSeparatorWidth, sepH);
                left = view.itemSeparatorWidth + nextLineTop;
            }
            fv.draw(canvas);
            nextLineTop = left + fv.getWidth();
        }

        if (view.ctrlSeparatorHeight > 0 && view.ctrlSeparatorDrawable != null) {
            // Width mWidth * pageCount lets the top and bottom separators cover every page,
            // wherever the content is scrolled.
            if (view.topSeparatorEnabled) {
                drawDrawableAt(canvas,
                        view.ctrlSeparatorDrawable,
                        0,
                        0,
                        view.mWidth * view.pageCount, 
                        view.ctrlSeparatorHeight);
            }
            if (view.bottomSeparatorEnabled) {
                drawDrawableAt(canvas,
                        view.ctrlSeparatorDrawable,
                        0,
                        view.mHeight - view.ctrlSeparatorHeight, 
                        view.mWidth * view.pageCount, 
                        view.ctrlSeparatorHeight);
            }
        }
    }

    @Override
    protected boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY)
    {
    	boolean handled = true;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.computeCurrentVelocity(1000);
        // Horizontal velocity decides: positive (rightward) goes back a page, negative goes
        // forward.
        float velocity = velocityX;
        if ((velocity > flingThreshold) && (view.currentPage > 0)) {
			view.linePager.releaseLine();
            scrollToPage(view.currentPage - 1);
        }
        else if ((velocity < -flingThreshold) && (view.currentPage + 1 < view.pageCount)) {
			// Before moving forward, the pager prepares its next line and then releases one.
			view.linePager.prepareNextLine();
			view.linePager.releaseLine();
            scrollToPage(view.currentPage + 1);
        } else {
	        // With no page change, the tracker is recycled and the gesture goes to the superclass.
	        if (velocityTracker != null) {
	            velocityTracker.recycle();
	            velocityTracker = null;
	        }
	        handled = super.onFling(e1, e2, velocityX, velocityY);
        }
        return handled;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure specs are ignored; the size comes from the candidate view's mWidth and mHeight.
        setMeasuredDimension(view.mWidth, view.mHeight);
    }
}
