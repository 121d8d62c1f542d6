/*
 * Hosts an input method's candidate bar as a ViewGroup that lays out only the single-line strip,
 * while it keeps the multi-line layout and a PopupWindow sized alongside it. Styling, listener and
 * icon setters pass their values to the single-line view, the multi-line view or both, so the two
 * stay consistent. Sizes are held in mWidth, mHeight, funcAreaWidth and comboMode, and the strip's
 * onMeasure reads mWidth and mHeight directly. setWidth must come before setFuncAreaWidth, because
 * the bounds check uses mWidth. Both end in setComboMode, which splits the strip width between the
 * candidates and the function area.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.oblaren.gbime.engine.CandidatePageManager;
import com.oblaren.gfc.WGSearchGAO.graphics.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.adapter.KeyIconAdapter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.res.CandItemBgIconSet;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.res.CandItemTextColorSet;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.ui.FuncKey;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.ui.ItemClickListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.ui.ItemLongClickListener;

// 组合候选项视图
public class WGIMCandidateComboView extends ViewGroup {
	// 页面管理器
	private CandidatePageManager pageManager;
	// 监听器
	private ComboListener listener;
	// 单行候选项及组合模式功能区域
	private WGIMCandidateComboView$SingleLineCandsLayout singleLineLayout;
	// 多行候选项及功能区域
	private MultiLineCandsLayout multiLineLayout;
	// 用于显示多行候选项及其功能区域的容器
	private PopupWindow multiLinePopup;

	// 是否组合模式
	boolean comboMode;
	// 功能区域宽度
	private int funcAreaWidth;
	// 组合视图的总宽度
	int mWidth;
	// 组合视图的总高度
	int mHeight;
	// 多行显示时的总高度
	int expandedHeight;

	protected WGIMCandidateComboView(Context context) {
		super(context);
	}

	// 设置功能按钮图标
	private final void setKeyIcon(FuncKey key, CandItemBgIconSet iconSet) {
		// Each call wraps the icon set in a new adapter, and every key-icon setter below goes
		// through here.
		KeyIconAdapter src = new KeyIconAdapter(iconSet);

		key.reset();
		key.setIcon(src);
	}

	// 将数值保持在非负范围
	private final int clampNonNegative(int val) {
		// Used for the width and heights: -5 becomes 0, and 120 stays 120.
		return val < 0 ? 0 : val;
	}

	/**
	 * 设置候选项文字大小
	 * 
	 * @param size
	 *            文字大小
	 */
	public void setCandItemFontSize(float size) {
		// The multi-line and single-line views get the same size, so candidates look alike in both
		// forms; colour and paint below are paired the same way.
		multiLineLayout.multiLineView.setCandItemFontSize(size);
		singleLineLayout.singleLineView.setCandItemFontSize(size);
	}

	/**
	 * 设置候选项颜色
	 * 
	 * @param set
	 *            候选项颜色
	 */
	public void setCandItemTextColorSet(CandItemTextColorSet set) {
		multiLineLayout.multiLineView.setCandItemTextColorSet(set);
		singleLineLayout.singleLineView.setCandItemTextColorSet(set);
	}

	/**
	 * 设置候选项文字画笔
	 * 
	 * @param paint
	 *            文字画笔
	 */
	public final void setCandItemTextPaint(Paint paint) {
		multiLineLayout.multiLineView.setCandItemTextPaint(paint);
		singleLineLayout.singleLineView.setCandItemTextPaint(paint);
	}

	/**
	 * 设置收缩按钮图标
	 * 
	 * @param set
	 *            按钮的背景图标集
	 */
	public final void setCollapseKeyIcon(CandItemBgIconSet set) {
		// The collapse key lives only in the multi-line layout.
		setKeyIcon(multiLineLayout.collapseKey, set);
	}

	/**
	 * 设置组合模式
	 * 
	 * @param mode
	 *            true表示显示功能区域，false表示隐藏功能区域
	 */
	public final void setComboMode(boolean mode) {
		// Stored first because the strip's onLayout reads comboMode to decide whether to place the
		// function area.
		comboMode = mode;
		if (comboMode) {
			// 显示功能区域，功能区域宽度为指定的宽度
			singleLineLayout.singleLineView.setWidth(mWidth - funcAreaWidth);
			// With mWidth 480 and funcAreaWidth 80, the candidates get 400px and the area gets
			// 80px.
			singleLineLayout.singleLineView.setFillWidth(false);
			singleLineLayout.funcArea.setWidth(funcAreaWidth);
			singleLineLayout.funcArea.setVisibility(VISIBLE);
		} else {
			// 隐藏功能区域，功能区域宽度为0
			singleLineLayout.singleLineView.setWidth(mWidth);
			// Without the area, the candidates take the full 480px with fill-width on, and the
			// area is sized 0 and hidden. The strip's onLayout also skips the area in this mode.
			singleLineLayout.singleLineView.setFillWidth(true);
			singleLineLayout.funcArea.setWidth(0);
			singleLineLayout.funcArea.setVisibility(INVISIBLE);
		}

		// Both children are asked to re-layout because their sizes may have changed, and setWidth
		// relies on this to refresh the strip.
		singleLineLayout.singleLineView.requestLayout();
		singleLineLayout.funcArea.requestLayout();
	}

	/**
	 * 设置删除按钮图标
	 * 
	 * @param set
	 *            按钮的背景图标集
	 */
	public final void setDeleteKeyIcon(CandItemBgIconSet set) {
		setKeyIcon(multiLineLayout.deleteKey, set);
	}

	/**
	 * 设置事件监听器
	 * 
	 * @param l
	 *            监听器
	 */
	public final void setEvtListener(ComboListener l) {
		listener = l;
	}

	/**
	 * 设置展开按钮图标
	 * 
	 * @param set
	 *            按钮的背景图标集
	 */
	public final void setExpandKeyIcon(CandItemBgIconSet set) {
		// The expand key belongs to the single-line strip, unlike the collapse, delete and page
		// keys, which are in the multi-line layout.
		setKeyIcon(singleLineLayout.expandKey, set);
	}

	/**
	 * 水平方向内容边距设置
	 * 
	 * @param pixels
	 *            水平方向内容边距
	 */
	public final void setFuncAreaHorContentPadding(int pixels) {
		// The padding goes to both function areas so they match.
		singleLineLayout.funcArea.setHorContentPadding(pixels);
		multiLineLayout.funcArea.setHorContentPadding(pixels);
	}

	/**
	 * 垂直方向内容边距设置
	 * 
	 * @param pixels
	 *            垂直方向内容边距
	 */
	public final void setFuncAreaVerContentPadding(int pixels) {
		singleLineLayout.funcArea.setVerContentPadding(pixels);
		multiLineLayout.funcArea.setVerContentPadding(pixels);
	}

	/**
	 * 设置功能按钮区域的宽度
	 * 
	 * @param width
	 *            区域宽度
	 */
	public final void setFuncAreaWidth(int width) {
		// 宽度范围限制
		if (width < 0 || width >= mWidth) {
			// Negative widths and any width not less than mWidth are rejected, so with mWidth 480
			// a width of 480 is ignored. While mWidth is 0 every value is ignored, so setWidth
			// must be called first.
			return;
		}

		// Stored here, then setWidth(mWidth) reapplies it to both layouts and the popup.
		funcAreaWidth = width;

		// 重新计算布局
		setWidth(mWidth);
	}

	// 候选项总高度
	public final void setHeight(int height) {
		// Only mHeight is clamped; the candidate view and the function area receive height as
		// passed.
		mHeight = clampNonNegative(height);
		singleLineLayout.singleLineView.setHeight(height);
		singleLineLayout.funcArea.setHeight(height);
	}

	/**
	 * 设置展开候选项高度
	 * 
	 * @param height
	 *            展开高度
	 */
	public final void setHeightExpanded(int height) {
		// Unlike setHeight, the clamped value is passed on to the multi-line view, its function
		// area and the popup.
		expandedHeight = clampNonNegative(height);
		multiLineLayout.multiLineView.setHeight(expandedHeight);
		multiLineLayout.funcArea.setHeight(expandedHeight);
		multiLinePopup.setHeight(expandedHeight);
	}

	/**
	 * 设置行距
	 * 
	 * @param space
	 *            行距
	 */
	public final void setLineSpace(int space) {
		// Line spacing applies only to the multi-line view.
		multiLineLayout.multiLineView.setLineSpace(space);
	}

	/**
	 * 设置展开候选项功能区的背景图片
	 * 
	 * @param d
	 *            背景图片
	 */
	public final void setMultiCandsFuncAreaBackgroundDrawable(Drawable d) {
		multiLineLayout.funcArea.setBackgroundDrawable(d);
	}

	/**
	 * 设置展开候选项功能区按钮的背景图标集
	 * 
	 * @param set
	 *            按钮的背景图标集
	 */
	public final void setMultiCandsFuncKeyBgIconSet(CandItemBgIconSet set) {
		multiLineLayout.funcArea.setKeyBgIconSet(set);
	}

	/**
	 * 设置多行候选项区域的水平方向内容边距
	 * 
	 * @param pixels
	 *            水平方向内容边距
	 */
	public void setMultiLineCandAreaHorContentPadding(int pixels) {
		multiLineLayout.multiLineView.setHorContentPadding(pixels);
	}

	// 多行候选项区域的垂直方向内容边距
	public void setMultiLineCandAreaVerContentPadding(int pixels) {
		multiLineLayout.multiLineView.setVerContentPadding(pixels);
	}

	// 多行候选项的背景图标集
	public void setMultiLineCandItemBgIconSet(CandItemBgIconSet bg) {
		multiLineLayout.multiLineView.setCandItemBgIconSet(bg);
	}

	/**
	 * 设置多行候选项的水平方向内容边距
	 * 
	 * @param pixels
	 *            水平方向内容边距
	 */
	public void setMultiLineCandItemHorContentPadding(int pixels) {
		multiLineLayout.multiLineView.setCandItemHorContentPadding(pixels);
	}

	// 多行候选项的垂直方向内容边距
	public void setMultiLineCandItemVerContentPadding(int pixels) {
		multiLineLayout.multiLineView.setCandItemVerContentPadding(pixels);
	}

	// 展开候选项区域的背景图片
	public final void setMultiLineCandsBackgroundDrawable(Drawable d) {
		// The expanded area's background is set on the popup itself rather than on a view inside
		// it.
		multiLinePopup.setBackgroundDrawable(d);
	}

	/**
	 * 设置下一页图标
	 * 
	 * @param set
	 *            按钮的背景图标集
	 */
	public final void setNextPageKeyIcon(CandItemBgIconSet set) {
		setKeyIcon(multiLineLayout.nextPageKey, set);
	}

	/**
	 * 设置项目点击监听器
	 * 
	 * @param l
	 *            监听器
	 */
	public final void setOnItemClickedListener(ItemClickListener l) {
		// One listener serves both views, so the same handler receives item clicks from either the
		// single line or the expanded list.
		multiLineLayout.multiLineView.setOnItemClickedListener(l);
		singleLineLayout.singleLineView.setOnItemClickedListener(l);
	}

	/**
	 * 设置项目长按监听器
	 * 
	 * @param l
	 *            监听器
	 */
	public final void setOnItemLongClickedListener(ItemLongClickListener l) {
		multiLineLayout.multiLineView.setOnItemLongClickedListener(l);
		singleLineLayout.singleLineView.setOnItemLongClickedListener(l);
	}

	/**
	 * 设置页面管理器
	 * 
	 * @param manager
	 *            页面管理器
	 */
	public final void setPageManager(CandidatePageManager manager) {
		pageManager = manager;
	}

	/**
	 * 设置上一页图标
	 * 
	 * @param set
	 *            按钮的背景图标集
	 */
	public final void setPrevPageKeyIcon(CandItemBgIconSet set) {
		setKeyIcon(multiLineLayout.prevPageKey, set);
	}

	public final void setSingleCandsFuncAreaBackgroundDrawable(Drawable d) {
		singleLineLayout.funcArea.setBackgroundDrawable(d);
	}

	/**
	 * 设置单行候选项功能区的背景图标集
	 * 
	 * @param set
	 *            按钮的背景图标集
	 */
	public final void setSingleCandsFuncKeyBgIconSet(CandItemBgIconSet set) {
		singleLineLayout.funcArea.setKeyBgIconSet(set);
	}

	/**
	 * 设置单行候选项区域的水平方向内容边距
	 * 
	 * @param pixels
	 *            水平方向内容边距
	 */
	public void setSingleLineCandAreaHorContentPadding(int pixels) {
		singleLineLayout.singleLineView.setHorContentPadding(pixels);
	}

	// 单行候选项区域的垂直方向内容边距
	public void setSingleLineCandAreaVerContentPadding(int pixels) {
		singleLineLayout.singleLineView.setVerContentPadding(pixels);
	}

	// 单行候选项的背景图标集
	public void setSingleLineCandItemBgIconSet(CandItemBgIconSet bg) {
		singleLineLayout.singleLineView.setCandItemBgIconSet(bg);
	}

	/**
	 * 设置单行候选项的水平方向内容边距
	 * 
	 * @param pixels
	 *            水平方向内容边距
	 */
	public void setSingleLineCandItemHorContentPadding(int pixels) {
		singleLineLayout.singleLineView.setCandItemHorContentPadding(pixels);
	}

	/**
	 * 设置单行候选项之间的分隔符
	 * 
	 * @param src
	 *            分隔符
	 */
	public final void setSingleLineCandItemSeparatorDrawable(DrawableSource src) {
		singleLineLayout.singleLineView.setItemSeparatorDrawable(src);
	}

	/**
	 * 设置单行候选项之间的分隔符宽度
	 * 
	 * @param width
	 *            分隔符宽度
	 */
	public void setSingleLineCandItemSeparatorWidth(int width) {
		singleLineLayout.singleLineView.setItemSeparatorWidth(width);
	}

	// 单行候选项的垂直方向内容边距
	public void setSingleLineCandItemVerContentPadding(int pixels) {
		singleLineLayout.singleLineView.setCandItemVerContentPadding(pixels);
	}

	/**
	 * 设置组合视图宽度
	 * 
	 * @param width
	 *            组合视图宽度
	 */
	public final void setWidth(int width) {
		// Clamps the width, then splits it for the multi-line view: 480 minus a funcAreaWidth of
		// 80 gives 400, while the popup spans the full 480.
		mWidth = clampNonNegative(width);
		multiLineLayout.multiLineView.setWidth(mWidth - funcAreaWidth);
		multiLineLayout.funcArea.setWidth(funcAreaWidth);
		multiLinePopup.setWidth(mWidth);
		// Re-running setComboMode with the current mode resizes the single-line strip to the new
		// width.
		setComboMode(comboMode);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The strip always fills the stored size, whatever bounds are passed in; the multi-line
		// layout is not positioned here.
		singleLineLayout.layout(0, 0, mWidth, mHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view's own size comes from mWidth and mHeight, not the specs, and the specs go
		// unchanged to the strip, which also sizes itself from these fields.
		setMeasuredDimension(mWidth, mHeight);
		singleLineLayout.measure(widthMeasureSpec, heightMeasureSpec);
	}
}
