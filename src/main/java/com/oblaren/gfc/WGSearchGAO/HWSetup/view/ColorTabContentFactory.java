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
        // Any tag other than "round" or "square" returns null.
        View create_my_view = null;
        if ("round".equals(tag)) {
            HwSetupColorPicker colorPicker = new HwSetupColorPicker(colorSelect.getContext(), null);
            create_my_view = colorPicker;
            // The picker starts at the colour that is currently selected.
            colorPicker.setColor(colorSelect.color);
        }
        else if ("square".equals(tag)) {
            GridView gridView = new GridView(colorSelect.getContext());
            gridView.setNumColumns(6);
            gridView.setHorizontalSpacing(colorSelect.dpToPx(8));
            gridView.setVerticalSpacing(colorSelect.dpToPx(12));
            gridView.setVerticalFadingEdgeEnabled(false);
            gridView.setAdapter(colorSelect.colorSource);

            RelativeLayout relativeLayout = new RelativeLayout(colorSelect.getContext());
            create_my_view = relativeLayout;
            // -1 is MATCH_PARENT; rules 14 and 15 centre the grid horizontally and vertically.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);

            params.addRule(14);
            params.addRule(15);
            int margin = colorSelect.dpToPx(8);
            params.setMargins(margin, colorSelect.dpToPx(12), margin, margin);
            relativeLayout.addView(gridView, params);
        }

        return (View) create_my_view;
    }
}
