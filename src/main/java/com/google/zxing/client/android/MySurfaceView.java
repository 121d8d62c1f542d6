/*
 * Sizes a camera preview surface from the camera resolution and the available area, keeping the
 * camera's aspect ratio. The first successful onMeasure inside CaptureActivity caches the size in
 * surfaceSize, reports it through setRealResolution and calls startPreview. Later passes reuse the
 * cached size.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import com.google.zxing.client.android.camera.CameraManager;

public class MySurfaceView extends SurfaceView {
    /**
     * A width of -1 means no size has been computed yet, and a positive width selects the cached
     * branch.
     */
    Point surfaceSize = new Point(-1, -1);

    public MySurfaceView(Context context) {
        super(context);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (surfaceSize.x < 0 && getContext() instanceof CaptureActivity) {
            CaptureActivity activity = ((CaptureActivity) getContext());
            CameraManager manager = activity.getCameraManager();
            if (manager != null) {
                Point camSize = manager.getCameraResolution();
                Point screenSize = manager.getScreenResolution();
                if (camSize != null) {
                    ViewfinderView finderView = activity.getViewfinderView();
                    if (finderView != null) {
                        // Once the viewfinder has a positive height, that height replaces the
                        // screen height as the height of the area.
                        int finderHeight = finderView.getHeight();
                        if (finderHeight > 0)
                            screenSize.y = finderHeight;
                    }

                    // Fit the camera preview into the available area, keeping its aspect ratio
                    float cur = (float) (camSize.y) / camSize.x;
                    float max = (float) screenSize.x / screenSize.y;
                    Log.e("View", "h:" + MeasureSpec.getSize(heightMeasureSpec));
                    Log.e("View", "x:" + screenSize.x + ",y:" + screenSize.y);
                    // Example: a 1920x1080 camera (cur 0.5625) in a 1080x2400 area (max 0.45)
                    // keeps the height at 2400 and gets width 1080*2400/1920 = 1350. In a
                    // 1080x1600 area (max 0.675) the next branch gives width 1080 and height
                    // 1080*1920/1080 = 1920. One side matches the area, and the other follows the
                    // camera ratio, multiplying before the integer division.
                    if (max < cur) {
                        surfaceSize.x = camSize.y * screenSize.y / camSize.x;
                        surfaceSize.y = screenSize.y;
                    } else if (max > cur) {
                        surfaceSize.y = screenSize.x * camSize.x/camSize.y;
                        surfaceSize.x = screenSize.x;
                    } else {
                        surfaceSize.x = screenSize.x;
                        surfaceSize.y = screenSize.y;
                    }
                    manager.setRealResolution(surfaceSize.x, surfaceSize.y);
                    // The parent's modes are kept but paired with the computed sizes, and
                    // setMeasuredDimension then forces the exact size.
                    int widthSpec = MeasureSpec.makeMeasureSpec(surfaceSize.x, MeasureSpec.getMode(widthMeasureSpec));
                    int heightSpec = MeasureSpec.makeMeasureSpec(surfaceSize.y, MeasureSpec.getMode(heightMeasureSpec));
                    super.onMeasure(widthSpec, heightSpec);
                    setMeasuredDimension(surfaceSize.x, surfaceSize.y);
                    // Returning skips the final super call, which would overwrite this
                    // measurement.
                    activity.startPreview();
                    return;
                }
            }
        } else if (surfaceSize.x > 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(surfaceSize.x, MeasureSpec.getMode(widthMeasureSpec));
            int heightSpec = MeasureSpec.makeMeasureSpec(surfaceSize.y, MeasureSpec.getMode(heightMeasureSpec));
            super.onMeasure(widthSpec, heightSpec);
            return;
        } else {
            Log.e("View", "fuck here");
        }
        // Reached when the host, manager or camera resolution is not ready. surfaceSize stays -1,
        // so a later pass retries the computation.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
