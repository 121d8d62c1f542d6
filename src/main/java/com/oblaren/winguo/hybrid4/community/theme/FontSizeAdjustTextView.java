/*
 * Shrinks a text view's font until a fixed sample string fits its measured width, starting from 15
 * dp and stepping down one pixel at a time. onMeasure runs the fit after the normal measure pass
 * and applies the size only when it differs from the current one. The result is kept in a static
 * field, so one computed size is shared by every instance of the view.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

public class FontSizeAdjustTextView extends TextView {
    
    /**
     * Static, so the size found by the first instance with a nonzero width is reused by every
     * later instance; zero means not yet computed.
     */
    private static float cachedTextSize = 0;

    private final String sampleText;
    
    public FontSizeAdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sample string, not the view's own text, decides the size.
        this.sampleText = this.getResources().getString(R.string.tn_view_if_could_not_load);
    }
    
    private float fitTextSizeToWidth() {
        float fontSize = 0;
        try {
            if (cachedTextSize > 0) {
                fontSize =  cachedTextSize;
            } else {
                fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, 
                                                     this.getResources().getDisplayMetrics());
                
                float maxWidth = this.getMeasuredWidth();
                
                // Before layout the width is zero; the 15 dp default is returned without caching
                // so a later measure can still compute it.
                if (maxWidth <= 0) {
                    return fontSize;
                }
                
                TextPaint textPaint = new TextPaint(this.getPaint());
                textPaint.setTextSize(fontSize);
                
                float textWidth = textPaint.measureText(sampleText);
                // Stops once the sample is strictly narrower than the view, and never goes below 1
                // px.
                while (textWidth >= maxWidth) {
                    fontSize = fontSize - 1;
                    if (fontSize <= 0.0f) {
                        fontSize = 1.0f;
                        break;
                    }
                    textPaint.setTextSize(fontSize);
                    textWidth = textPaint.measureText(sampleText);
                }
                
                cachedTextSize = fontSize;
            }
        } catch (Exception e) {
            fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, 
                                                 this.getResources().getDisplayMetrics());
        }
        return fontSize;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // setTextSize requests a new layout, so the size is only set when it differs; once cached,
        // the second call returns the same value.
        if (this.getTextSize() != this.fitTextSizeToWidth()) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fitTextSizeToWidth());
        }
    }
}
