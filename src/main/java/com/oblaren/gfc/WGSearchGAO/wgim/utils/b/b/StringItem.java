/*
 * TextKey that keeps its own text string, set through setText in the constructor so the same check
 * applies there; copies share the string.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StatefulSkinView;

public class StringItem extends TextKey
{
	private String	text;

	public StringItem(DrawableSource drawableSource, TextKey parent, String text)
	{
		super(drawableSource, parent);

		setText(text);
	}

	public StringItem(StringItem stringItem)
	{
		super(stringItem);
		text = stringItem.text;
	}

	@Override
	public String getText()
	{
		return text;
	}

	public final void setText(String t)
	{
		// Text must be non-null and non-empty; this is checked only when assertions are enabled.
		assert (t != null && t.length() > 0);

		text = t;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	@Override
	public StatefulSkinView copy()
	{
		return new StringItem(this);
	}
}
