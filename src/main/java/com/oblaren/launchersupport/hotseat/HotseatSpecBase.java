/*
 * Holds one IconLayout that a subclass fills in checkIconSpec, a validity flag from the last
 * check, and a list of SpecListener callbacks. refresh runs the check and notifies listeners only
 * on success, so a failed check leaves listeners unaware and isValid false.
 */
package com.oblaren.launchersupport.hotseat;

import com.oblaren.launchersupport.utils.IconLayout;

import java.util.LinkedList;

/**
 * 快捷栏配置基础类
 */
public abstract class HotseatSpecBase {

    /**
     * 用于快捷栏图标布局的配置
     */
    private final IconLayout mIconSizeSpec = new IconLayout();

    /**
     * 配置是否有效标志位
     */
    private boolean valid;

    /**
     * 监听列表
     */
    private final LinkedList listeners = new LinkedList();

    /**
     * 检查快捷栏图标布局配置是否符合规则
     */
    protected abstract boolean checkIconSpec(IconLayout spec);

    /**
     * 获取用于快捷栏图标布局的配置
     */
    public final IconLayout getIconSizeSpec() {
        return mIconSizeSpec;
    }

    /**
     * 刷新配置数据
     */
    public final void refresh() {
        // 检查快捷栏配置，获取有效标志位
        valid = checkIconSpec(mIconSizeSpec);

        // 刷新成功
        if (valid) {
            // Entries are cast back to SpecListener; only addListener fills the raw list, so every
            // entry has that type. A listener added twice is kept twice and notified once per add.
            for (Object listener : listeners) {
                ((SpecListener) listener).onSpecChanged(this);
            }
        }
    }

    /**
     * 配置是否有效
     */
    public final boolean isValid() {
        return valid;
    }

    /**
     * 回收内存
     */
    public void trash() {
        listeners.clear();
    }

    /**
     * 添加配置变化监听器
     */
    public final void addListener(SpecListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除配置变化监听器
     */
    public final void removeListener(SpecListener listener) {
        listeners.remove(listener);
    }
}
