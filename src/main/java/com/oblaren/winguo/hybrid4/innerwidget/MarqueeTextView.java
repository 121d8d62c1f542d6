/*
 * A TextView that always reports that it has focus, so a marquee ellipsis keeps scrolling without
 * real focus, because Android animates marquees only on focused or selected views.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.widget.TextView;

class MarqueeTextView extends TextView {
    final WGLifeplatform41 owner;

    public MarqueeTextView(WGLifeplatform41 owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
