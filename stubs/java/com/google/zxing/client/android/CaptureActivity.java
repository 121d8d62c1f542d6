// Stand-in for the zxing Android client's CaptureActivity (as this product customised it): the
// camera preview sized by MySurfaceView, a viewfinder, and each frame of the camera stand-in decoded
// with zxing core; a code found ends the activity with the text in the extra "scan_result".
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {
    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private boolean previewing;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        cameraManager = new CameraManager(this);
        viewfinderView = new ViewfinderView(this, null);
        FrameLayout root = new FrameLayout(this);
        root.addView(new MySurfaceView(this));
        root.addView(viewfinderView);
        setContentView(root);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /** Starts the preview once the surface has its size; the first frame is decoded next. */
    public void startPreview() {
        if (previewing) {
            return;
        }
        previewing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                decode(cameraManager.takeFrame());
            }
        });
    }

    void decode(Bitmap frame) {
        if (frame == null || isFinishing()) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            setResult(RESULT_OK, new Intent().putExtra("scan_result", result.getText()));
            finish();
        } catch (NotFoundException e) {
            // No code in this frame: the viewfinder stays open.
        }
    }
}
