/*
 * One horizontal row of views in a RowLayoutManager. measure lets each view be at most the owner's
 * width with free height, then records the summed width and the tallest height. layout needs those
 * values: it starts x by alignment (-1 left, 1 right, anything else centred) and places the views
 * side by side with their bottoms on the row's bottom.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * class ViewRow
 * 
 * 
 * @description
 * 视图行，分为左、右、居中
 * 已水平方式排列的View集合。
 */
class ViewRow {
	final RowLayoutManager owner;
	public final LinkedList<View> views;
	public final int alignment;
	public final int order;
	private int rowWidth;
	int rowHeight;
	
	ViewRow(RowLayoutManager owner, int counterpart, int order) {
		super();
		
		this.owner = owner;
		this.views = new LinkedList<View>();
		this.rowWidth = 0;
		this.rowHeight = 0;
		this.alignment = counterpart;
		this.order = order;
	}
	
	public final void layout(int top) {
		int cx; // pre-position
		if (alignment == -1) 	   // left
			cx = 0;
		else if (alignment == 1)   // right 
			cx = owner.width - rowWidth;
		else 					   // center
			cx = (owner.width - rowWidth) / 2;
		
		int cy;
		for (View view : (LinkedList<View>) views) {
			// aligned to the bottom of the row
			cy = top + (rowHeight - view.getMeasuredHeight());
			// Example: a row height of 40 and a view 30 tall put the view's top 10 below the row's
			// top.
			view.layout(cx, cy, cx + view.getMeasuredWidth(), cy + view.getMeasuredHeight());
			cx += view.getMeasuredWidth(); // next position
		}
	}
	
	public final void measure() {
		rowWidth = 0;
		rowHeight = 0;
		
		for (View i : (LinkedList<View>) views) {
			i.measure(MeasureSpec.makeMeasureSpec(owner.width, MeasureSpec.AT_MOST), 
					  MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.FILL_PARENT, MeasureSpec.UNSPECIFIED));
			
			rowWidth += i.getMeasuredWidth();
			if (i.getMeasuredHeight() > rowHeight)
				rowHeight = i.getMeasuredHeight();
		}
	}
}
