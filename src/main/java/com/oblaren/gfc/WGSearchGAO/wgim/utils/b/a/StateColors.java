/*
 * Color table indexed by the DrawableSource state constants; each longer constructor chains to the
 * shorter one and fills one more slot, so states never passed stay null.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a;

import android.graphics.Color;

import com.oblaren.gfc.WGSearchGAO.resource.ResourceId;

public class StateColors extends ColorSource
{
	private ResourceId[]	colors;

	public StateColors()
	{
		super();

		colors = new ResourceId[DrawableSource.STATE_COUNT];
		for (int i = 0; i < colors.length; ++i)
		{
			colors[i] = null;
		}
	}

	public StateColors(ResourceId idle, ResourceId pressed)
	{
		this();

		colors[DrawableSource.IDLE_DESELECTED] = idle;
		colors[DrawableSource.PRESSED_DESELECTED] = pressed;
	}

	public StateColors(ResourceId idle, ResourceId pressed, ResourceId disabled)
	{
		this(idle, pressed);

		colors[DrawableSource.IDLE] = disabled;
	}

	public StateColors(ResourceId idle, ResourceId pressed, ResourceId disabled, ResourceId focused)
	{
		this(idle, pressed, disabled);

		colors[DrawableSource.FOCUSED] = focused;
	}

	public StateColors(ResourceId idle,
			   ResourceId pressed,
			   ResourceId disabled,
			   ResourceId focused,
			   ResourceId selected)
	{
		this(idle, pressed, disabled, focused);

		colors[DrawableSource.IDLE_SELECTED] = selected;
	}

	public StateColors(ResourceId idle,
			   ResourceId pressed,
			   ResourceId disabled,
			   ResourceId focused,
			   ResourceId selected,
			   ResourceId selectedPressed)
	{
		this(idle, pressed, disabled, focused, selected);

		colors[DrawableSource.PRESSED_SELECTED] = selectedPressed;
	}

	@Override
	public final int getColor(int state)
	{
		// Indexes outside 0 to STATE_COUNT-1 and slots left null both fall back to Color.BLACK, so
		// an instance built with only idle and pressed returns black for FOCUSED; a set slot
		// yields whatever its ResourceId get() returns on that call.
		int color = Color.BLACK;
		if (state >= 0 && state < DrawableSource.STATE_COUNT)
		{
			ResourceId res = colors[state];
			if (res != null)
			{
				color = res.get();
			}
		}
		return color;
	}
}
