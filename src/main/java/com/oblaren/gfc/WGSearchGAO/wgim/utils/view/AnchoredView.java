/*
 * Ties one child view to an anchor view held by a RowLayoutManager. measure gives the view exact
 * specs equal to the anchor's measured size, or to the owner's width and height when the anchor is
 * null. layout then places the view: in mode 0 it takes the anchor's bounds, otherwise it sits at
 * the anchor's top-left plus the offsets, at its own measured size. update resets the parameters
 * and calls measure before layout, because the offset branch reads the measured size.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.view.View;
import android.view.View.MeasureSpec;

/**
 * Anchored view, or co-axis view.
 */
class AnchoredView {
	final RowLayoutManager owner;
	public final View 	  view;
	public View 		  anchor;
	public int 			  mode;
	public int 			  offsetX;
	public int 			  offsetY;
	
	public AnchoredView(RowLayoutManager owner, View theView, View anch) {
		super();
		this.owner = owner; 
		this.offsetX = 0;
		this.offsetY = 0;
		this.view = theView;
		
		// Every new item starts in mode 0 with zero offsets, so it fills its anchor.
		setParams(0, anch, 0, 0);
	}
	
	private final void setParams(int mode, View anch, int offsetX,
			int offsetY) {
		this.mode = mode;
		this.anchor = anch;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public final void update(int mode, View anch,
							 int offsetX, int offsetY) {
		setParams(mode, anch, offsetX, offsetY);
		measure();
		layout();
	}
	
	public final void layout() {
		int left = (anchor == null ? 0 : anchor.getLeft());
		int top = (anchor == null ? 0 : anchor.getTop());
		
		if (mode == AnchoredView.ANCHORED_TO_VIEW) {
			// (left, top) ---- (right, bottom)
			int right = (anchor == null ? owner.width : anchor.getRight());
			int bottom = (anchor == null ? owner.height : anchor.getBottom());
			// layout
			view.layout(left, top, right, bottom);
		} else // relative to it
			view.layout(left + offsetX, top + offsetY, 
						left + offsetX + view.getMeasuredWidth(), 
						top  + offsetY + view.getMeasuredHeight());
	}
	
	public final void measure() {
		// (width,  height)
		int cw = (anchor == null ? owner.width : anchor.getMeasuredWidth());
		int ch = (anchor == null ? owner.height : anchor.getMeasuredHeight());
		// measure
		view.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), 
					 MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
	}
	
	/* fills the anchor's bounds */
	final static int ANCHORED_TO_VIEW = 0;
}
