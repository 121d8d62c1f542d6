/*
 * Sets up a ListView whose first, middle and last items can each have their own background color
 * and line color, along with a count of items per screen from which item height is computed, and a
 * click callback. The shared color setters overwrite all three positional values, so any
 * positional setter has to be called after them. Measuring reports the stored width and height,
 * which start at -1 until setWidth and setHeight are called.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ListView;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;

import java.util.List;

public class WGIMListItemViewEx extends ListView {
	/*
	 * members
	 */
	Context mContext = null;
	
	// 逻辑分辨率
	int mWidth = -1;
	private int mHeight = -1;

	/*
	 * items
	 */
	// 间隔条的高度.
	private int separatorHeight = 0;

	// 每个item的高度（itemHeight = (mHeight / itemOnScreenCount) -
	// separatorHeight）
	int itemHeight = 0;
	// 间隙条
	private DrawableLoader separatorDrawable = null;
	// item背景
	private DrawableLoader itemBgDrawable = null;

	private int itemBgColor = 0;

	int firstItemBgColor = 0; // 面板（第一个item）的背景颜色

	int middleItemBgColor = 0; // 面板（中间item）的背景颜色
	int lastItemBgColor = 0; // 面板（最后item）的背景颜色
	
	private int itemHeightLineBgColor = 0;
	int firstItemHeightLineBgColor = 0;
	int middleItemHeightLineBgColor = 0;
	int lastItemHeightLineBgColor = 0;

	// 字体.
	float itemFontSize = 0.0f;
	int itemFontColor = Color.BLACK;

	// 画笔.
	Paint itemTextPaint = null;

	// 点击事件.
	ValueCallback onItemClickedListener = null;
	private ListItemAdapter adapter = null;
	List items = null;

	// 选中项.
	int selectedIndex = -1;

	/*
	 * constructors
	 */
	public WGIMListItemViewEx(Context context) {
		super(context);
		mContext = context;
		// A cache color hint of 0 tells the ListView that it is not drawn over a solid color.
		setCacheColorHint(0); 
	}

	/*
	 * private
	 */
	private final int clampNonNegative(int f) {
		return f < 0 ? 0 : f;
	}

	private final float clampNonNegativeFloat(float f) {
		return f < 0.0f ? 0.0f : f;
	}


	private int itemOnScreenCount = 0;

	/*
	 * public
	 */
	
	public final int getItemOnScreenCount() {
		return itemOnScreenCount;
	}
	
	// 该方法的由系统自动调用，所以不应该调用，更不要重载.
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, and the stored size is reported even if it is still at
		// its default of -1.
		setMeasuredDimension(mWidth, mHeight);
	}
	
	public final void setFirstItemBgDrawable(int bgColor) {
		firstItemBgColor = bgColor;
	}
	
	public final void setFirstItemHeightLineBgDrawable(int bgColor) {
		firstItemHeightLineBgColor = bgColor;
	}
	
	// 设置上下高度.
	public final void setHeight(int height) {
		mHeight = clampNonNegative(height);
	}

	// 设置背景颜色，如果适配面板item采用相同的颜色的话用此方法调用即可.	
	public final void setItemBgDrawable(int bgColor) {
		itemBgColor = bgColor; 
		firstItemBgColor = bgColor;
		middleItemBgColor = bgColor;
		// All three positions receive the same color, which replaces any earlier first, middle or
		// last color.
		lastItemBgColor = bgColor;
	}
	
	public final void setItemBgDrawable(DrawableLoader loader) {
		itemBgDrawable = null;
		itemBgDrawable = loader;
	}

	// 设置字体颜色.
	public final void setItemFontColor(int fontColor) {
		itemFontColor = fontColor; 
	}

	// 设置字体大小.
    public final void setItemFontSize(float f) {
    	itemFontSize = clampNonNegativeFloat(f); 
    }
	
	public final void setItemHeight(int height) {
		itemHeight = clampNonNegative(height);
	}

	public final void setItemHeightLineBgDrawable(int bgColor) {
		itemHeightLineBgColor = bgColor;
		firstItemHeightLineBgColor = bgColor;
		middleItemHeightLineBgColor = bgColor;
		// In the same way, this replaces any line colors already set for the first, middle or last
		// item.
		lastItemHeightLineBgColor = bgColor;
	}
	public final void setItemOnScreenCount(int itemOnScreenCount) {
		this.itemOnScreenCount = itemOnScreenCount;
		// This uses integer division. For example, with mHeight 600, a count of 5 and a divider
		// height of 2, itemHeight is 600 / 5 - 2 = 118. The height and the divider height must be
		// set beforehand because both are read here, and a count of 0 throws ArithmeticException.
		// Unlike setItemHeight, the result is not clamped.
		itemHeight = (mHeight / itemOnScreenCount) - getDividerHeight();
	}
	
    public final void setItemTextPaint(Paint paint) {
    	itemTextPaint = null;
        itemTextPaint = paint;
    }

	
	public final void setLastItemBgDrawable(int bgColor) {
		lastItemBgColor = bgColor;
	}
	
	public final void setLastItemHeightLineBgDrawable(int bgColor) {
		lastItemHeightLineBgColor = bgColor;
	}
	
	public final void setMiddleItemBgDrawable(int bgColor) {
		middleItemBgColor = bgColor;
	}
	
	public final void setMiddleItemHeightLineBgDrawable(int bgColor) {
		middleItemHeightLineBgColor = bgColor;
	}
	
    public final void setOnItemClickedListener(ValueCallback cb) {
        onItemClickedListener = cb;
    }
	
	public final void setSeparatorDrawable(DrawableLoader loader) {
		separatorDrawable = null;
		separatorDrawable = loader;
		// The loader must not be null, because getDrawable is called on it immediately.
		setDivider(separatorDrawable.getDrawable());
	}
	
	public final void setSeparatorHeight(int separatorHeight) {
		this.separatorHeight = clampNonNegative(separatorHeight);
		// The ListView divider height is updated as well, and setItemOnScreenCount later reads it
		// back when it computes item height.
		setDividerHeight(this.separatorHeight);
	}

	public final void setWidth(int width) {
		mWidth = clampNonNegative(width);
	}
}
