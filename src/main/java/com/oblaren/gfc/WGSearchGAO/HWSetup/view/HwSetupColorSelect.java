/*
 * Color chooser with two tabs: "square", a palette of color tiles laid out by ColorPieceAdapter,
 * and "round", the color wheel. onFinishInflate loads the three frame bitmaps shared by the tiles
 * and builds the adapter. It then calls setup() and adds both tabs with button indicators, whose
 * content comes from ColorTabContentFactory. getColor asks whichever tab is current for its color
 * and falls back to the last stored value, which setColor can also write.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TabHost;
import com.oblaren.winguo.hybrid4.R;

/**
 * 颜色选择
 */

public class HwSetupColorSelect extends TabHost {
    Bitmap baseBitmap;
    Bitmap overlayBitmap;
    Bitmap selectedBitmap;
    /**
     * Last color read or set; getColor returns it unchanged when the current tab yields nothing.
     */
    int color;

    /* 颜色 */
    int[] paletteColors = new int[] { -142240, -422101, -434661, -2741461,
            -13289671, -12479824, -664363, -870228, -11621497, -8403287,
            -5318220, -1184318, -2697772, -3035227, -7905909, -11065769,
            -2377078, -925497, -15526107, -12500671, -11774615, -7825487,
            -4935765, -1267477 };

    ColorPieceAdapter colorSource; /* 排列颜色块的布局 */
    Button squareButton;
    Button roundButton;

    public HwSetupColorSelect(Context c, AttributeSet s) {
        super(c, s);
    }

    /**
     * Rounds to the nearest pixel; mContext is the Context field inherited from View.
     */
    final int dpToPx(int dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public int getColor() {
        if ("round".equals(getCurrentTabTag())) {/* 获得当前颜色 */
            // Any exception, for example a ClassCastException if the current view is not the
            // wheel, is swallowed and leaves color as it was.
            try {
                color = ((HwSetupColorPicker) getCurrentView()).getColor();
            } catch (Exception e) {
            }
        } else {
            // With no tile selected, the previously stored color is returned.
            if (colorSource.getSelectedPiece() != null) {
                color = colorSource.getSelectedPiece().getColor();
            }
        }
        return color;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        /* 资源 */

        baseBitmap = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.wgsearch_gao_hwsetup_color_selete_frame1)).getBitmap();
        overlayBitmap = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.wgsearch_gao_hwsetup_color_selete_frame2)).getBitmap();
        selectedBitmap = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.wgsearch_gao_hwsetup_color_selete_checked)).getBitmap();

        // The adapter is created before the tabs, since the content factory built from this view
        // fills the tabs when they are added.
        colorSource = new ColorPieceAdapter(this);

        // TabHost requires setup() before addTab when it is not hosted by a TabActivity.
        setup();

        squareButton = new Button(mContext);
        // The square tab starts with dark text and the selected background, the round tab with
        // gray text and the normal one. The first tab added becomes the current tab.
        squareButton.setTextColor(0xff101010);
        squareButton.setTextSize(16);
        squareButton.setText(R.string.hwsetup_color_chromatography);
        squareButton.setBackgroundResource(R.drawable.wgsearch_gao_hwsetup_color_chromatography_selete);

        roundButton = new Button(mContext);
        roundButton.setTextColor(0xff8c8c8c);
        roundButton.setTextSize(16);
        roundButton.setText(R.string.hwsetup_color_chromatic_circle);
        roundButton.setBackgroundResource(R.drawable.wgsearch_gao_hwsetup_color_chromatic_circle_normal);

        // getColor relies on these tags, checking for "round" to pick the wheel.
        addTab(newTabSpec("square").setIndicator(squareButton).setContent(contentFactory));
        addTab(newTabSpec("round").setIndicator(roundButton).setContent(contentFactory));
        // Registered after both tabs exist, so the initial selection of the first tab does not
        // reach the listener.
        setOnTabChangedListener(tabChangeListener);
    }

    public void setColor(int c) {
        color = c;
    }

    /**
     * These field initializers run during construction, before onFinishInflate, so the factory and
     * listener exist when the tabs are added.
     */
    TabHost.TabContentFactory contentFactory = new ColorTabContentFactory(this);

    TabHost.OnTabChangeListener tabChangeListener = new ColorTabChangeListener(this);
}
