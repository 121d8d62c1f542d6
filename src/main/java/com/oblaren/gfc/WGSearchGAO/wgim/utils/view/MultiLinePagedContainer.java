/*
 * Shows candidate items as vertically stacked pages, keeping no layout state of its own: sizes,
 * the item list, page counters, drawables and listeners all live on the shared
 * WGIMMultiLineCandidateViewEx. Page n sits at scrollY = n * mHeight. A fling past the threshold
 * calls scrollToPage. That method swaps in the page's items from linePager, starts a 200 ms
 * Scroller animation that computeScroll drives frame by frame, may lay out more candidates on the
 * last page, and updates the prev/next key listeners. Hit testing and drawing both add the page
 * offset so they match the scrolled content.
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

class MultiLinePagedContainer extends WGIMButtonContainerView
{
	private VelocityTracker velocityTracker = null;
	private Scroller scroller = null;

	/**
	 * Shared candidate view through which the page index, item list, sizes, paddings, drawables
	 * and listeners are read and written.
	 */
	final WGIMMultiLineCandidateViewEx candidateView;

	/**
	 * Minimum fling speed, in either direction, that turns a page; slower flings go to the
	 * superclass.
	 */
	private int flingThreshold = 600;

	public MultiLinePagedContainer(WGIMMultiLineCandidateViewEx view, Context context)
	{
	    super(context);
		this.candidateView = view;
		scroller = new Scroller(context);
		view.currentPage = 0;
    }

    private final void drawDrawableAt(Canvas canvas, DrawableLoader loader, int x, int y, int w, int h)
    {
        // This returns early when hasDrawable() is false, so drawing only goes on when it reports
        // true.
        if (loader == null || !loader.hasDrawable()) return;
		if (w > 0 || h > 0) {
		    Drawable d = loader.getDrawable();
		    if (d != null) {
    		    d.setBounds(0, 0, w, h);
    		    
                // Bounds stay at the origin and the canvas is shifted instead, then shifted back
                // so later drawing is not offset.
                canvas.translate(x, y);
    		    d.draw(canvas);
    		    canvas.translate(-x, -y);
    		}
		}
    }

    final void scrollToPage(int page)
    {

        candidateView.currentPage = page;

		// Distance from the current scroll to the page's top: with mHeight 120, page 2 and scrollY
		// 120, dy is 240 - 120 = 120.
		int dy = candidateView.currentPage * candidateView.mHeight - getScrollY();

		// The item list is replaced before the animation starts, so hit tests and drawing use the
		// new page at once.
		candidateView.candidateViews = (LinkedList) candidateView.linePager.collectPageItems();

        scroller.startScroll(0, getScrollY(), 0, dy, 200);
        invalidate();
        
		// On the last known page, more items are laid out if the page manager has another line.
		if (candidateView.currentPage + 1 >= candidateView.pageCount) {
			if (candidateView.pageManager.hasNextLine()) {
				candidateView.layoutCandidates();
				candidateView.linePager.releaseLine();
			}
		}
		

		// The listeners run after the optional extra layout, with whether an earlier and a later
		// page exist.
		if (candidateView.prevPageKeyListener != null) {
			candidateView.prevPageKeyListener.onStateChanged(candidateView.hasPrevPage());
		}

		if (candidateView.nextPageKeyListener != null) {
			candidateView.nextPageKeyListener.onStateChanged(candidateView.hasNextPage());
		}

    }

    @Override
    protected final void onButtonClicked(StatefulSkinView view)
    {
        // Only SizedItem views reach the click listener; other clicks are dropped.
        if (view instanceof SizedItem) {
            if (candidateView.onItemClickedListener != null) {
                candidateView.onItemClickedListener.onItemClick((SizedItem) view);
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
		// Stays false when no long-click listener is set, so the event is reported as unhandled.
		boolean handled = false;
		if (candidateView.onItemLongClickedListener != null) {
			handled = candidateView.onItemLongClickedListener.onItemLongClick((SizedItem) view);
		}
		return handled;
    }

    @Override
    protected final StatefulSkinView findButtonAt(int x, int y)
    {
        KeyItem item = null;
        for (KeyItem key : (LinkedList<KeyItem>) candidateView.candidateViews) {
            // Touch y is in view coordinates, so the page offset is added: mHeight 100, page 1 and
            // y 30 test 130. The first matching item wins.
            if (key.getBounds().contains(x, candidateView.currentPage*candidateView.mHeight+y)) {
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
        int top = candidateView.verContentPadding + candidateView.currentPage * candidateView.mHeight;
        // One line's share of the height minus both paddings, floored at 0: mHeight 200, maxLines
        // 2 and padding 10 give 80.
        int sepH = candidateView.clampNonNegative(candidateView.mHeight/candidateView.maxLines - candidateView.verContentPadding * 2);
        // Holds the right edge of the previous item (its left plus width), where the next
        // separator goes.
        int nextLineTop = 0;
        boolean firstRect = true;
        for (KeyItem fv : (LinkedList<KeyItem>) candidateView.candidateViews) {
            int left;
            if (firstRect) {
                firstRect = false;
                left = fv.getLeft();
            } else if (nextLineTop > candidateView.getMaxFreeWidth()) {
                // past the free width the item starts a new line
                left = candidateView.horContentPadding;
            } else {
                // Between items on the same line, a separator is drawn at the previous item's
                // right edge, and the next edge is counted after it.
                drawDrawableAt(canvas, candidateView.itemSeparatorDrawable, nextLineTop, top, candidateView.itemSeparatorWidth, sepH);
                left = candidateView.itemSeparatorWidth + nextLineTop;
            }
            fv.draw(canvas);
            nextLineTop = left + fv.getWidth();
        }
        
        if (candidateView.ctrlSeparatorHeight > 0 && candidateView.ctrlSeparatorDrawable != null) {
            if (candidateView.needsRelayout) {
                // Only while needsRelayout is set, draws maxLines - 1 separators centred on line
                // boundaries of the current page: mHeight 200, maxLines 2, page 1 and height 4
                // give y 100 + 200 - 2 = 298.
                for (int i = 1; i < candidateView.maxLines; i++) {
                    drawDrawableAt(canvas,
                            candidateView.ctrlSeparatorDrawable,
                            0,
                            candidateView.mHeight * i/candidateView.maxLines + (candidateView.currentPage) * candidateView.mHeight - candidateView.ctrlSeparatorHeight/2, 
                            candidateView.mWidth, 
                            candidateView.ctrlSeparatorHeight);                
                }
            }
        }
    }

    @Override
    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
    	boolean handled = true;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.computeCurrentVelocity(1000);
        // Only vertical velocity decides: positive (downward) goes back a page, negative goes
        // forward.
        float velocity = velocityY;
        if ((velocity > flingThreshold) && (candidateView.currentPage > 0)) {
			candidateView.linePager.releaseLine();
            scrollToPage(candidateView.currentPage - 1);
        }
        else if ((velocity < -flingThreshold) && (candidateView.currentPage + 1 < candidateView.pageCount)) {
			// Before moving forward, the pager prepares its next line and then releases one, in
			// that order.
			candidateView.linePager.prepareNextLine();
			candidateView.linePager.releaseLine();
            scrollToPage(candidateView.currentPage + 1);
        } else {
	        // With no page change, the tracker is recycled and the superclass result is returned.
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
        // Measure specs are ignored; the size always comes from the candidate view's mWidth and
        // mHeight.
        setMeasuredDimension(candidateView.mWidth, candidateView.mHeight);
    }
}
