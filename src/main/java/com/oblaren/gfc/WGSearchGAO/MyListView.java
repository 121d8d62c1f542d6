/*
 * List view that enlarges its fast-scroll thumb after inflation by writing private framework
 * fields through reflection. It reads AbsListView's mFastScroller object, then sets that object's
 * mThumbW and MIN_PAGES fields.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;

public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        //============ 修改ListView的垂直滚动条 ============
        try {
            // The field is declared on AbsListView, so it is looked up there and not on this
            // subclass.
            Field mFastScrollerField = AbsListView.class.getDeclaredField("mFastScroller");
            mFastScrollerField.setAccessible(true);
            Object mFastScrollerValue = mFastScrollerField.get(this);
            Class<?> fastScrollerClass = mFastScrollerField.getType();
            Field mThumbWField = fastScrollerClass.getDeclaredField("mThumbW");
            mThumbWField.setAccessible(true);
            // The 60 dp width is converted to pixels first; at density 2 that is 120 pixels.
            mThumbWField.set(mFastScrollerValue, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
            Field MIN_PAGESField = fastScrollerClass.getDeclaredField("MIN_PAGES");
            MIN_PAGESField.setAccessible(true);
            // MIN_PAGES is written on the fast-scroller instance read above.
            MIN_PAGESField.set(mFastScrollerValue, 1);
        } catch (Exception e) {
        }
        
    }
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	
        // Touch interception is left entirely to ListView.
        return super.onInterceptTouchEvent(ev);
    }
}
