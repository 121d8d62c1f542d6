/*
 * Lays out its children in a box whose width is derived from its own available height, so the view
 * keeps a fixed portrait shape whatever width the parent offers.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DetailView extends RelativeLayout {

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the available height at a fixed ratio.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > 0) {
            // A height of 1000 px gives an exact width of 560 px; a zero height leaves the
            // parent's width spec as it was.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * 0.56f), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
