package com.oblaren.gfc.WGSearchGAO.search2;

import android.content.Context;

/**
 * 加载监听类
 */
public interface LoadListener {
    /**
     * 加载
     */
    public void onLoaded(Context context);
}
