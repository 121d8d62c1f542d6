// Stand-in for the zxing Android client's CameraManager (a device): a 640x480 camera whose frames
// are the image handed to setFrameSource.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;

public final class CameraManager {
    private static Bitmap frameSource;

    private final Point cameraResolution = new Point(640, 480);
    private final Point screenResolution;
    private final Point realResolution = new Point();

    public CameraManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** The image the camera sees from now on; null for none. */
    public static void setFrameSource(Bitmap image) {
        frameSource = image;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    /** The size the preview surface was given. */
    public void setRealResolution(int width, int height) {
        realResolution.set(width, height);
    }

    public Bitmap takeFrame() {
        return frameSource;
    }
}
