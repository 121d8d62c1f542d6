/*
 * List view that, once inflated, reaches by reflection into AbsListView's fast-scroller object. It
 * sets the thumb width to 60 dp and lets the scroller appear with as little as one page of
 * content. Any reflection failure is swallowed and the defaults stay.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;

public class SearchListView extends ListView {

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		Field field = null;
		boolean hasScroller = false;
		try {
			field = AbsListView.class.getDeclaredField("mFastScroller");
			field.setAccessible(true);
			hasScroller = true;
		}
		catch(Exception e) {}
		
		if(hasScroller) {
			try {
				// When the field holds null, nothing is changed.
				Object obj = field.get(this);
				if(obj != null) {
					// set the drag bar's thumb width
					Field field_h = field.getType().getDeclaredField("mThumbW");
					field_h.setAccessible(true);
					final float height = 60.0f;
					field_h.set(obj,
					            (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					                                           height,
					                                           getResources().getDisplayMetrics()));
					// set the minimal pages need to display the drag bar
					Field field_m = field.getType().getDeclaredField("MIN_PAGES");
					field_m.setAccessible(true);
					field_m.set(obj, 1);
				}
			} catch (Exception e1) {
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) { 
		// If the superclass throws, true is returned, so the list takes the gesture.
		boolean ret = true;
		try {
			ret = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {}
		return ret;
	}
}
