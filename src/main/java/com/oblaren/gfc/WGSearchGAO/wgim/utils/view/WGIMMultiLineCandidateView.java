/*
 * Hosts a three-child candidate area: onLayout puts child 0 as a strip across the top, child 1 as
 * a strip of the same height at the bottom, and child 2 over the whole view. The view's own size
 * comes from setWidth and setHeight rather than from measure specs. Setters store candidate
 * styling and clamp negative sizes to zero. setPageManager copies the current width, padding and
 * separator width into the page manager, so those setters must run before it. The nested BlurView
 * paints a vertical black-to-transparent gradient that can serve as either strip.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.FrameLayout;

import com.oblaren.gbime.engine.CandidatePageManager;
import com.oblaren.gbime.engine.EngineConfig;
import com.oblaren.gfc.WGSearchGAO.graphics.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.base.CandItemBgIconSet;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.base.CandItemTextColorSet;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.item.ItemClickListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.cand.item.ItemLongClickListener;

public class WGIMMultiLineCandidateView extends FrameLayout {
	private int horContentPadding;
	private int verContentPadding;
	private EngineConfig engineConfig;
	private ItemClickListener onItemClickedListener;
	private ItemLongClickListener onItemLongClickedListener;
	private int itemSeparatorWidth;
	private int ctrlSeparatorHeight;
	private DrawableSource itemSeparatorDrawable;
	private DrawableSource ctrlSeparatorDrawable;
	private CandItemBgIconSet candItemBgIconSet;
	private CandItemTextColorSet candItemTextColorSet;
	private int candItemHorContentPadding;
	private int candItemVerContentPadding;
	private float candItemFontSize;
	private Paint candItemTextPaint;
	private int lineSpace;
	private CandidatePageManager pageManager;
	int mHeight;
	private PageKeyUpdateListener nextPageKeyUpdateListener;
	private PageKeyUpdateListener prevPageKeyUpdateListener;
	int mWidth;
	int topBarHeight;

	protected WGIMMultiLineCandidateView(Context context) {
		super(context);
	}

	/**
	 * Shared by the size setters so that a negative size or padding is stored as zero.
	 */
	private final int clampNonNegative(int value) {
		return value < 0 ? 0 : value;
	}

	private final float clampFloatNonNegative(float value) {
		return value < 0.0f ? 0.0f : value;
	}

	/**
	 * Example: mWidth 720 and horContentPadding 16 give 720 - 32 = 688. Padding of more than half
	 * the width gives 0, not a negative width.
	 */
	private final int getMaxFreeWidth() {
		return clampNonNegative(this.mWidth - (this.horContentPadding * 2));
	};

	// Children: top blur, bottom blur, candidate content
	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		// Assumes at least three children, because getChildAt returns null for a missing index.
		// The top strip is topBarHeight tall.
		this.getChildAt(0).layout(0, 0, mWidth, topBarHeight);
		// The bottom strip is anchored to mHeight. Example: mHeight 400 and topBarHeight 50 place
		// it from y 350 to y 400.
		this.getChildAt(1).layout(0, mHeight - topBarHeight, mWidth, mHeight);
		this.getChildAt(2).layout(0, 0, mWidth, mHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size ignores the specs and uses the stored mWidth and mHeight, while
		// children are still measured against the parent's specs.
		this.setMeasuredDimension(mWidth, mHeight);
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	public final void setCandItemBgIconSet(CandItemBgIconSet candItemBgIconSet) {
		this.candItemBgIconSet = candItemBgIconSet;
	}

	public final void setCandItemFontSize(float value) {
		this.candItemFontSize = clampFloatNonNegative(value);
	}

	public final void setCandItemHorContentPadding(int value) {
		this.candItemHorContentPadding = clampNonNegative(value);
	}

	public final void setCandItemTextColorSet(
			CandItemTextColorSet candItemTextColorSet) {
		this.candItemTextColorSet = candItemTextColorSet;
	}

	public final void setCandItemTextPaint(Paint paint) {
		this.candItemTextPaint = null;
		this.candItemTextPaint = paint;
	}

	public final void setCandItemVerContentPadding(int value) {
		this.candItemVerContentPadding = clampNonNegative(value);
	}

	public final void setCtrlSeparatorDrawable(DrawableSource drawable) {
		this.ctrlSeparatorDrawable = null;
		this.ctrlSeparatorDrawable = drawable;
	}

	public final void setCtrlSeparatorHeight(int value) {
		this.ctrlSeparatorHeight = clampNonNegative(value);
	}

	public final void setHeight(int height) {
		this.mHeight = clampNonNegative(height);
	}

	public final void setHorContentPadding(int padding) {
		this.horContentPadding = clampNonNegative(padding);
	}

	public final void setItemSeparatorDrawable(DrawableSource drawable) {
		this.itemSeparatorDrawable = null;
		this.itemSeparatorDrawable = drawable;
	}

	public final void setItemSeparatorWidth(int width) {
		this.itemSeparatorWidth = clampNonNegative(width);
	}

	public final void setLineSpace(int value) {
		this.lineSpace = clampNonNegative(value);
	}

	public final void setNextPageKeyUpdateListener(
			PageKeyUpdateListener listener) {
		this.nextPageKeyUpdateListener = listener;
	}

	public final void setOnItemClickedListener(ItemClickListener listener) {
		this.onItemClickedListener = listener;
	}

	public final void setOnItemLongClickedListener(
			ItemLongClickListener listener) {
		this.onItemLongClickedListener = listener;
	}

	/**
	 * A null manager is ignored and the previous one is kept. The values are copied once, so a
	 * later setWidth, setHorContentPadding or setItemSeparatorWidth does not reach the manager
	 * unless this is called again. The engine config passed is whatever engineConfig holds at that
	 * moment.
	 */
	public final void setPageManager(CandidatePageManager pageManager) {
		if (pageManager != null) {
			this.pageManager = pageManager;
			this.pageManager.setMaxWidth(this.getMaxFreeWidth());
			// The multi-line area is fixed at four candidate lines per page.
			this.pageManager.setMaxLines(4);
			this.pageManager.setItemSeparatorWidth(this.itemSeparatorWidth);
			this.pageManager.setEngineConfig(this.engineConfig, null);
		}
	}

	public final void setPrevPageKeyUpdateListener(
			PageKeyUpdateListener listener) {
		this.prevPageKeyUpdateListener = listener;
	}

	public final void setVerContentPadding(int padding) {
		this.verContentPadding = clampNonNegative(padding);
	}

	public final void setWidth(int value) {
		this.mWidth = clampNonNegative(value);
	}

	/**
	 * owner must be assigned before this view is measured or drawn, because both onMeasure and
	 * onDraw read its fields.
	 */
	public static class BlurView extends View {
		WGIMMultiLineCandidateView owner;
		private String gradientPosition;
		private Paint paint = new Paint();

		public BlurView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(0);
			paint.setAntiAlias(true);
			int startY, endY;
			int[] gradiengtColor;
			// For "top", the gradient runs from opaque black at y -30 to transparent at y 20. At y
			// 0 it is 30/50 = 60% of the way, so alpha is about 40% of full. REPEAT restarts the
			// gradient past y 20 if the strip is taller.
			if (this.gradientPosition.equals("top")) {
				startY = -30;
				endY = 20;
				gradiengtColor = new int[] { 0xff000000, 0x00000000 };
			} else if (this.gradientPosition.equals("bottom")) {
				// For "bottom", the gradient runs from transparent at y 0 to opaque at y 50. Any
				// other position value returns before drawing the rectangle.
				startY = 0;
				endY = 50;
				gradiengtColor = new int[] { 0x00000000, 0xff000000 };
			} else {
				return;
			}

			Shader shader = new LinearGradient(0, startY, 0, endY,
					gradiengtColor, null, Shader.TileMode.REPEAT);
			this.paint.setShader(shader);
			// The rectangle is always owner width by topBarHeight in local coordinates, for either
			// position. Its placement on screen comes from the owner's onLayout.
			canvas.drawRect(0f, 0f, (float) owner.mWidth,
					(float) owner.topBarHeight, this.paint);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec,
				int heightMeasureSpec) {
			// Measures to the owner's full size even though onLayout then gives it only a strip.
			this.setMeasuredDimension(owner.mWidth, owner.mHeight);
		}
	}

}
