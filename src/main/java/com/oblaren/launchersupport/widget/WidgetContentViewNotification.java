package com.oblaren.launchersupport.widget;

/**
 * 小组件内容视图的生命周期通知.
 */
public interface WidgetContentViewNotification {

	/**
	 * 宿主控件销毁时回调.
	 */
	void onDestroy();

	/**
	 * 宿主控件被删除时回调, 用于销毁关联资源.
	 */
	void onTrash();

}
