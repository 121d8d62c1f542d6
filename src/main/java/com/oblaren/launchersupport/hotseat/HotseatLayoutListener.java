/*
 * Bridges ScreenLayout change events to an IconLayoutHotseat: each layout change re-runs the
 * hotseat's refresh, which recomputes its icon geometry and notifies spec listeners only when the
 * result is valid.
 */
package com.oblaren.launchersupport.hotseat;

import com.oblaren.launchersupport.screen.LayoutListener;
import com.oblaren.launchersupport.screen.ScreenLayout;

/**
 * Screen配置变动监听器
 */
class HotseatLayoutListener implements LayoutListener {

    /**
     * 所属的快捷栏配置
     */
    final IconLayoutHotseat hotseat;

    /**
     * 构造函数
     */
    HotseatLayoutListener(IconLayoutHotseat iconLayout) {
        hotseat = iconLayout;
    }

    /***************************************** 实现 LayoutListener *****************************************/

    /**
     * Screen配置变动时回调
     */
    @Override
    public void onLayoutChanged(ScreenLayout spec) {

        // 刷新图标布局配置
        hotseat.refresh();
    }
}
