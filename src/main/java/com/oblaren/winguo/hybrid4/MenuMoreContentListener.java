package com.oblaren.winguo.hybrid4;

/**
 * Told by a MenuSpace whether items lie beyond its top and bottom edges (the edit menu shows its
 * up and down arrows from it).
 */
interface MenuMoreContentListener {
    void onMoreContentAbove(boolean hasMore);

    void onMoreContentBelow(boolean hasMore);
}
