/*
 * A workspace screen with two extra child views: an add layout pinned along its bottom edge and a
 * delete button pinned at its top-right corner. It also keeps saved scale and translation values
 * for its parent to read back. When AnimatorProxy.NEEDS_PROXY is set and the parent Workspace
 * reports state 1, three adjustments apply: touch points are mapped back through the screen's
 * scale, the hit rectangle's left edge is shifted, and invalidations are merged into one delayed
 * redraw run by ScreenInvalidator. Until setLayouts is called, addLayout stays null and the extra
 * measure, layout and draw steps are skipped.
 */
package com.oblaren.winguo.hybrid4.screen;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.winguo.hybrid4.Workspace;
import com.oblaren.winguo.hybrid4.ScreenStateListener;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.oblaren.winguo.hybrid4.R;

public final class PlaceableScreen3 extends Screen3 implements ScreenStateListener {
    /**
     * Set together with delLayout by setLayouts. Every null check in this class tests only
     * addLayout, so the two must be set as a pair.
     */
    private View addLayout = null;
    private View delLayout = null;

    /**
     * Package-visible so ScreenInvalidator can clear it after its redraw. Set here when a delayed
     * invalidate is posted, so at most one is waiting at a time.
     */
    volatile boolean invalidatePending = false;
    private Runnable invalidateTask = new ScreenInvalidator(this);

    /**
     * Saved translation and scale returned by the getOriginal* overrides. They start at no offset
     * and unit scale, and change only through the setters.
     */
    private float originalTransX = 0;
    private float originalTransY = 0;

    private float originalScaleX = 1;
    private float originalScaleY = 1;

    public PlaceableScreen3(LauncherEnv3 env) {
        super(env);
    }

    /**
     * Maps a touch point in place from scaled coordinates to unscaled ones. It removes the margin
     * left by scaling about the centre, removes the Y translation, then divides by the scale.
     * Example: width 400 and scaleX 0.5 give offsetX (1-0.5)*400/2 = 100, so x 150 becomes
     * (150-100)/0.5 = 100.
     */
    private void convertTouchPoint(float[] values) {
        float scaleY = ViewHelper.getScaleY(this);
        float scaleX = ViewHelper.getScaleX(this);

        float scaleHeight = getMeasuredHeight();
        float scaleWidth  = getMeasuredWidth();

        float offsetY = (1.0F - scaleY) * scaleHeight / 2.0F;
        float offsetX = (1.0F - scaleX) * scaleWidth / 2.0F;

        values[0] -= offsetX;
        values[1] -= offsetY;

        values[0] /= scaleX;
        values[1] -= ViewHelper.getTranslationY(this);
        values[1] /= scaleY;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (AnimatorProxy.NEEDS_PROXY) {
            super.dispatchDraw(canvas);

            // Draw layer.
            if (addLayout != null && addLayout.getVisibility() == VISIBLE) {
                // delLayout has no null or visibility check of its own; it is drawn whenever
                // addLayout is.
                drawChild(canvas, addLayout, getDrawingTime());
                drawChild(canvas, delLayout, getDrawingTime());
            }
        } else {
            // Draws the visible ordinary children by hand, leaving out the two layouts so they are
            // drawn once, afterwards, above everything else.
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = getChildAt(i);
                if (child == addLayout || child == delLayout) {
                    continue;
                }
                if (child.getVisibility() == View.VISIBLE) {
                    drawChild(canvas, child, getDrawingTime());
                }
            }
            // Draw layer.
            if (addLayout != null && addLayout.getVisibility() == VISIBLE) {
                drawChild(canvas, addLayout, getDrawingTime());
                drawChild(canvas, delLayout, getDrawingTime());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent is cast straight to Workspace, so this screen must only be added to a
        // Workspace.
        Workspace workspace = (Workspace) getParent();
        if (workspace != null && AnimatorProxy.NEEDS_PROXY) {
            // The event is rewritten in place before super sees it, so children receive unscaled
            // coordinates only in this state with the proxy active.
            if (workspace.getState() == 1) {
                float [] values = {
                        ev.getX(), ev.getY()
                };
                convertTouchPoint(values);
                ev.setLocation(values[0], values[1]);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adds delLayout first, then addLayout, as children. addView rejects a view that already has a
     * parent.
     */
    public void setLayouts(View addLayout, View delLayout) {
        this.addLayout = addLayout;
        this.delLayout = delLayout;
        addView(delLayout);
        addView(addLayout);
    }

    public View getAddLayout() {
        return addLayout;
    }

    /**
     * Reports the parent Workspace's screen width, not this view's own. It needs an attached
     * Workspace parent.
     */
    public int getContentWidth() {
        Workspace workspace3d = (Workspace) getParent();
        return workspace3d.getScreenWidth();
    }

    public View getDelLayout() {
        return delLayout;
    }

    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
        Workspace workspace = (Workspace) getParent();
        if (workspace != null && AnimatorProxy.NEEDS_PROXY) {
            if (workspace.getState() == 1) {
                // Only the left edge moves, right by half the width lost to scaling, measured on
                // the workspace width. With workspace width 400 and scale 0.5, left grows by
                // 0.5*400/2 = 100, then is floored.
                float scaleX = 1.0F - ViewHelper.getScaleX(this);
                float left = ((float) outRect.left) + workspace.getMeasuredWidth() * scaleX / 2.0F;
                outRect.left = (int) Math.floor(left);
            }
        }
    }

    @Override
    public float getOriginalScaleX() {
        return originalScaleX;
    }

    @Override
    public float getOriginalScaleY() {
        return originalScaleY;
    }

    @Override
    public float getOriginalTransX() {
        return originalTransX;
    }

    @Override
    public float getOriginalTransY() {
        return originalTransY;
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        Workspace workspace = (Workspace) getParent();
        ViewParent result = super.invalidateChildInParent(location, dirty);
        if (workspace != null && AnimatorProxy.NEEDS_PROXY) {
            if (workspace.getState() == 1) {
                // Super handles the invalidation first. At most one extra full invalidate is then
                // scheduled 100 ms later; further calls before it runs are absorbed by
                // invalidatePending.
                if (!this.invalidatePending) {
                    this.invalidatePending = true;
                    postDelayed(invalidateTask, 100);
                }
            }
        }
        return result;
    }

    @Override
    public boolean isBusy() {
        Workspace workspace = (Workspace) getParent();
        // Busy whenever detached or whenever the workspace is in any state other than 0.
        return workspace == null || workspace.getState() != 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (this.addLayout != null) {
            // posy is 8 dp rounded to pixels, so density 2 gives 16. posx is 0.
            float sy = getResources().getDisplayMetrics().density;
            float ox = 0.0F;
            float oy = sy * 8.0F;

            int posx = (int) (ox + 0.5F);
            int posy = (int) (oy + 0.5F);

            View addLayout = this.addLayout;
            int height = bottom - top;
            int end    = height - posy;
            // The add layout spans the full width and sits 8 dp above the bottom. With height 800,
            // posy 16 and measured height 100, it runs from 684 to 784.
            int start  = end - addLayout.getMeasuredHeight();
            addLayout.layout(posx, start, right - left, end);

            // Snap to the right top corner.
            View delLayout = this.delLayout;
            // The delete button keeps the same 8 dp inset from the top and right edges, using its
            // measured width and height.
            start = getMeasuredWidth() - delLayout.getMeasuredWidth() - posy;
            end   = getMeasuredWidth() - posy;
            delLayout.layout(start, posy, end, posy + delLayout.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both views must be measured here because onLayout reads their measured sizes. The add
        // layout takes the parent's width spec as given, while the delete button is forced to a
        // square.
        if (this.addLayout != null) {
            // Measure layout.
            float height = getResources().getDimension(R.dimen.screen_edit_layout_height);
            View layout  = this.addLayout;
            int src = MeasureSpec.getSize(widthMeasureSpec);
            int frm = MeasureSpec.getMode(widthMeasureSpec);
            layout.measure(MeasureSpec.makeMeasureSpec(src, frm),
                           MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));

            // Measure del button.
            int size = (int) getResources().getDimension(R.dimen.screen_edit_button_size);
            View button = this.delLayout;
            button.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                           MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
    }

    public void setOriginalScaleX(float originalScaleX) {
        this.originalScaleX = originalScaleX;
    }

    public void setOriginalScaleY(float originalScaleY) {
        this.originalScaleY = originalScaleY;
    }

    public void setOriginalTransX(float originalTransX) {
        this.originalTransX = originalTransX;
    }

    public void setOriginalTransY(float originalTransY) {
        this.originalTransY = originalTransY;
    }
}
