/*
 * Adapts the single-line candidate view to TextMeasurer, so widths come from the view's
 * measureTextWidth.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.TextMeasurer;

class SingleLineWidthMeasurer implements TextMeasurer
{
    final WGIMSingleLineCandidateViewEx view;

    SingleLineWidthMeasurer(WGIMSingleLineCandidateViewEx view)
    {
        this.view = view;
    }

    @Override
    public int measure(String text, Object info)
    {
        // The info argument is ignored.
        return view.measureTextWidth(text);
    }
}
