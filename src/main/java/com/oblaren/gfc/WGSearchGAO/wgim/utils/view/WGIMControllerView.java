/*
 * ViewGroup whose children, size and placement all come from a RowLayoutManager, with an optional
 * background strip behind them. setLayout detaches the old manager and removes every child view.
 * It then attaches the new manager with this view's listener and adds the views it lists. Measure
 * and layout delegate to the manager, and without one the view measures 0x0.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;

import java.util.Iterator;
import java.util.List;

public final class WGIMControllerView extends ViewGroup {

	private ViewChangeListener listener = new ControllerViewListener(this);

	private RowLayoutManager layout = null;

	private DrawableLoader extraBgDrawable = null;
	private int extraBgHeight = 0;
	private int extraBgTop = 0;

	public WGIMControllerView(Context context) {
		super(context);
		// ViewGroup skips onDraw by default; the strip needs it.
		setWillNotDraw(false);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The strip appears only with a positive height and a loader that has a drawable.
		if (extraBgHeight <= 0) return;
		if (extraBgDrawable == null || !extraBgDrawable.hasDrawable()) return;

		final Drawable drawable = extraBgDrawable.getDrawable();
		drawable.setBounds(0, extraBgTop, getWidth(), extraBgHeight);
		drawable.draw(canvas);
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		if (layout != null) {
			layout.layout();
		}
	}

	@Override
	protected final void onMeasure(int wSpec, int hSpec) {
		if (layout != null) {
			// measure() runs before the size is read; the specs are not passed on.
			layout.measure();
			setMeasuredDimension(layout.getWidth(), layout.getHeight());
			
		} else {
			setMeasuredDimension(0, 0);
		}
	}

	public final void setExtraBgDrawable(DrawableLoader loader) {
		extraBgDrawable = loader;
	}
	
	public final void setExtraBgHeight(int height) {
		extraBgHeight = height;
	}
	
	public final void setExtraBgTop(int top) {
		extraBgTop = top;
	}

	public final void setLayout(RowLayoutManager manager) {
		if (layout != null) {
			layout.setListener(null);
			layout = null;
		}

		removeAllViews();

		if (manager != null) {
			layout = manager;
			layout.setListener(listener);

			final List views = layout.getViews();
			if (views == null || views.isEmpty()) return;

			final Iterator iter = views.iterator();
			while (iter.hasNext()) {
				final View view = (View)iter.next();
				addView(view);
			}
		}
	}

}
