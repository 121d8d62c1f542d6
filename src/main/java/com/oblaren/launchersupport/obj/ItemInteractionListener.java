package com.oblaren.launchersupport.obj;

import android.view.View;

/**
 * 单元交互监听器
 */
public interface ItemInteractionListener {

    /**
     * 处理点击事件
     */
    void onItemClicked(View view);

    /**
     * 处理长点击事件
     */
    boolean onItemLongClicked(View view);

    /**
     * 处理拖拽触发事件
     */
    boolean onItemDragStarted(View view);

    /**
     * 添加单元视图；save 为 true 时同时更新其位置并保存到数据库
     */
    boolean addItem(View view, boolean save);
}
