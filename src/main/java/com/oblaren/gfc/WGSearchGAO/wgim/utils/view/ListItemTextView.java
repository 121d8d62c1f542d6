/*
 * Text row for the owner's list, sized to the owner's width and item height. When the owner has a
 * text paint, setText only stores the string and draw paints it centred by hand. The text goes on
 * one line if it fits, otherwise on two lines at one quarter and three quarters of the height.
 * Without that paint, the TextView draws the text itself.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * class ListItemTextView
 * 
 * 
 * @description
 * 列表项TextView。
 */
class ListItemTextView extends TextView {
	final WGIMListItemViewEx owner;
	private String text = null;
	/**
	 * Row index, read by the click listener to pick the background it restores on deselection.
	 */
	int pos = -1;

	public ListItemTextView(WGIMListItemViewEx owner, Context context) {
		super(context);
		
		this.owner = owner;
		setTextSize(owner.itemFontSize);
		setLayoutParams(new AbsListView.LayoutParams(owner.mWidth, owner.itemHeight));
		setTextSize(owner.itemFontSize);
		setTextColor(owner.itemFontColor);
		setGravity(Gravity.CENTER);
		setEllipsize(TextUtils.TruncateAt.END);
		setSingleLine(false);
		setMaxLines(2);
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if (owner.itemTextPaint != null) {
			owner.itemTextPaint.setColor(owner.itemFontColor);
			owner.itemTextPaint.setTextSize(owner.itemFontSize);
			final float textWidth = owner.itemTextPaint.measureText(text); // the real text width
			final float deltaWidth = textWidth / text.length();
			final Paint.FontMetrics fmetrics = owner.itemTextPaint.getFontMetrics();
			// <Top>: fmetrics.top
			// <Baseline>: 0
			// <Bottom>: fmetrics.bottom
			final float offsetY = (fmetrics.bottom - fmetrics.top)/2f - fmetrics.bottom;
			if (textWidth > owner.mWidth) {
				// The number of characters per line is estimated from the average character width,
				// not from each glyph.
				final int optNum = (int) (owner.mWidth / deltaWidth);
				String str1;
				String str2;
				// Long text keeps the first optNum characters, then a second line of optNum - 3
				// characters plus an ellipsis; shorter overflow is split in half.
				if (text.length() > optNum * 2) { // substring (huge!)
					str1 = text.substring(0, optNum);
					str2 = text.substring(optNum, optNum + optNum - 3) + "...";
				} else { // split it
					str1 = text.substring(0, text.length()/2);
					str2 = text.substring(text.length()/2);
				}
				
				final float widthStr1, widthStr2;
				widthStr1 = owner.itemTextPaint.measureText(str1);
				widthStr2 = owner.itemTextPaint.measureText(str2);
				
				canvas.drawText(str1, (owner.mWidth - widthStr1)/2f, 
						owner.itemHeight/4 + offsetY, owner.itemTextPaint);
				canvas.drawText(str2, (owner.mWidth - widthStr2)/2f, 
						owner.itemHeight*3/4 + offsetY, owner.itemTextPaint);
		    } else {
		    	final float centerY = owner.itemHeight/2 + offsetY;
		    	canvas.drawText(text, (owner.mWidth - textWidth)/2f, 
		    						  centerY, owner.itemTextPaint);
		    }
		}
	}
	
	public void setPosition(int pos) {
		this.pos = pos;
	}
	
	public void setText(String text) {
		if (owner.itemTextPaint != null) {
			this.text = text;
			invalidate();
		} else 
			super.setText(text);
	}
}
