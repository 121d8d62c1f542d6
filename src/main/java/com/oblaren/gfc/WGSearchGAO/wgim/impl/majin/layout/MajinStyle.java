/*
 * Holds the drawables, colors, sizes, paint and default candidate strings the keyboard layout
 * reads, filled in one pass by init and released by destroy. init resolves drawables, colors and
 * string arrays by resource name through the given context, converts dp and sp sizes to pixels
 * with the display metrics, and derives row and panel sizes from the key height. The six-slot
 * state arrays hold the same loader objects as the individual fields, so the one trash call per
 * field in destroy also covers them. Fields stay null until init runs, and destroy needs init
 * first because it calls trash on every loader field.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.layout;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;
import com.oblaren.gfc.WGSearchGAO.resource.ResourceId;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.ContextProvider;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StateColors;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StateDrawableArray;
import com.oblaren.gfc.display.ResourceUtils;

/**
 * 码尖输入法样式。
 */
public final class MajinStyle
{

	/**
	 * Key backgrounds used only as entries of the state arrays built in init; none of them is
	 * reachable through a public field.
	 */
	private DrawableLoader keyNormalBg;

	private DrawableLoader keyPressedBg;

	private DrawableLoader keyFuncBg;

	private DrawableLoader keyDownBg;

	/**
	 * 单元格背景图，左。
	 */
	public DrawableLoader cellBgLeft;

	/**
	 * 单元格背景图，右。
	 */
	public DrawableLoader cellBgRight;

	/**
	 * 单元格背景图，顶。
	 */
	public DrawableLoader cellBgTop;

	/**
	 * 单元格背景图，底。
	 */
	public DrawableLoader cellBgBottom;

	/**
	 * 功能键背景图。
	 */
	public DrawableLoader funcKeyBg;

	/**
	 * 数字键区背景图。
	 */
	public DrawableLoader numKeyBg;
	
	/**
	 * 空格键背景图。
	 */
	public DrawableLoader spaceKeyBg;
	
	/**
	 * 回车键背景图。
	 */
	public DrawableLoader enterKeyBg;

	/**
	 * 候选项面板背景图。
	 */
	public DrawableLoader candidateBg;

	/**
	 * 选中的候选项背景图。
	 */
	public DrawableLoader candidateBgSelected;

	/**
	 * 候选项之间的分隔线背景图。
	 */
	public DrawableLoader candidateSepBg;

	/**
	 * 符号键背景图。
	 */
	public DrawableLoader symbolKeyBg;

	/**
	 * 上溯键背景图。
	 */
	public DrawableLoader shiftKeyBg;

	/**
	 * 候选栏功能键背景图。
	 */
	public StateDrawableArray funcKeyBgIconSet;

	/**
	 * 键盘背景图。
	 */
	public DrawableLoader keyboardBg;

	/**
	 * 功能键图标：删除、锁定（未选中、选中）、设置、隐藏、返回、空格、回车、分享。
	 */
	public DrawableLoader deleteKeyIcon;
	/**
	 * The lock key has two loaders: lockKeyIcon gets the unlock drawable and lockKeySelectedIcon
	 * the lock drawable.
	 */
	public DrawableLoader lockKeyIcon;
	public DrawableLoader lockKeySelectedIcon;
	public DrawableLoader setupKeyIcon;
	public DrawableLoader hideKeyIcon;
	public DrawableLoader returnKeyIcon;
	public DrawableLoader spaceKeyIcon;
	public DrawableLoader enterKeyIcon;
	public DrawableLoader shareKeyIcon;

	/**
	 * 键盘按键文字颜色（普通键）。
	 */
	public ResourceId keyTextColor;

	/**
	 * 键盘按键文字颜色（功能键）。
	 */
	public ResourceId keyFuncTextColor;

	/**
	 * 候选项文字颜色。
	 */
	public StateColors candidateColors;

	/**
	 * 候选项数量。
	 */
	public int candidateCount;

	/**
	 * 键盘按键文字大小。
	 */
	public float keyTextSize;

	/**
	 * 候选项文字大小。
	 */
	public float candidateTextSize;

	/**
	 * 键盘中，每个按键的高度（基准值）。
	 */
	public int keyBaseHeight;

	/**
	 * 候选项面板高度。
	 */
	public int candidateHeight;

	/**
	 * 图标与文字之间的间隔。
	 */
	public int cellGap;

	/**
	 * 图标之间的间隔。
	 */
	public int keyGap;

	/**
	 * 是否启用阴影。
	 */
	public boolean shadowEnabled;

	/**
	 * 每个按键周围的间隔（水平）。
	 */
	public int gapH;

	/**
	 * 每个按键周围的间隔（垂直）。
	 */
	public int gapV;

	/**
	 * 键盘单行的高度。
	 */
	public int rowHeight;

	/**
	 * 键盘面板的高度。
	 */
	public int panelHeight;

	/**
	 * 键盘面板的宽度。
	 */
	public int panelWidth;

	/**
	 * 候选栏功能键区的宽度。
	 */
	public int funcAreaWidth;

	/**
	 * 符号键盘中语音键所占的宽度比例。
	 */
	public float numKeyWeight;

	/**
	 * 按键、候选项内边距（水平）。
	 */
	public int horPadding;

	/**
	 * 按键、候选项内边距（首个按键、候选项）。
	 */
	public int edgePadding;

	/**
	 * 按键、候选项内边距（垂直）。
	 */
	public int verPadding;

	/**
	 * 按键、候选项的文字行间距比例。
	 */
	public float lineSpacingRatio;

	/**
	 * 文字项的状态样式列表。
	 */
	public StateDrawableArray keyLayout;

	/**
	 * 容器项的状态样式列表。
	 */
	public StateDrawableArray symbolLayout;

	/**
	 * 空格键的状态样式列表。
	 */
	public StateDrawableArray spaceLayout;

	/**
	 * 文字绘制辅助工具。
	 */
	public Paint textPaint;

	/**
	 * 系统默认的候选字。
	 */
	public String[] defaultCandidates;

	/**
	 * 系统默认的数字候选字。
	 */
	public String[] defaultNumCandidates;

	/**
	 * Must run before any MajinViewFactory method is given this style. Calling it again creates
	 * new objects for every field.
	 */
	public void init(final ContextProvider lo) {

		final Context ctx = lo.getContext();
		// These metrics drive every dp and sp conversion below and the screen-height test for the
		// key height.
		final DisplayMetrics dm = ctx.getResources().getDisplayMetrics();

		funcKeyBg = new DrawableLoader(ctx, "");
		candidateBg = new DrawableLoader(ctx, "");
		numKeyBg = new DrawableLoader(ctx, "");
		cellBgRight = new DrawableLoader(ctx, "");
		cellBgTop = new DrawableLoader(ctx, "");
		cellBgBottom = new DrawableLoader(ctx, "");
		cellBgLeft = new DrawableLoader(ctx, "");

		// The four private backgrounds are created before the state arrays that follow, because
		// each array stores the loader references passed to it; creating them later would leave
		// those slots null.
		keyNormalBg = new DrawableLoader(ctx, "");
		keyFuncBg = new DrawableLoader(ctx, "");
		keyDownBg = new DrawableLoader(ctx, "");
		keyPressedBg = new DrawableLoader(ctx, "");

		candidateSepBg = new DrawableLoader(ctx, "");
		candidateBgSelected = new DrawableLoader(ctx, "");
		symbolKeyBg = new DrawableLoader(ctx, "");

		keyboardBg = new DrawableLoader(ctx, "wgsearch_gao_majin_keyboard_bg");
		deleteKeyIcon = new DrawableLoader(ctx, "wgsearch_gao_majin_keyboard_icon_delete");
		lockKeyIcon = new DrawableLoader(ctx, "wgsearch_gao_majin_keyboard_icon_unlock");
		lockKeySelectedIcon = new DrawableLoader(ctx, "wgsearch_gao_majin_keyboard_icon_lock");
		setupKeyIcon = new DrawableLoader(ctx, "wgsearch_gao_majin_keyboard_icon_config");
		hideKeyIcon = new DrawableLoader(ctx, "wgsearch_gao_majin_keyboard_icon_sys_im");
		returnKeyIcon = new DrawableLoader(ctx, "wgsearch_gao_majin_keyboard_icon_back");
		spaceKeyIcon = new DrawableLoader(ctx, "wgsearch_gao_majin_keyboard_icon_space");
		enterKeyIcon = new DrawableLoader(ctx, "wgsearch_gao_majin_keyboard_icon_return");
		shareKeyIcon = new DrawableLoader(ctx, "wgsearch_gao_majin_keyboard_icon_share");

		spaceKeyBg = new DrawableLoader(ctx, "");
		enterKeyBg = new DrawableLoader(ctx, "");
		shiftKeyBg = new DrawableLoader(ctx, "");

		// keyLayout and symbolLayout both put keyFuncBg in their second and sixth slots, so one
		// object appears several times and destroy trashes it only once.
		keyLayout = new StateDrawableArray(
			keyNormalBg, keyFuncBg, keyNormalBg, 
			null, keyNormalBg, keyFuncBg
			);

		symbolLayout = new StateDrawableArray(
			keyDownBg, keyFuncBg, keyPressedBg, 
			null, keyDownBg, keyFuncBg
			);

		funcKeyBgIconSet = new StateDrawableArray(
			null, candidateBgSelected
			);

		spaceLayout = new StateDrawableArray(
			null, symbolKeyBg, null, 
			null, null, symbolKeyBg
			);

		keyTextColor = new ResourceId(ctx, "wgsearch_gao_majin_keyboard_text_color_normal");
		keyFuncTextColor = new ResourceId(ctx, "wgsearch_gao_majin_keyboard_text_color_function");

		ResourceId candTextColorNormal, candTextColorSelected;
		candTextColorNormal = new ResourceId(ctx, "wgsearch_gao_majin_cand_text_color_normal");
		candTextColorSelected = new ResourceId(ctx, "wgsearch_gao_majin_cand_text_color_selected");

		candidateColors = new StateColors(
			candTextColorNormal, candTextColorSelected, null,
			null, candTextColorSelected, candTextColorSelected
			);

		candidateCount = lo.getWidth();
		panelWidth = lo.getWidth();

		// SP conversion applies the user's font scale as well as density, so with density 2 and
		// scale 1, 23.6sp gives 47.2 px, kept as a float.
		keyTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 23.6f, dm);

		// 高分辨率屏幕使用稍高的按键。
		float keyH = 50.2f;
		if (dm.heightPixels >= 1000) {
			keyH = 50.8f;
		}
		// The cast truncates to whole pixels, so at density 3 on a screen 1920 px high, 50.8dp
		// gives 152.4 and is stored as 152.
		keyBaseHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, keyH, dm);

		candidateHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52f, dm);

		cellGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
		keyGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);

		shadowEnabled = true;
		gapH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
		gapV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);

		// These depend on keyBaseHeight, keyGap and gapH, so those are computed first; with
		// keyBaseHeight 100 px and keyGap and gapH 8 px, rowHeight is 100 + 16 = 116 and
		// panelHeight is 400 + 24 + 16 = 440.
		rowHeight = keyBaseHeight + 2 * keyGap;
		panelHeight = 4 * keyBaseHeight + 3 * gapH + 2 * keyGap;
		// The function area is as wide as a key is high.
		funcAreaWidth = keyBaseHeight;
		numKeyWeight = 0.25f;

		horPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
		edgePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
		verPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
		lineSpacingRatio = 0.18f;
		
		candidateTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19.2f, dm);

		// The factory passes this same Paint object to every label and candidate it builds.
		textPaint = new Paint();
		textPaint.setSubpixelText(true);
		textPaint.setAntiAlias(true);

		final ResourceId cShadow = new ResourceId(ctx, "wgsearch_gao_majin_text_color_shadow");
		// Shadow with radius 0.4, offset one pixel right and one down, in the color from cShadow.
		textPaint.setShadowLayer(0.4f , 1, 1, cShadow.get());

		// The string arrays are looked up by resource name at runtime, not through a generated
		// constant.
		defaultCandidates = ctx.getResources().getStringArray(
			ResourceUtils.getResourceId(ctx, "array", "wgsearch_gao_majin_default_candidate")
			);
		defaultNumCandidates = ctx.getResources().getStringArray(
			ResourceUtils.getResourceId(ctx, "array", "wgsearch_gao_majin_default_num_candidate")
			);
	}

	/**
	 * Needs a prior init, since every loader field is dereferenced here. Afterwards the layouts,
	 * text colors, paint and default candidates are null, so factory methods given this style
	 * would read null values.
	 */
	public final void destroy() {

		// Trashes all 27 loader fields created in init, including the private ones behind the
		// state arrays.
		keyNormalBg.trash();
		keyPressedBg.trash();
		keyFuncBg.trash();
		keyDownBg.trash();
		
		cellBgLeft.trash();
		cellBgRight.trash();
		cellBgTop.trash();
		cellBgBottom.trash();

		funcKeyBg.trash();
		numKeyBg.trash();

		spaceKeyBg.trash();
		enterKeyBg.trash();

		candidateBg.trash();
		candidateBgSelected.trash();
		candidateSepBg.trash();

		symbolKeyBg.trash();
		shiftKeyBg.trash();

		keyboardBg.trash();
		deleteKeyIcon.trash();
		lockKeyIcon.trash();
		lockKeySelectedIcon.trash();
		setupKeyIcon.trash();
		hideKeyIcon.trash();
		returnKeyIcon.trash();
		spaceKeyIcon.trash();
		enterKeyIcon.trash();
		shareKeyIcon.trash();

		keyLayout = null;
		symbolLayout = null;
		keyTextColor = null;
		keyFuncTextColor = null;

		textPaint = null;
		defaultCandidates = null;
		defaultNumCandidates = null;
	}
}
