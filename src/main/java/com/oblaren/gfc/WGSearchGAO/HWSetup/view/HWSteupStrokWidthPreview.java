/*
 * Shows a live preview of a handwriting stroke inside this layout. Once inflation finishes, it
 * reads the stroke type, width and color from the handwriting settings. It then adds a
 * 240dp-square path-based view when the type is 1, and a bitmap-based view otherwise.
 * setStrokeWidht forwards new widths to that view through StrokeSurface, so it must not be called
 * before onFinishInflate has run. Detaching drops the settings and clears pending messages with
 * what 0.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;

/**
 * 描边显示调试 线条粗细
 */
public class HWSteupStrokWidthPreview extends RelativeLayout {
    private GBHWSettingsManager settings;
    private View preview;
    StrokeSurface strokePreview;
    Handler mHandler = new PreviewHandler(this);
    int strokeWidthLimit = 800;

    public HWSteupStrokWidthPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePreview = null;
    }

    private void initPreview(Context context) {
        settings = new GBHWSettingsManager(context);
        int width = dpToPx(240f), height = dpToPx(240f);
        int sw = settings.getStrokeWidth();
        int color = settings.getColor();
        if (settings.getStrokeType() == 1) {
            preview = new PathStrokeView(this, context, width, height, sw,
                    color);
        }

        else {
            preview = new BitmapStrokeView(this, context, width, height, sw,
                    color);
        }
        // Both preview classes must implement StrokeSurface, or this cast throws
        // ClassCastException.
        strokePreview = (StrokeSurface) preview;

        addView(preview);
    }

    public int dpToPx(float dp) {
        final float scale = getContext().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 1.5 gives 1.5 +
        // 0.5 = 2.
        return (int) ((dp * scale) + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        settings = null;
        mHandler.removeMessages(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initPreview(getContext());

    }

    public void setStrokeWidht(int sw) {
        strokePreview.setStrokeWidht(sw);
    }

}
