/*
 * A ScrollView sized by its single FolderCellLayout child. It measures the child exactly at the
 * child's desired size, caps its own height at the child's maximum scroll height, and adds edge
 * padding around the child. Through reflection it reaches the platform's private scroller and edge
 * glows, so it can stop a fling on demand and limit overscroll; when the glows cannot be found,
 * overscroll is turned off. The child reference is set on attach and cleared on detach, and
 * measure and layout skip the child while it is absent.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.OverScroller;
import android.widget.ScrollView;

import java.lang.reflect.Field;
import com.oblaren.winguo.hybrid4.R;

public class FolderScrollView extends ScrollView {
    
    private FolderCellLayout   cellLayout;
    private OverScroller       scroller;
    private EdgeEffect         topGlow;
    private EdgeEffect         bottomGlow;
    private int                edgePadding;
    private int                overscrollDistance;

    public FolderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        reflectScrollFields();

        if (topGlow == null || bottomGlow == null) {
            overscrollDistance = 0;
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            // This is 45 dp in pixels, so density 2.0 gives 90 px. It is passed as the vertical
            // limit in overScrollBy.
            overscrollDistance = (int)(45.0F * getResources().getDisplayMetrics().density);
        }

        edgePadding = getResources().getDimensionPixelSize(R.dimen.folder_scroll_edge_padding);
    }

    /**
     * Reads private ScrollView fields by name. Any failure, including a missing field or class, is
     * swallowed and leaves the field null, and the rest of the class treats null as unavailable.
     */
    private void reflectScrollFields() {
        try {
            Field f = ScrollView.class.getDeclaredField("mScroller");
            if (f != null) {
                f.setAccessible(true);
                scroller = (OverScroller) f.get(this);
            }
        } catch (Exception e) {
        } catch (NoClassDefFoundError e) {
        }

        try {
            Field f1 = ScrollView.class.getDeclaredField("mEdgeGlowTop");
            Field f2 = ScrollView.class.getDeclaredField("mEdgeGlowBottom");
            if (f1 != null && f2 != null) {
                f1.setAccessible(true);
                f2.setAccessible(true);
                topGlow    = (EdgeEffect) f1.get(this);
                bottomGlow = (EdgeEffect) f2.get(this);
            }
        } catch (Exception e) {
        } catch (NoClassDefFoundError e) {
        }
    }

    /**
     * These three overrides only widen the protected ScrollView methods to public, so other
     * classes can query the scroll metrics.
     */
    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    public int getCellLayoutDesiredHeight() {
        if (cellLayout == null) {
            return -1;
        } else {
            // Returns the capped height; for example, desired 900 and max 600 give 600. A result
            // of -1 means no child is attached.
            return Math.min(cellLayout.getDesiredHeight(),
                            cellLayout.getDesiredMaxScrollHeight());
        }
    }

    public int getCellLayoutDesiredWidth() {
        if (cellLayout == null) {
            return -1;
        } else {
            return cellLayout.getDesiredWidth();
        }
    }

    public int getEdgePadding() {
        return edgePadding;
    }

    protected void clearEdgeEffects() {
        // With these null, onDraw and stopFlingScroll do nothing; overscrollDistance keeps its
        // value.
        scroller = null;
        bottomGlow = null;
        topGlow = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The only child should be a FolderCellLayout.
        cellLayout = (FolderCellLayout) getChildAt(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cellLayout = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // EdgeEffect.finish() ends a glow immediately, so a glow started by overscroll is stopped
        // on every redraw.
        if (topGlow != null) {
            topGlow.finish();
        }
        if (bottomGlow != null) {
            bottomGlow.finish();
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (cellLayout != null && cellLayout.getVisibility() != View.GONE) {
            // Inset the cell layout by half the edge padding.
            int hp = edgePadding / 2;
            // With edgePadding 20, the child's left and top edges sit at 10.
            cellLayout.layout(hp, hp, hp + cellLayout.getMeasuredWidth(),
                              edgePadding + cellLayout.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Our desired size is set according to the CellLayout inside.
        if (cellLayout != null) {
            int desiredWidth  = cellLayout.getDesiredWidth();
            int desiredHeight = cellLayout.getDesiredHeight();

            int widthSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
            cellLayout.measure(widthSpec, heightSpec);

            // The height uses the capped value, so a child taller than the max scroll height is
            // clipped to this view and scrolls within it.
            setMeasuredDimension(desiredWidth + edgePadding,
                                 getCellLayoutDesiredHeight() + edgePadding);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
            int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        // Only the vertical overscroll limit is replaced; it is zero when the glows were not
        // found.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                                  maxOverScrollX, overscrollDistance, isTouchEvent);
    }

    public void stopFlingScroll() {
        if (scroller != null && !scroller.isFinished()) {
            // abortAnimation jumps the scroller to its final position, and forceFinished marks it
            // as done.
            scroller.abortAnimation();
            scroller.forceFinished(true);
        }
    }
    
}
