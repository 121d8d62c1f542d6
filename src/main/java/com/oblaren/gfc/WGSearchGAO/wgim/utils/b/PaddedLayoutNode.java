/*
 * Adds a horizontal and a vertical padding, both 0 by default, and derives the content size inside
 * them; the copy constructor copies both paddings.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b;

public abstract class PaddedLayoutNode extends LayoutNode {
    private int vPadding;
    private int hPadding;

    protected PaddedLayoutNode() {
        super();
        vPadding = 0;
        hPadding = 0;
    }

    protected PaddedLayoutNode(PaddedLayoutNode node) {
        super(node);
        setHorContentPadding(node.getHorContentPadding());
        setVerContentPadding(node.getVerContentPadding());
    }

    public final int getVerContentPadding() {
        return vPadding;
    }

    public final int getContentHeight() {
        return getHeight() - getVerContentPadding() * 2;
    }

    /**
     * Padding is taken off both sides: width 100 with padding 8 gives 84, and a padding over half
     * the width gives a negative value.
     */
    public final int getContentWidth() {
        return getWidth() - getHorContentPadding() * 2;
    }

    public final int getHorContentPadding() {
        return hPadding;
    }

    public final void setHorContentPadding(int horizontal) {
        hPadding = horizontal;
    }

    public final void setVerContentPadding(int vertical) {
        vPadding = vertical;
    }
}
