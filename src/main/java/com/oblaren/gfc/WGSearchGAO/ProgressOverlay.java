/*
 * Shows and hides a single process-wide progress bar added straight to the window manager. start
 * creates and attaches the bar on first use and reuses it afterwards. stop only hides the bar, so
 * the view stays attached between uses.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class ProgressOverlay {
    /**
     * Static, so every caller shares one bar, built with the context passed to the first start
     * call.
     */
    private static ProgressBar progressBar;

    public static void start(Context context) {
        if (progressBar == null) {
            progressBar = new ProgressBar(context);
            progressBar.setProgress(25);
            progressBar.setMax(100);

            // Add progress bar to window manager.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);

            // Replaces the TYPE_APPLICATION given to the constructor, so the view is added as a
            // system alert window.
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            params.gravity = Gravity.CENTER;
            wm.addView(progressBar, params);
        }

        if (progressBar.getParent() != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public static void stop() {
        if (progressBar != null && progressBar.getParent() != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
