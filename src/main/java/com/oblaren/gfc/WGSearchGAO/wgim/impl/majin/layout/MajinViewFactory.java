package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.layout;

import com.oblaren.gfc.WGSearchGAO.res.DrawableLoader;
import com.oblaren.gfc.WGSearchGAO.res.ResourceId;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.state.StateDrawableArray;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.item.ContainerItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.item.ItemListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.item.StringItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.drawable.KeyIconDrawable;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.drawable.TextDrawable;

/**
 * 码尖键盘，视图创建工厂。
 */
public final class MajinViewFactory
{

	private MajinViewFactory() {
		//NO PUBLIC CONSTRUCTOR.
	}

	//create a icon item.
	public static final ContainerItem createKey(
		final MajinStyle style, final DrawableLoader drawable, final int layoutId
		)
	{
		final StateDrawableArray array = new StateDrawableArray(
			drawable, drawable
		);
		return createKeyRow(style, array, layoutId);
	}

	public static final ContainerItem createKeyRow(
		final MajinStyle style, final StateDrawableArray array, final int layoutId
		)
	{
		assert(style != null);
		assert(array != null);

		final KeyIconDrawable icon = new KeyIconDrawable(array);
		final ContainerItem item = new ContainerItem(style.symbolLayout);

		item.setHorContentPadding(style.horPadding);
		item.setVerContentPadding(style.verPadding);

		item.setLayoutId(layoutId);
		item.addChild(icon);

		return item;
	}

	public static final ContainerItem createLabel(
		final MajinStyle style, final String text,
		final ResourceId textColor, final int layoutId
		)
	{
		assert(style != null);

		final TextDrawable label = new TextDrawable(text);
		label.setHorAlignment(0);
		label.setVerAlignment(0);
		label.setTextColor(textColor);

		label.setTextSize(style.candidateTextSize);
		label.setPaint(style.textPaint);

		final ContainerItem item = new ContainerItem(style.symbolLayout);
		item.setHorContentPadding(style.horPadding - 2);
		item.setVerContentPadding(style.verPadding);

		item.setLayoutId(layoutId);
		item.addChild(label);

		return item;
	}

	public static final StringItem createCandidate(
		final MajinStyle style, final String text, 
		final ItemListener listener, final int layoutId
		)
	{
		assert(style != null);

		final StringItem item = new StringItem(style.keyLayout, listener, text);
		item.setHorContentPadding(style.edgePadding);
		item.setVerContentPadding(style.verPadding);

		item.setLayoutId(layoutId);
		item.setTextColor(style.keyTextColor);
		item.setPaint(style.textPaint);

		item.setTextSize(style.candidateTextSize);

		return item;
	}
}
