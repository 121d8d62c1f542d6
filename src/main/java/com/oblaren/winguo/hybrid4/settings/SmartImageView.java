/*
 * Image view whose height follows its drawable's aspect ratio at the width it is given.
 */
package com.oblaren.winguo.hybrid4.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {
    public SmartImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }
    
    @Override
    protected void onMeasure(int wMeasure, int hMeasure) {
        Drawable d = getDrawable();
        
        if (d != null) {
            final int w = d.getIntrinsicWidth();
            final int wSpecSize = MeasureSpec.getSize(wMeasure);
            // keep the drawable's aspect ratio at the given width
            final int h = (int)((float) d.getIntrinsicHeight() * wSpecSize / w);
            hMeasure = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        
        super.onMeasure(wMeasure, hMeasure);
    }
}
