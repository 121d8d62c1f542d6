/*
 * KeyItem that owns a list of BaseButton children. onMeasure takes the given specs as its own size
 * and measures each child against the content area, and every setPosition lays the children out
 * again from their measured sizes. Children are drawn after the background, using this item's
 * state. Measure before positioning, since layout reads child sizes.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

import android.graphics.Canvas;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StatefulSkinView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.buttons.BaseButton;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ContainerItem extends KeyItem {
    private List children;
    private int spacing;

    public ContainerItem() {
        super();

        spacing = 0;
        children = new LinkedList();
    }

    public ContainerItem(DrawableSource drawableSource) {
        super(drawableSource);

        spacing = 0;
        children = new LinkedList();
    }

    public ContainerItem(DrawableSource drawableSource, int alternateKey, int keyCode) {
        super(drawableSource, alternateKey, keyCode);

        spacing = 0;
        children = new LinkedList();
    }

    /**
     * Copies spacing and fills a fresh list with each child's copy() result; child positions are
     * set again only once setPosition is called on the copy.
     */
    public ContainerItem(ContainerItem item) {
        super(item);

        spacing = 0;
        children = new LinkedList();

        setSpacing(item.getSpacing());
        for (Iterator it = item.children.iterator(); it.hasNext(); ) {
            addChild(((BaseButton) it.next()).copy());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (Iterator it = children.iterator(); it.hasNext(); ) {
            ((BaseButton) it.next()).draw(canvas, getState());
        }
    }


    private final void measureChildren() {
        if (!children.isEmpty()) {
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                ((BaseButton) it.next()).measure(getContentWidth(), getContentHeight());
            }
        }
    }


    private final void layoutChildren() {
        if (!children.isEmpty()) {
            // nFree, nHor and nVer count the children per alignment kind; end is the running
            // offset where the next child starts.
            int nFree = 0, nHor = 0, nVer = 0, end = 0;

            // Vertical alignment 9 lines children up in a row, 8 stacks them in a column.
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                BaseButton child = (BaseButton) it.next();
                if (child.getVerticalAlignment() == 9) {
                    nHor++;
                } else if (child.getVerticalAlignment() == 8) {
                    nVer++;
                } else {
                    nFree++;
                }

            }

            // In a column, the stack plus spacing is centered vertically and each child is
            // centered over the full width. Height 100, children 20 and 30, spacing 10: total 60,
            // so the first child starts at top+20 and the second at top+50.
            if (nVer == children.size()) {
                int size = 0;

                for (Iterator it = children.iterator(); it.hasNext(); ) {
                    BaseButton child = (BaseButton) it.next();
                    size += child.getHeight();
                }

                end = getTop() + (getHeight() - (size + (children.size() - 1) * spacing)) / 2;
                for (Iterator it = children.iterator(); it.hasNext(); ) {
                    BaseButton child = (BaseButton) it.next();
                    child.setPosition(getLeft() + (getWidth() - child.getWidth()) / 2, end);
                    end += child.getHeight() + spacing;
                }

            } else if (nHor == children.size()) {
                // In a row, the same centering applies along the x axis, and each child is
                // centered over the full height.
                int size = 0;
                for (Iterator it = children.iterator(); it.hasNext(); ) {
                    BaseButton child = (BaseButton) it.next();
                    size += child.getWidth();
                }

                end = getLeft() + (getWidth() - (size + (children.size() - 1) * spacing)) / 2;
                for (Iterator it = children.iterator(); it.hasNext(); ) {
                    BaseButton child = (BaseButton) it.next();
                    child.setPosition(end, getTop() + (getHeight() - child.getHeight()) / 2);
                    end += child.getWidth() + spacing;
                }

            } else if (nFree > 0) {
                // If any other alignment is present, each child is placed by its own alignments,
                // so row and column children are simply centered; a mix of only row and column
                // children positions nothing.
                for (Iterator it = children.iterator(); it.hasNext(); ) {
                    BaseButton child = (BaseButton) it.next();
                    int left;

                    // -1 aligns to the start, 1 to the end, anything else centers.
                    switch (child.getHorizontalAlignment()) {
                        case -1:
                            left = getHorContentPadding();
                            break;

                        case 1:
                            // End alignment keeps the right padding free: width 100, padding 8 and
                            // child 20 give left 72, so the child ends at 92.
                            left = getContentWidth() + getHorContentPadding() - child.getWidth();
                            break;

                        default:
                            // Centering uses the full width, not the content area, so padding does
                            // not shift it.
                            left = (getWidth() - child.getWidth()) / 2;
                            break;
                    }

                    int top;

                    switch (child.getVerticalAlignment()) {
                        case -1:
                            top = getVerContentPadding();
                            break;

                        case 1:
                            top = getContentHeight() + getVerContentPadding() - child.getHeight();
                            break;

                        default:
                            top = (getHeight() - child.getHeight()) / 2;
                            break;
                    }

                    child.setPosition(left + getLeft(), top + getTop());
                }
            }
        }
    }

    public final void addChild(BaseButton child) {
        // Nulls are ignored and contains() uses equals, so a child equal to one already held is
        // not added twice.
        if (child != null && !children.contains(child)) {
            children.add(child);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightMeasureSpec) {
        // The specs are taken as the exact size, and the children are measured afterwards because
        // the content size depends on it.
        setMeasuredDimension(widthSpec, heightMeasureSpec);

        measureChildren();
    }

    @Override
    protected final void onPositionChanged(int newLeft, int newTop) {
        // Runs after LayoutNode.setPosition has moved the bounds, so layout reads the new left and
        // top.
        layoutChildren();
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public StatefulSkinView copy() {
        return new ContainerItem(this);
    }

    public final int getSpacing() {
        return spacing;
    }

    public final void clearChildren()
    {
        children.clear();
    }
}
