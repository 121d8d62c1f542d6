/*
 * Callback pair told when a view joins or leaves a RowLayoutManager's rows or anchored views.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.view.View;

/**
 * interface ViewChangeListener
 * 
 * 
 * @description
 * 视图(View)改变监听接口。
 */
public interface ViewChangeListener {
	void onViewAdded(View view);
	void onViewRemoved(View view);
}
