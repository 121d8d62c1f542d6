/*
 * Lays out the handwriting combo view's single-line strip, with the candidate view at the left
 * edge and the function area always directly to its right. Its own size is the owner's mWidth and
 * mHeight.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import android.content.Context;
import android.view.ViewGroup;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.ui.FuncKey;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMSingleLineCandidateView;

public class WGIMHandWritingCandidateComboView$SingleLineCandsLayout extends ViewGroup {
	// 删除按钮
	FuncKey deleteKey;
	// 单行候选项控件
	WGIMSingleLineCandidateView singleLineView;
	// 右侧功能按钮区域
	FuncKeyArea funcArea;
	// 所属的组合视图
	WGIMHandWritingCandidateComboView comboView;

	protected WGIMHandWritingCandidateComboView$SingleLineCandsLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// 底层是候选项控件
		singleLineView.layout(0, 0, singleLineView.getMeasuredWidth(),
				singleLineView.getMeasuredHeight());

		// 功能区域在右侧
		funcArea.layout(singleLineView.getRight(), 0, singleLineView
				.getRight()
				+ funcArea.getMeasuredWidth(), funcArea.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Ignores the incoming specs for its own size, so an owner set to 480 by 60 measures as
		// 480 by 60 whatever the parent offers.
		setMeasuredDimension(comboView.mWidth, comboView.mHeight);
		measureChildren(widthSpec, heightSpec);
	}
}
