/*
 * Layout that takes every touch away from its children and sends each event to a list view given
 * through setListView, shifting the x coordinate by the layout's own left position before
 * dispatch.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MyLinearLayout extends LinearLayout {
	private GestureForwarder gestureListener;
	private GestureDetector gestureDetector;
	ListView listView;
	boolean forwardTouches;
	public MyLinearLayout(Context context, AttributeSet attrs) {
		 super(context, attrs);
		 gestureListener = new GestureForwarder(this);
		 gestureDetector = new GestureDetector(context, gestureListener);
	}

	/**
	 * 方式1：把内部的子View从拦截逻辑上避开
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting everything makes each event in the gesture reach this layout's onTouchEvent
		// instead of a child.
		return true;
	}

	
	
	/**
	 * 方式2：直接把Event发送给子View（可以直接指定，也可以找到被TouchEvent坐标命中的子view）
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int c=getLeft();
		// Adds the layout's left offset to x: with left 50, a touch at x 10 is passed on at x 60.
		ev.setLocation(getLeft()+ev.getX(), ev.getY());
		// setListView must be called before the first touch, since the event goes straight to
		// listView.
		listView.dispatchTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming to this layout.
		return true;
	}
	
	public void setListView(ListView view){
		listView = view;
	}
	
}
