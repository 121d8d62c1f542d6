package com.oblaren.launchersupport.widget.innerwidget;

import android.view.View;

/**
 * 当查询到{@link android.view.View}某个子view时会触发该回调方法.
 */
interface ChildViewFoundCallback {

	/**
	 * 查找{@link android.view.View}其中的一个子view.
	 * 
	 * @param child
	 */
	void onChildViewFound(View child);

}
