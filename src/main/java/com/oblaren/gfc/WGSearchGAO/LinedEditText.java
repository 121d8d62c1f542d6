package com.oblaren.gfc.WGSearchGAO;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带虚线分隔线的编辑控件
 */
public class LinedEditText extends EditText {

	/// Rectangle used in onDraw()
	private Rect mRect;// 行区域
	/// Init a reusable paint in onDraw()
	private Paint mPaint;

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		mRect = new Rect();

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0x800000ff);// 最高位0x80为透明度
		mPaint.setPathEffect(new DashPathEffect(new float[]{5,5,5,5}, 1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draw the lines
		int count = getLineCount();
		Rect r = mRect;
		Paint paint = mPaint;
		int i = 0;
		int baseline = 0;
		for (; i < count; i++) {
			baseline = this.getLineBounds(i, r);
			canvas.drawLine(r.left, baseline + 4, r.right, baseline + 4, paint);
		}
		/// knock out some more lines :-)
		int lineHeight = (r.bottom - r.top) - 1;
		// A single line gets a step 2 px shorter.
		if (count == 1/* 单行显示*/)
			lineHeight = lineHeight-2;

		int totalHeight = this.getHeight()-super.getPaddingBottom()-super.getPaddingTop();
		// Example: padded height 200, last baseline 50 and lineHeight 30 give 5 extra lines.
		int more = (totalHeight - baseline)/lineHeight;
		for(i=0; i < more; i++) {
			baseline += lineHeight;
			canvas.drawLine(r.left, baseline + 4, r.right, baseline + 4, paint);
		}
		super.onDraw(canvas);
	}
}
