/*
 * Keeps an OverlayPopup pinned to its anchor while the anchor's view tree scrolls. On each scroll
 * it places the window against the anchor again, updates the above or below background, and pushes
 * the new position to the window manager.
 */
package com.oblaren.gfw.candybar.external;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

class AnchorScrollListener implements ViewTreeObserver.OnScrollChangedListener
{
    final OverlayPopup host;

    AnchorScrollListener(OverlayPopup arg)
    {
        super();
        host = arg;
    }

    @Override
    public void onScrollChanged()
    {
        View anchor = null;
        if (host.anchor != null) {
            anchor = (View) host.anchor.get();
        }
        if (anchor != null && host.windowView != null)
        {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) host.windowView.getLayoutParams();
            boolean above = host.placeAgainstAnchor(anchor, p, host.anchorXOffset, host.anchorYOffset);
            host.setAnchorAbove(above);
            // Width and height -1 leave the size alone, and force makes update relayout even if
            // nothing differs.
            host.update(p.x, p.y, -1, -1, true);
        }
    }
}
