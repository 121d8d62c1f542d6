/*
 * Abstract hotseat container view built on ViewGroup. It takes its Context from a LauncherEnv3,
 * which it keeps until onDestroy. Subclasses supply the item count, placement of a dropped view at
 * a cell position and data binding from a ViewCollector2. The constructor sets drawing flags so a
 * subclass can draw the container itself.
 */
package com.oblaren.launchersupport.hotseat;

import android.view.View;
import android.view.ViewGroup;

import com.oblaren.launchersupport.base.PreferenceListener;
import com.oblaren.launchersupport.base.ViewCollector2;
import com.oblaren.launchersupport.dragdrop.DropCallbacks;
import com.oblaren.launchersupport.dragdrop.DropTarget;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInteractionListener;

/**
 * 快捷栏视图
 */
public abstract class Hotseat3 extends ViewGroup implements DropCallbacks, DropTarget, PreferenceListener, ItemInteractionListener {

    /**
     * 全局变量引用
     */
    private LauncherEnv3 mLauncherEnv;

    /**
     * 获取快捷栏项目数量
     */
    public abstract int getItemCount();

    /**
     * 拖拽飞入
     */
    public abstract boolean onDropAt(View view, int cellPos);

    /**
     * 绑定数据
     */
    public abstract void bindData(ViewCollector2 viewCollector);

    /**
     * 获取全局变量
     */
    public final LauncherEnv3 getLauncherEnv() {
        // Returns null once onDestroy has run.
        return mLauncherEnv;
    }

    /**
     * 构造函数
     */
    protected Hotseat3(LauncherEnv3 env) {
        super(env.getContext());

        mLauncherEnv = env;

        // Clearing the will-not-draw flag lets ViewGroup call onDraw for this container; the
        // drawing cache is then switched off in each of its forms.
        setWillNotDraw(false);
        setBackgroundDrawable(null);
        setAlwaysDrawnWithCacheEnabled(false);
        setWillNotCacheDrawing(false);
        setDrawingCacheEnabled(false);
    }

    /**
     * 销毁全局变量引用
     */
    public void onDestroy() {
        mLauncherEnv = null;
    }
}
