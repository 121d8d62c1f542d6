/*
 * Holds the size and style settings for a ListView. Size setters clamp negative values to zero.
 * Colors, drawables, the paint and the click listener are stored as given, while the separator
 * settings go straight to the ListView divider. Measuring ignores the parent's limits and reports
 * the stored width and height, so setWidth and setHeight must be called before layout.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ListView;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;

public class WGIMListItemView extends ListView{

	//逻辑分辨率
	private int mWidth;
	private int mHeight;
	
	/*
	 * items
	 */	
	private int separatorHeight;
	private int itemHeight;
	private DrawableLoader separatorDrawable;
	private DrawableLoader itemBgDrawable;
	private int itemBgColor;
    private float itemFontSize;
    private int itemFontColor;
    private Paint itemTextPaint;
    private OnItemClickedListener onItemClickedListener;	
	
	/*
	 * constructors
	 */
	protected WGIMListItemView(Context context)
	{
		super(context);
	}
	
	/*
	 * methods 
	 */	
	//该方法的由系统自动调用，所以不应该调用，更不要重载
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so the view's size comes only from setWidth and
        // setHeight, and each is 0 until it is set.
        setMeasuredDimension(mWidth, mHeight);
    }
	
	/*
	 * private
	 */
	private final int clampNonNegative(int f) {
		// Every int size setter goes through this, so an input of -3 is stored as 0 and no size is
		// ever negative.
		return f < 0 ? 0 : f;
	}

	private final float clampNonNegativeFloat(float f) {
		return f < 0.0f ? 0.0f : f;
	}

	/*
	 * public
	 */
	public final void setHeight(int height) {
		mHeight = clampNonNegative(height);
	}

	public final void setItemBgDrawable(int bgColor) {
		itemBgColor = bgColor; 
	}
	
	public final void setItemBgDrawable(DrawableLoader loader) {
		itemBgDrawable = null;
		itemBgDrawable = loader;
	}

	public final void setItemFontColor(int fontColor) {
		itemFontColor = fontColor; 
	}

    public final void setItemFontSize(float f) {
    	itemFontSize = clampNonNegativeFloat(f); 
    }
	
	public final void setItemHeight(int height) {
		itemHeight = clampNonNegative(height);
	}

    public final void setItemTextPaint(Paint paint) {
    	itemTextPaint = null;
        itemTextPaint = paint;
    }	
    
	public final void setOnItemClickedListener(OnItemClickedListener listener) {
		onItemClickedListener = listener;
	} 
	
	public final void setSeparatorDrawable(DrawableLoader loader) {
		separatorDrawable = null;
		separatorDrawable = loader;
		// The loader must not be null, because getDrawable is called on it at once. The drawable
		// then becomes the list's divider straight away.
		setDivider(separatorDrawable.getDrawable());
	}
	
	public final void setSeparatorHeight(int separatorHeight) {
		this.separatorHeight = clampNonNegative(separatorHeight);
		// The clamped value is also handed to the ListView, so separatorHeight and the list's own
		// divider height stay equal.
		setDividerHeight(this.separatorHeight);
	}	
	
	public final void setWidth(int width) {
		mWidth = clampNonNegative(width);
	}	
}
