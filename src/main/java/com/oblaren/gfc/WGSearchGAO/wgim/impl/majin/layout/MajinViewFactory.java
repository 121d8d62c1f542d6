/*
 * Builds key, label and candidate items from a MajinStyle, copying its paddings, paint, text
 * colors and text sizes onto each new item and tagging it with the caller's key code. Icon keys
 * and plain labels sit in a ContainerItem over the style's symbolLayout, while symbol labels and
 * candidates draw their own text over keyLayout. The style must be initialized and not yet
 * destroyed when these methods run.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.layout;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;
import com.oblaren.gfc.WGSearchGAO.resource.ResourceId;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StateDrawableArray;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ContainerItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SourceTextItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.StringItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.buttons.KeyIconDrawable;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.buttons.TextButton;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.TextItem;

/**
 * 码尖键盘，视图创建工厂。
 */
public final class MajinViewFactory
{

	/**
	 * Private, so the class is used only through its static builders.
	 */
	private MajinViewFactory() {
		//NO PUBLIC CONSTRUCTOR.
	}

	//create a icon item.
	public static final ContainerItem createKey(
		final MajinStyle style, final DrawableLoader drawable, final int layoutId
		)
	{
		// Both slots get the same drawable, which turns a single icon into the state array that
		// createKeyRow takes.
		final StateDrawableArray array = new StateDrawableArray(
			drawable, drawable
		);
		return createKeyRow(style, array, layoutId);
	}

	public static final ContainerItem createKeyRow(
		final MajinStyle style, final StateDrawableArray array, final int layoutId
		)
	{
		// These checks only run when assertions are enabled; otherwise a null style fails with
		// NullPointerException as soon as its fields are read.
		assert(style != null);
		assert(array != null);

		final KeyIconDrawable icon = new KeyIconDrawable(array);
		final ContainerItem item = new ContainerItem(style.symbolLayout);

		item.setHorContentPadding(style.horPadding);
		item.setVerContentPadding(style.verPadding);

		item.setKeyCode(layoutId);
		item.addChild(icon);

		return item;
	}

	public static final ContainerItem createLabel(
		final MajinStyle style, final String text,
		final ResourceId textColor, final int layoutId
		)
	{
		assert(style != null);

		final TextButton label = new TextButton(text);
		label.setHorAlignment(0);
		label.setVerAlignment(0);
		label.setColorSupplier(textColor);

		label.setMinTextSize(style.candidateTextSize);
		label.setPaint(style.textPaint);

		final ContainerItem item = new ContainerItem(style.symbolLayout);
		// Two pixels less horizontal padding than icon keys get, which leaves the text slightly
		// more room.
		item.setHorContentPadding(style.horPadding - 2);
		item.setVerContentPadding(style.verPadding);

		item.setKeyCode(layoutId);
		item.addChild(label);

		return item;
	}

	/**
	 * A symbol key: its text is drawn on the key layout and sits on the baseline of the
	 * preceding label of its row, when there is one.
	 */
	public static final SizedItem createLabel(
		final MajinStyle style, final String text,
		final SizedItem preceding, final int layoutId
		)
	{
		assert(style != null);

		final SourceTextItem item = new SourceTextItem(style.keyLayout, preceding, new TextItem(text), 1, 1);
		item.setHorContentPadding(style.horPadding);
		item.setVerContentPadding(style.verPadding);

		item.setKeyCode(layoutId);
		item.setColorSupplier(style.keyTextColor);
		item.setPaint(style.textPaint);

		// Symbol keys use the larger key text size, while plain labels and candidates use
		// candidateTextSize.
		item.setMinTextSize(style.keyTextSize);

		return item;
	}

	public static final StringItem createCandidate(
		final MajinStyle style, final String text, 
		final ItemListener listener, final int layoutId
		)
	{
		assert(style != null);

		final StringItem item = new StringItem(style.keyLayout, null, text);
		// Candidates take the narrower edgePadding horizontally instead of horPadding.
		item.setHorContentPadding(style.edgePadding);
		item.setVerContentPadding(style.verPadding);

		item.setKeyCode(layoutId);
		item.setColorSupplier(style.keyTextColor);
		item.setPaint(style.textPaint);

		item.setMinTextSize(style.candidateTextSize);

		return item;
	}
}
