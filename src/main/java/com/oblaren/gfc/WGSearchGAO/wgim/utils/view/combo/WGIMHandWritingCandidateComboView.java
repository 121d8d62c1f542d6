/*
 * Hosts a handwriting candidate bar as a ViewGroup that lays out one single-line strip, made of
 * the candidate view and a function area that always stays visible. Setters pass styling, padding
 * and listeners to the candidate view or the function area. Sizes are held in mWidth, mHeight and
 * funcAreaWidth, which the strip's onMeasure reads directly. setComboMode pushes the widths to the
 * children and swaps the delete key between the stored delete icon (enabled) and the stored expand
 * icon (disabled), so setWidth, setFuncAreaWidth and both icon setters should run before it.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.oblaren.gfc.WGSearchGAO.graphics.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.adapter.KeyIconAdapter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.res.CandItemBgIconSet;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.res.CandItemTextColorSet;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.ui.FuncKey;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.ui.ItemClickListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.ui.ItemLongClickListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.ui.OnKeyClickedListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.base.ui.OnKeyLongClickedListener;

// 手写组合候选项视图
public class WGIMHandWritingCandidateComboView extends ViewGroup {
	// 组合视图的总高度
	int mHeight;
	// 组合视图的总宽度
	int mWidth;
	// 组合模式下删除按钮位置显示的图标
	private CandItemBgIconSet expandKeyIcon;
	// 删除按钮图标
	private CandItemBgIconSet deleteKeyIcon;
	// 单行候选项及功能区域
	private WGIMHandWritingCandidateComboView$SingleLineCandsLayout singleLineLayout;
	// 功能区域宽度
	private int funcAreaWidth;
	// 是否组合模式
	private boolean comboMode;

	protected WGIMHandWritingCandidateComboView(Context context) {
		super(context);
	}

	// 设置功能按钮图标
	private final void setKeyIcon(FuncKey key, CandItemBgIconSet iconSet) {
		// Each call wraps the set in a new adapter; setComboMode and setDeleteKeyIcon both go
		// through here.
		KeyIconAdapter src = new KeyIconAdapter(iconSet);

		key.reset();
		key.setIcon(src);
	}

	// 将数值保持在非负范围
	private final int clampNonNegative(int val) {
		// For example, -20 becomes 0 and 60 stays 60.
		return val < 0 ? 0 : val;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The strip fills the stored size whatever bounds the parent passes.
		singleLineLayout.layout(0, 0, mWidth, mHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view's own size ignores the specs, which go unchanged to the strip.
		setMeasuredDimension(mWidth, mHeight);
		singleLineLayout.measure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 设置候选项文字大小
	 * 
	 * @param size
	 *            文字大小
	 */
	public void setCandItemFontSize(float size) {
		// Text style setters reach only the candidate view, because this class has no multi-line
		// view.
		singleLineLayout.singleLineView.setCandItemFontSize(size);
	}

	/**
	 * 设置候选项颜色
	 * 
	 * @param set
	 *            候选项颜色
	 */
	public void setCandItemTextColorSet(CandItemTextColorSet set) {
		singleLineLayout.singleLineView.setCandItemTextColorSet(set);
	}

	/**
	 * 设置候选项文字画笔
	 * 
	 * @param paint
	 *            文字画笔
	 */
	public void setCandItemTextPaint(Paint paint) {
		singleLineLayout.singleLineView.setCandItemTextPaint(paint);
	}

	/**
	 * 设置组合模式
	 * 
	 * @param mode
	 *            true时删除按钮显示展开图标并禁用，false时显示删除图标并启用
	 */
	public final void setComboMode(boolean mode) {
		comboMode = mode;
		// Widths are applied in both modes: with mWidth 480 and funcAreaWidth 80, the candidates
		// get 400px and the area gets 80px, and the area stays visible.
		singleLineLayout.singleLineView.setWidth(mWidth - funcAreaWidth);
		singleLineLayout.funcArea.setWidth(funcAreaWidth);
		singleLineLayout.funcArea.setVisibility(VISIBLE);
		if (comboMode) {
			// In combo mode the delete key shows the expand icon last stored by setExpandKeyIcon
			// and is disabled.
			setKeyIcon(singleLineLayout.deleteKey, expandKeyIcon);
			singleLineLayout.deleteKey.enable(false);
		} else {
			// Otherwise the stored delete icon comes back and the key is enabled again.
			setKeyIcon(singleLineLayout.deleteKey, deleteKeyIcon);
			singleLineLayout.deleteKey.enable(true);
		}

		// Re-layout is requested so the new widths and icon take effect.
		singleLineLayout.singleLineView.requestLayout();
		singleLineLayout.funcArea.requestLayout();
	}

	/**
	 * 设置删除按钮的键值
	 * 
	 * @param code
	 *            键值
	 */
	public final void setDeleteKeyCode(int code) {
		singleLineLayout.deleteKey.setKeyCode(code);
	}

	/**
	 * 设置删除按钮图标
	 * 
	 * @param set
	 *            按钮的背景图标集
	 */
	public final void setDeleteKeyIcon(CandItemBgIconSet set) {
		// Applied at once and also kept, so setComboMode(false) can restore it after the expand
		// icon has replaced it.
		setKeyIcon(singleLineLayout.deleteKey, set);
		deleteKeyIcon = set;
	}

	// 该视图不使用事件监听器
	public final void setEvtListener(ComboListener l) {
	}

	/**
	 * 设置展开按钮图标
	 * 
	 * @param set
	 *            按钮的背景图标集
	 */
	public final void setExpandKeyIcon(CandItemBgIconSet set) {
		// Only stored; it appears on the delete key the next time setComboMode(true) runs.
		expandKeyIcon = set;
	}

	/**
	 * 水平方向内容边距设置
	 * 
	 * @param pixels
	 *            水平方向内容边距
	 */
	public final void setFuncAreaHorContentPadding(int pixels) {
		singleLineLayout.funcArea.setHorContentPadding(pixels);
	}

	/**
	 * 垂直方向内容边距设置
	 * 
	 * @param pixels
	 *            垂直方向内容边距
	 */
	public final void setFuncAreaVerContentPadding(int pixels) {
		singleLineLayout.funcArea.setVerContentPadding(pixels);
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
			// Negative widths and widths not less than mWidth are dropped, so while mWidth is 0
			// nothing is accepted and setWidth must come first.
			return;
		}

		funcAreaWidth = width;

		// setWidth here only stores the clamped width, so the new function-area width reaches the
		// children when setComboMode next runs.
		setWidth(mWidth);
	}

	// 候选项总高度
	public final void setHeight(int height) {
		// Only mHeight is clamped; the children receive height as passed.
		mHeight = clampNonNegative(height);
		singleLineLayout.singleLineView.setHeight(height);
		singleLineLayout.funcArea.setHeight(height);
	}

	// 删除按钮点击监听器
	public void setOnDeleteKeyClickedListener(OnKeyClickedListener l) {
		// Registered on the function area rather than on the delete key itself.
		singleLineLayout.funcArea.setOnKeyClickedListener(l);
	}

	// 删除按钮长按监听器
	public void setOnDeleteKeyLongClickedListener(OnKeyLongClickedListener l) {
		// Routed the same way as the click listener.
		singleLineLayout.funcArea.setOnKeyLongClickedListener(l);
	}

	/**
	 * 设置项目点击监听器
	 * 
	 * @param l
	 *            监听器
	 */
	public final void setOnItemClickedListener(ItemClickListener l) {
		singleLineLayout.singleLineView.setOnItemClickedListener(l);
	}

	/**
	 * 设置项目长按监听器
	 * 
	 * @param l
	 *            监听器
	 */
	public final void setOnItemLongClickedListener(ItemLongClickListener l) {
		singleLineLayout.singleLineView.setOnItemLongClickedListener(l);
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

	// 单行候选项区域的水平方向内容边距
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

	// 单行候选项的水平方向内容边距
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
		// Only the field changes: no child is resized and no layout is requested until
		// setComboMode runs.
		mWidth = clampNonNegative(width);
	}
}
