/*
 * Implements a launcher screen that hosts two extra child views, an add layout along its bottom
 * edge and a delete layout in its top-right corner, which are measured and laid out after the
 * normal children and drawn on top of them. When AnimatorProxy.NEEDS_PROXY is set and the parent
 * Workspace reports state 1, touch coordinates, the hit rectangle and invalidation are adjusted
 * for the screen's scale and translation. It also keeps an original scale and translation, exposed
 * through the OriginalTransformHolder accessors.
 */
package com.oblaren.winguo.hybrid4.screen;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.screen.Screen2;
import com.oblaren.winguo.hybrid4.OriginalTransformHolder;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.Workspace;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

public final class PlaceableScreen2 extends Screen2 implements OriginalTransformHolder {
    private View   addLayout = null;
    private View  delLayout = null;

    // set while a delayed invalidate is queued in overview mode
    volatile boolean postPending = false;

    /**
     * A single instance is reused for every delayed post from invalidateChildInParent.
     */
    private Runnable invalidateTask = new InvalidateRunnable(this);

    /**
     * The original transform starts as the identity (no translation, scale 1) until the setters
     * replace it.
     */
    private float originalTransX = 0;
    private float originalTransY = 0;
    private float originalScaleX = 1;
    private float originalScaleY = 1;

   

    public PlaceableScreen2(LauncherEnv2 le, int id) {
        super(le, id);
    }
    /**
     * Undoes the view's scale about its centre and its vertical translation, in place. For x it
     * subtracts (1 - scaleX) * width / 2 and divides by scaleX. For y it subtracts (1 - scaleY) *
     * height / 2 and the translationY, then divides by scaleY. For example, with scaleX 0.5 and
     * width 400 the offset is 100, so a touch at x 150 maps to (150 - 100) / 0.5 = 100.
     */
    private void mapToLocal(float [] pts) {
        float sy = ViewHelper.getScaleY(this);
        float sx = ViewHelper.getScaleX(this);
        float tx = ((1 - sy) * getMeasuredHeight()) / 2;
        float ty = ((1 - sx) * getMeasuredWidth()) / 2;
        pts[0] -= ty;
        pts[1] -= tx;
        pts[0] /= sx;
        pts[1] -= ViewHelper.getTranslationY(this);
        pts[1] /= sy;
    }
    /**
     * Both branches draw the add and delete layouts after everything else so they appear above the
     * screen content. The proxy branch lets super draw all children and then draws the two layouts
     * again on top. The other branch skips them in the loop and draws them only at the end.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (AnimatorProxy.NEEDS_PROXY) {
            super.dispatchDraw(canvas);
            if (addLayout != null && addLayout.getVisibility() == View.VISIBLE) {
                drawChild(canvas, addLayout, getDrawingTime());
                drawChild(canvas, delLayout, getDrawingTime());
            }
        } else {
            int count = getChildCount();
            for (int i = 0; i < count; i ++) {
                View v = getChildAt(i);
                if (v != addLayout && v != delLayout && v.getVisibility() == View.VISIBLE) {
                    drawChild(canvas, v, getDrawingTime());
                }
            }
            // The delete layout is drawn whenever the add layout is visible, which relies on
            // setLayouts having set both views.
            if (addLayout != null && addLayout.getVisibility() == View.VISIBLE) {
                drawChild(canvas, addLayout, getDrawingTime());
                drawChild(canvas, delLayout, getDrawingTime());
            }
        }
    }
    /**
     * The event's location is rewritten into unscaled local coordinates only under NEEDS_PROXY
     * with Workspace state 1. Because the MotionEvent itself is mutated, the caller sees the
     * changed coordinates afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Workspace workspace = (Workspace) getParent();
        if (workspace != null) {
            if (AnimatorProxy.NEEDS_PROXY) {
                if (workspace.getState() == 1) {
                    float [] pts = new float [] {ev.getX(), ev.getY()};
                    mapToLocal(pts);
                    ev.setLocation(pts[0], pts[1]);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * The delete view is added before the add view, so the add view comes later in child order.
     * Once addLayout is non-null, onMeasure and onLayout also handle both views, so neither
     * argument may be null.
     */
    public void setLayouts(View add, View del) {
        addLayout = add;
        delLayout = del;
        addView(del);
        addView(add);
    }

    public View getAddLayout() {
        return addLayout;
    }

    /**
     * Requires the screen to be attached to a Workspace, because the parent is cast and
     * dereferenced unchecked.
     */
    public int getContentWidth() {
        return ((Workspace) (getParent())).getScreenWidth();
    }

    public View getDelLayout() {
        return delLayout;
    }


    /**
     * In the proxied state-1 case the left edge moves right by floor((1 - scaleX) * workspaceWidth
     * / 2). For example, scale 0.8 with width 1000 shifts it by 100.
     */
    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
        Workspace workspace = (Workspace) getParent();
        if (workspace != null) {
            if (AnimatorProxy.NEEDS_PROXY) {
                if (workspace.getState() == 1) {
                    float translateX = 1 - ViewHelper.getScaleX(this);
                    outRect.left += Math.floor((translateX * workspace.getMeasuredWidth()) / 2);
                    
                }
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

    /**
     * In the proxied state-1 case this queues a follow-up invalidate 100 ms later. The postPending
     * flag keeps repeated invalidations from stacking more than one pending post.
     */
    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        Workspace workspace = (Workspace) getParent();
        ViewParent rc = super.invalidateChildInParent(location, dirty);
        if (workspace != null) {
            if (AnimatorProxy.NEEDS_PROXY) {
                if (workspace.getState() == 1) {
                    if (!postPending) {
                        postPending = true;
                        postDelayed(invalidateTask, 100);
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Returns true when the screen is detached or when the Workspace state is anything other than
     * 0.
     */
    @Override
    public boolean isNotInNormalState() {
        Workspace workspace = (Workspace) (getParent());
        return (workspace == null) || (workspace.getState() != 0);
    }

    /**
     * The margin is 8 dp rounded to pixels; at density 2 that is 16 px. The add layout spans the
     * full width and its bottom sits one margin above the screen's bottom, using b - t as the
     * height.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (addLayout != null) {
            int margin = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
            int l1, t1, r1, b1;
            View child = addLayout;
            b1 = b - t - margin;
            t1 = b1 - child.getMeasuredHeight();
            l1 = 0;
            r1 = r - l;
            child.layout(l1, t1, r1, b1);
            
            child = delLayout;
            // The delete layout is inset by one margin from the top and right edges, at its
            // measured size.
            l1 = getMeasuredWidth() - child.getMeasuredWidth() - margin;
            t1 = margin;
            r1 = getMeasuredWidth() - margin;
            b1 = margin + child.getMeasuredHeight();
            child.layout(l1, t1, r1, b1);
        }
    }

    /**
     * The add layout takes the parent's width spec and an exact height from
     * overview_screen_add_height. The delete layout is forced into a square with sides of
     * overview_icon_size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (addLayout != null) {
            float height = getResources().getDimension(R.dimen.overview_screen_add_height);
            addLayout.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));
            int delWidth = (int) getResources().getDimension(R.dimen.overview_icon_size);
            delLayout.measure(MeasureSpec.makeMeasureSpec(delWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(delWidth, MeasureSpec.EXACTLY));
        }
    }

    public void setOriginalScaleX(float value) {
        originalScaleX = value;
    }

    public void setOriginalScaleY(float value) {
        originalScaleY = value;
    }

    
    public void setOriginalTransX(float value) {
        originalTransX = value;
    }

    public void setOriginalTransY(float value) {
        originalTransY = value;
    }
}
