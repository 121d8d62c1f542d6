package com.oblaren.launchersupport.hotseat;

/**
 * 快捷栏配置变化监听器
 */
public interface SpecListener {

    /**
     * 快捷栏配置变化在监听到Spec变化时回调
     */
    void onSpecChanged(HotseatSpecBase spec);
}
