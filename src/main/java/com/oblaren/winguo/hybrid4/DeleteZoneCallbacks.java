package com.oblaren.winguo.hybrid4;

/**
 * What the delete zone tells the launcher: it slides in (visible) at the top of the screen, and
 * its hide animation has run out (animating false).
 */
interface DeleteZoneCallbacks {
    void setDeleteZoneVisible(boolean visible);

    void setAnimating(boolean animating);
}
