/*
 * Lays out the single-line candidate strip of the combo view and takes its own size from the
 * owner's mWidth and mHeight instead of the measure specs. The candidate view sits at the left
 * edge, and the function area follows it only in combo mode.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import android.content.Context;
import android.view.ViewGroup;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.ui.FuncKey;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMSingleLineCandidateViewEx;

public class WGIMCandidateComboView$SingleLineCandsLayout extends ViewGroup {
	// 所属的组合视图
	WGIMCandidateComboView comboView;
	// 右侧功能按钮区域
	FuncKeyArea funcArea;
	// 展开按钮
	FuncKey expandKey;
	// 单行候选项控件
	WGIMSingleLineCandidateViewEx singleLineView;

	protected WGIMCandidateComboView$SingleLineCandsLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// 底层是候选项控件
		singleLineView.layout(0, 0, singleLineView.getMeasuredWidth(),
				singleLineView.getMeasuredHeight());

		// 当前处于组合模式的时候，功能区域在右侧
		if (comboView.comboMode) {
			// A candidate view 400px wide puts the function area at x=400, ending at 400 plus the
			// area's measured width.
			funcArea.layout(singleLineView.getRight(), 0, singleLineView
					.getRight()
					+ funcArea.getMeasuredWidth(), funcArea
					.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(comboView.mWidth, comboView.mHeight);
		measureChildren(widthSpec, heightSpec);
	}
}
