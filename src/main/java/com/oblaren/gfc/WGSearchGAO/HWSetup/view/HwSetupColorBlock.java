/*
 * Paints one solid color over its whole drawing rectangle as a color swatch. setColorValue only
 * stores the color, so callers must invalidate to show it.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 颜色预览块
 */
public class HwSetupColorBlock extends View {
    private Paint paint;
    private int colorValue;

    public HwSetupColorBlock(Context c, AttributeSet s) {
        super(c, s);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(32);// px;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Overrides draw without calling super, so the view's background and onDraw are skipped and
     * only this rectangle is painted.
     */
    @Override
    public void draw(Canvas c) {
        Rect rect = new Rect();
        getDrawingRect(rect);
        paint.setColor(colorValue);
        c.drawRect(rect, paint);
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }
}
