/*
 * Builds the view for each color tab of a HwSetupColorSelect. The "round" tag gets a color picker
 * preset to the current color, and "square" gets a six-column palette grid backed by
 * colorSelect.colorSource.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

class ColorTabContentFactory implements TabHost.TabContentFactory {
    final HwSetupColorSelect colorSelect;

    ColorTabContentFactory(HwSetupColorSelect cs) {
        colorSelect = cs;
    }

    @Override
    public View createTabContent(String tag) {
        View create_my_view = null;
        // Any tag other than "round" or "square" leaves the result null.
        if ("round".equals(tag)) {
            HwSetupColorPicker colorPicker = new HwSetupColorPicker(colorSelect.getContext(), null);
            create_my_view = colorPicker;
            colorPicker.setColor(colorSelect.color);
        }
        else if ("square".equals(tag)) {
            GridView gridView = new GridView(colorSelect.getContext());
            gridView.setNumColumns(6);
            gridView.setHorizontalSpacing(colorSelect.dpToPx(8));
            gridView.setVerticalSpacing(colorSelect.dpToPx(12));
            gridView.setVerticalFadingEdgeEnabled(false);
            gridView.setAdapter(colorSelect.colorSource);

            // The grid is wrapped in a RelativeLayout that fills the tab and centres it, with a
            // top margin of dpToPx(12) and dpToPx(8) on the other sides, matching the grid's own
            // vertical and horizontal spacing.
            RelativeLayout relativeLayout = new RelativeLayout(colorSelect.getContext());
            create_my_view = relativeLayout;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            int margin = colorSelect.dpToPx(8);
            params.setMargins(margin, colorSelect.dpToPx(12), margin, margin);
            relativeLayout.addView(gridView, params);
        }

        return (View) create_my_view;
    }
}
