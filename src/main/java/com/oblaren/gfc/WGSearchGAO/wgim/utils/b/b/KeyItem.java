/*
 * StatefulSkinView carrying a key code and an alternate key, both -1 until set; the copy
 * constructor copies both along with the skin.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StatefulSkinView;

public abstract class KeyItem extends StatefulSkinView
{
	private int	keyCode		= -1;
	private int	alternateKey	= -1;

	protected KeyItem()
	{
		super();
	}

	protected KeyItem(DrawableSource d)
	{
		super(d);
	}

	/**
	 * The argument order puts the alternate key before the key code, the reverse of the order the
	 * setters run in.
	 */
	protected KeyItem(DrawableSource d, int alternate, int code)
	{
		super(d);
		setKeyCode(code);
		setAlternateKey(alternate);
	}

	protected KeyItem(KeyItem item)
	{
		super(item);
		setKeyCode(item.getKeyCode());
		setAlternateKey(item.getAlternateKey());
	}

	public final void setAlternateKey(int alternate)
	{
		alternateKey = alternate;
	}

	public final void setKeyCode(int key)
	{
		keyCode = key;
	}

	public final int getAlternateKey()
	{
		return alternateKey;
	}

	public final int getKeyCode()
	{
		return keyCode;
	}
}
