/*
 * SizedItem whose text is read from the text field of a shared TextItem on every getText call, so
 * it follows changes to that field; copies share the same source object.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StatefulSkinView;

public class SourceTextItem extends SizedItem {
    private final com.oblaren.gfc.WGSearchGAO.wgim.utils.text.TextItem source;

    public SourceTextItem(DrawableSource drawableSource, SizedItem parent,
                    com.oblaren.gfc.WGSearchGAO.wgim.utils.text.TextItem source,
                    int spanX, int spanY) {
        super(drawableSource, parent, spanX, spanY);

        // The source must not be null because getText reads it directly; this assert checks that
        // only when assertions are enabled.
        assert (source != null);

        this.source = source;
    }

    public SourceTextItem(SourceTextItem item) {
        super(item);

        this.source = item.source;
    }

    @Override
    public final String getText() {
        return source.text;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public StatefulSkinView copy() {
        return new SourceTextItem(this);
    }
}
