/*
 * Builds and owns the input panel's views: a keyboard in a row layout hosted by a controller view,
 * and two candidate strips with toolbars, each of which can be inserted as a new top row and
 * removed again. setup must run first, because every other method dereferences fields it assigns.
 * Screens drive the panel by setting listeners, swapping the keyboard's cell layout, and showing
 * or hiding the candidate rows.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.ContextProvider;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.layout.MajinStyle;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.LineBreaker;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StateDrawableArray;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.CellLayout;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.RowLayoutManager;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMControllerView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMKeyboardView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMSingleLineCandidateViewEx;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMToolbarView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo.ComboListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo.WGIMCandidateComboViewEx;

public final class MajinViewLayout {
	private WGIMToolbarView comboToolbar;
	private WGIMToolbarView singleLineToolbar;
	private WGIMCandidateComboViewEx comboCandidates;

	private WGIMSingleLineCandidateViewEx singleLineCandidates;
	private WGIMKeyboardView keyboard;
	private WGIMControllerView controllerView;

	private RowLayoutManager layout;
	/**
	 * Full function-area width from the style, kept so that setFuncKeyEnabled can restore it after
	 * zeroing it.
	 */
	private int funcAreaWidth;

	/**
	 * Sizes every strip to the panel width and one key-base height. The keyboard starts as the
	 * only row; candidate rows are added later by the show methods.
	 */
	public final void setup(ContextProvider host, MajinStyle config) {
		final Context context = host.getContext();
		context.getResources().getDisplayMetrics();
		funcAreaWidth = config.funcAreaWidth;

		// 创建候选项功能键工具栏
		comboToolbar = new WGIMToolbarView(context);
		comboToolbar.setWidth(config.panelWidth);
		comboToolbar.setHeight(config.keyBaseHeight);
		comboToolbar.setHorContentPadding(4);

		// 创建单行候选项工具栏
		singleLineToolbar = new WGIMToolbarView(context);
		singleLineToolbar.setWidth(config.panelWidth);
		singleLineToolbar.setHeight(config.keyBaseHeight);

		singleLineToolbar.setHorContentPadding(4);

		// 创建候选项联想视图
		comboCandidates = new WGIMCandidateComboViewEx(context);
		comboCandidates.setWidth(config.panelWidth);
		comboCandidates.setFuncAreaWidth(funcAreaWidth);
		comboCandidates.setHeight(config.keyBaseHeight);

		comboCandidates.setBackgroundDrawable(config.candidateBg.getDrawable());
		comboCandidates.setSingleCandsFuncKeyBgIconSet(config.funcKeyBgIconSet);

		comboCandidates.setCandItemTextColorSet(config.candidateColors);
		comboCandidates.setCandItemFontSize(config.keyTextSize);
		comboCandidates.setCandItemTextPaint(config.textPaint);

		comboCandidates.setSingleLineCandItemHorContentPadding(12);
		comboCandidates.setSingleLineCandItemVerContentPadding(4);

		comboCandidates.setSingleLineCandAreaHorContentPadding(4);
		comboCandidates.setSingleLineCandAreaVerContentPadding(4);

		comboCandidates.setSingleLineCandItemSeparatorWidth(0);
		comboCandidates.setSingleLineDeleteKeyIcon(new StateDrawableArray(
				config.deleteKeyIcon,
				config.deleteKeyIcon,
				null
		));

		// 创建单行候选项视图
		singleLineCandidates = new WGIMSingleLineCandidateViewEx(context);
		singleLineCandidates.setWidth(config.panelWidth);
		singleLineCandidates.setHeight(config.keyBaseHeight);

		singleLineCandidates.setBackgroundDrawable(config.candidateBg.getDrawable());
		singleLineCandidates.setCandItemTextColorSet(config.candidateColors);
		singleLineCandidates.setCandItemFontSize(config.keyTextSize);
		singleLineCandidates.setCandItemTextPaint(config.textPaint);

		singleLineCandidates.setCandItemHorContentPadding(12);
		singleLineCandidates.setCandItemVerContentPadding(4);

		singleLineCandidates.setHorContentPadding(4);
		singleLineCandidates.setVerContentPadding(4);
		singleLineCandidates.setItemSeparatorWidth(0);
		singleLineCandidates.setCompact(true);

		// 创建候选键盘视图
		keyboard = new WGIMKeyboardView(context);
		keyboard.setBackgroundDrawable(config.keyboardBg.getDrawable());

		// 组装界面:候选项+键盘
		layout = new RowLayoutManager(config.panelWidth);
		layout.addRow(0,LayoutParams.MATCH_PARENT);
		layout.addViewToLastRow(keyboard);

		// 创建“浮动”系统控件视图
		controllerView = new WGIMControllerView(host.getContext());
		controllerView.setLayout(layout);
	}

	/**
	 * Reloads candidates from the given page manager on every call, but inserts the toolbar row
	 * only when the candidate view is not yet in the layout, so repeated calls never stack extra
	 * rows.
	 */
	public final void showComboCandidates(LineBreaker controller) {
		comboCandidates.setPageManager(controller);
		comboCandidates.reload();

		if (!layout.containsView(comboCandidates)) {
			layout.addRowFirst(0,LayoutParams.MATCH_PARENT);
			layout.addViewToFirstRow(comboToolbar);
			// The candidate view is added by passing the toolbar to addView, not through another
			// addRow call.
			layout.addView(comboCandidates, comboToolbar);
		}
	}

	public final void setComboItemClickListener(ItemListener listener) {
		comboCandidates.setOnItemClickedListener(listener);
	}

	public final void setComboItemLongClickListener(ItemFilter listener) {
		comboCandidates.setOnItemLongClickedListener(listener);
	}

	public final void setKeyClickListener(KeyListener listener) {
		keyboard.setOnKeyClickedListener(listener);
	}

	public final void setKeyLongClickListener(KeyFilter listener) {
		keyboard.setOnKeyLongClickedListener(listener);
	}

	public final void setComboEvtListener(ComboListener listener) {
		comboCandidates.setEvtListener(listener);
	}

	/**
	 * Swaps the whole key grid, then invalidates so that the keyboard redraws with it.
	 */
	public final void setKeyboardLayout(CellLayout data) {
		keyboard.setKeyboardLayout(data, true);
		keyboard.invalidate();
	}

	/**
	 * The index is passed straight through; bounds are left to the candidate views.
	 */
	public final SizedItem getComboKey(int index) {
		return comboCandidates.getCandidate(index);
	}

	public final SizedItem getSingleLineKey(int index) {
		return singleLineCandidates.getCandidateView(index);
	}

	/**
	 * Same insert-once pattern as showComboCandidates, using the single-line toolbar and view.
	 */
	public final void showSingleLineCandidates(LineBreaker controller) {
		singleLineCandidates.setPageManager(controller);
		singleLineCandidates.reload();

		if (!layout.containsView(singleLineCandidates)) {
			layout.addRowFirst(0,LayoutParams.MATCH_PARENT);
			layout.addViewToFirstRow(singleLineToolbar);
			layout.addView(singleLineCandidates, singleLineToolbar);
		}
	}

	public final void setSingleLineItemClickListener(ItemListener listener) {
		singleLineCandidates.setOnItemClickedListener(listener);
	}

	public final void setSingleLineItemLongClickListener(ItemFilter listener) {
		singleLineCandidates.setOnItemLongClickedListener(listener);
	}

	/**
	 * Only redraws the given key's button; SymbolKeyboardBase calls it after changing the lock
	 * key's selected state.
	 */
	public final void sendKey(KeyItem item) {
		keyboard.invalidateButton(item);
	}

	/**
	 * Sets fixed strings, clears any loaded candidates, and then inserts the combo row if it is
	 * absent; SymbolKeyboardBase passes the style's default strings here when it enters.
	 */
	public final void showDefaultCandidates(final String[] info) {
		comboCandidates.setDefaultCandidateStrs(info);
		comboCandidates.clearCandidates();
		if (!layout.containsView(comboCandidates)) {
			layout.addRowFirst(0,LayoutParams.MATCH_PARENT);
			layout.addViewToFirstRow(comboToolbar);
			layout.addView(comboCandidates, comboToolbar);
		}
	}

	/**
	 * Only the keyboard gets an explicit trash call; the other fields are simply dropped. After
	 * this, methods that touch layout or the combo view must not be called, since those fields are
	 * null.
	 */
	public final void destroy() {
		comboToolbar = null;
		comboCandidates = null;

		if (keyboard != null) {
			keyboard.trash();
			keyboard = null;
		}

		controllerView = null;
		layout = null;
	}

	/**
	 * Removes the first row together with the view, to match show, which inserted the combo row at
	 * the top; when the view is absent, nothing changes.
	 */
	public final void hideComboCandidates() {
		if (layout.containsView(comboCandidates)) {
			layout.removeView(comboCandidates);
			layout.removeFirstRow();
		}
	}

	/**
	 * Membership in the layout is the only shown or hidden state; no separate flag is kept.
	 */
	public final boolean isComboShown() {
		return layout.containsView(comboCandidates);
	}

	public final void hideSingleLineCandidates() {
		if (layout.containsView(singleLineCandidates)) {
			layout.removeView(singleLineCandidates);
			layout.removeFirstRow();
		}
	}

	public final boolean isSingleLineShown() {
		return layout.containsView(singleLineCandidates);
	}

	public final View getView() {
		return controllerView;
	}

	/**
	 * Passed straight to the combo view; SymbolKeyboardBase turns it off when it enters.
	 */
	public final void setComboMode(boolean mode) {
		comboCandidates.setComboMode(mode);
	}

	/**
	 * Disabling zeroes the function-area width and turns off the single-line function key;
	 * enabling restores the width saved from the style in setup, so a style width of 60 goes to 0
	 * and back to 60.
	 */
	public final void setFuncKeyEnabled(boolean enabled) {
		if (enabled) {
			comboCandidates.setFuncAreaWidth(funcAreaWidth);
		} else {
			comboCandidates.setFuncAreaWidth(0);
		}
		comboCandidates.setSingleLineFuncKeyEnable(enabled);
	}
}
