/*
 * Adapter that renders each IconTextItem as a new centered TextView with its icon above the text
 * in the shared FontManager typeface. Text color comes from the localsearch_bar_textcolor_theme
 * color XML, falling back to textColor if loading fails. Icon bounds use each drawable's intrinsic
 * size, with the first known width and height remembered for drawables reporting none.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblaren.gfc.display.ResourceUtils;

import java.util.ArrayList;

public class IconTextAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	private int textColor = Color.BLACK;
	private int textSize = 12;

	private Drawable background = null;
	/**
	 * Item count fixed at construction; getView compares positions against it, not the list's
	 * current size.
	 */
	private int len = 0;

	/**
	 * -1 means not yet known, the same value getIntrinsicWidth and getIntrinsicHeight return for
	 * drawables without a size.
	 */
	private int iconWidth = -1;
	private int iconHeight = -1;

	public IconTextAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
		this.len = items.size();
	}

	public IconTextAdapter(Context context, ArrayList items, int textColor,
		int textSize, Drawable background) {
		this(context, items);
		this.textColor = textColor;
		this.textSize = textSize;
		this.background = background;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);

	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Items must be IconTextItem instances; the passed-in view is not reused, only made
	 * transparent.
	 */
	public View getView(int position, View view, final ViewGroup rawImageGrid) {
		IconTextItem entry = (IconTextItem) items.get(position);
		Drawable iconDrawable = entry.icon;

		TextView txt = new TextView(context);

		if (iconDrawable != null) {
			int intrinH = iconDrawable.getIntrinsicHeight();
			int intrinW = iconDrawable.getIntrinsicWidth();

			if (this.iconWidth == -1 && intrinW != -1) {
				this.iconWidth = intrinW;
			}

			if (this.iconHeight == -1 && intrinH != -1) {
				this.iconHeight = intrinH;
			}

			int curIconW = this.iconWidth;
			int curIconH = this.iconHeight;

			// An icon with both intrinsic sizes uses its own; otherwise both remembered sizes
			// apply.
			if (intrinW != -1 && intrinH != -1) {
				curIconW = intrinW;
				curIconH = intrinH;
			}

			iconDrawable.setBounds(0, 0, curIconW, curIconH);
			txt.setCompoundDrawables(null, iconDrawable, null, null);
		}

		// With len 5, positions 0 to 3 get the background and position 4, the last, does not.
		if (background != null && len - 1 > position) {
			txt.setBackgroundDrawable(background);
		}
		txt.setText(entry.name);

		// 设置字体
		Typeface typeface = FontManager.getInstance().getTypeface();
		txt.setTypeface(typeface);

		try {
			XmlResourceParser parser = ResourceUtils.getXml(
				context.getResources(), context.getPackageName(),
				"localsearch_bar_textcolor_theme");
			txt.setTextColor(ColorStateList.createFromXml(
				context.getResources(), parser));
		} catch (Exception e) {
			e.printStackTrace();
			txt.setTextColor(this.textColor);
		}

		txt.setTextSize(this.textSize);
		txt.setCompoundDrawablePadding(6);
		txt.setGravity(Gravity.CENTER);
		txt.setHorizontalScrollBarEnabled(false);
		txt.setBackgroundColor(Color.TRANSPARENT);
		if (rawImageGrid != null) {
			rawImageGrid.setBackgroundColor(Color.TRANSPARENT);
		}
		if (view != null) {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		return txt;
	}
}
