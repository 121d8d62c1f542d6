/*
 * Cover-flow style view group that draws each child rotated about the Y axis and scaled down
 * according to how far its center lies from the visible center. The Camera and Transformation are
 * created on attach and dropped on detach, and drawChild relies on them to build a fresh matrix
 * for each child on every frame. Added children get a CoverChildAnimation and may enable the
 * drawing cache; removed children lose their animation.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

public class TutorialsCoverView extends CoverView implements ViewGroup.OnHierarchyChangeListener {
	/**
	 * Scale runs from minScale at the edges to minScale + scaleRange = 0.9 at the center.
	 */
	private float minScale = 0.75f;
	private float scaleRange = 0.15f;
	/**
	 * Degrees of Y rotation applied at the edges.
	 */
	private float maxRotation = 30;
    private Camera camera;
    private Transformation transformation;
    
	public TutorialsCoverView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		setOnHierarchyChangeListener(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.transformation = null;
		this.camera = null;
	}
	
	@Override
	public void onChildViewAdded(View arg0, View arg1) {
		if (supportsCache(arg1)) {
			arg1.setWillNotCacheDrawing(false);
		}
		arg1.setAnimation(new CoverChildAnimation(this, arg1));
	}
	
	private boolean supportsCache(View v) {
		// Below API 14 the drawing cache is never enabled; from API 14 it is enabled only for
		// hardware-accelerated children.
		if (Build.VERSION.SDK_INT < 14) {
			return false;
		}
		else {
			return v.isHardwareAccelerated();
		}
	}
	
	@Override
	public void onChildViewRemoved(View arg0, View arg1) {
		arg1.setAnimation(null);
	}
	
	float slideFactor = 0.45f;
	/**
	 * The child's offset from the scroll position, measured in child widths: a scroll of 540 past
	 * a 1080-wide child at left 0 gives 0.5, while a child at left 1080 with scroll 0 gives -1.
	 */
	protected float getScrollFraction(View view) {
		float sp = 1;
		int vW = view.getMeasuredWidth();
		int left = view.getLeft();
		float mScroll = (getScrollX() - left) * sp;
		return mScroll / (float)vW;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		transformation = new Transformation();
        camera = new Camera();
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The shared transformation is reset for each child so that no matrix carries over between
        // children.
        transformation.clear();
        transformation.setTransformationType(Transformation.TYPE_MATRIX);

        Matrix m = transformation.getMatrix();

        int mpW = getWidth();
        int scrollX = getScrollX();
        
        int pivh = mpW / 2;
        int pivow = scrollX + pivh;
        
        int w = child.getWidth();
        int h = child.getHeight();
        
        int pivcow = child.getLeft() + w/2;
        
        // The distance between centers at which a child reaches the clamp, half the sum of the
        // view and child widths: 1080 when both are 1080 wide.
        float wr = (mpW + w) / 2;
        
        float rlin = (float)(pivcow - pivow);
        
        float bfin = (float)1 / wr;
        
        // With that wr, a child centered 540 px to the right of the visible center gets 0.5.
        float gfin = bfin * rlin;
        
        // Offset of the child's center from the visible center, clamped to [-1, 1].
        float fin = Math.max(-1.0f, gfin);
        fin = Math.min(1.0f, fin);
        
        // fin 0.5 gives -15 degrees with maxRotation 30; the cast drops any fraction.
        int rotation = (int) (-fin * maxRotation);
        camera.save();
        camera.rotateY(rotation);
        // The camera writes the rotation into the transformation's matrix; save and restore leave
        // the camera unrotated for the next child.
        camera.getMatrix(m);
        camera.restore();
        
        float scale;
        // Both branches equal minScale + (1 - |fin|) * scaleRange, so fin 0.5 gives 0.825 and the
        // center gives 0.9.
        if (fin > 0)
        	scale = minScale + (1 - fin) * scaleRange;
        else if (fin < 0)
        	scale = minScale + (fin + 1) * scaleRange;
        else
        	scale = minScale + scaleRange;
        
		int pivx = child.getLeft() + w / 2;
		int pivy = child.getTop() + h / 2;
    	float sx = getScrollFraction(child);
    	
    	// Slides the child by half its width times the scroll fraction: 0.5 on a 1080-wide child
    	// adds 270 px.
    	float tx = (sx) * 0.5f * w;
    	
    	// Rotation and scale both act about the child's center: the pre-translate moves the center
    	// to the origin, the post-translate moves it back, and then the slide is added.
    	m.preTranslate(-pivx, -pivy);
    	m.postScale(scale, scale);
    	m.postTranslate(pivx, pivy);
    	m.postTranslate(tx, 0);

        // Restoring to the saved count keeps the matrix from affecting any other child.
        int sc = canvas.save();
        canvas.concat(m);
        boolean ret = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(sc);
        
    	return ret;
	}
}
