/*
 * Restyles the two tab buttons of a HwSetupColorSelect whenever the tab changes, swapping their
 * text colors and their selected and normal backgrounds.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

import android.widget.TabHost;
import com.oblaren.winguo.hybrid4.R;

class ColorTabChangeListener implements TabHost.OnTabChangeListener {
    final HwSetupColorSelect colorSelect;

    ColorTabChangeListener(HwSetupColorSelect ct) {
        colorSelect = ct;
    }

    @Override
    public void onTabChanged(String tabID) {
        // Only the tag "round" highlights roundButton; every other tag, including "square",
        // highlights squareButton.
        if ("round".equals(tabID)) {
            // The two text color constants trade places between the branches, so each button
            // always has the opposite one.
            colorSelect.roundButton.setTextColor(0xFF101010);
            colorSelect.squareButton.setTextColor(0xFF8C8C8C);
            colorSelect.roundButton.setBackgroundResource(R.drawable.wgsearch_gao_hwsetup_color_chromatic_circle_selete);
            colorSelect.squareButton.setBackgroundResource(R.drawable.wgsearch_gao_hwsetup_color_chromatography_normal);
        }
        else {
            colorSelect.roundButton.setTextColor(0xFF8C8C8C);
            colorSelect.squareButton.setTextColor(0xFF101010);
            colorSelect.roundButton.setBackgroundResource(R.drawable.wgsearch_gao_hwsetup_color_chromatic_circle_normal);
            colorSelect.squareButton.setBackgroundResource(R.drawable.wgsearch_gao_hwsetup_color_chromatography_selete);
        }
    }
}
