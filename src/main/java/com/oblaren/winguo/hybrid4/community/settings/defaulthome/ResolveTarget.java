/*
 * Holds the data for one chooser row: its ResolveInfo, label and optional subtitle, plus an
 * explicit intent that only rows from initial intents have. ResolverAdapter.bindView loads the
 * icon when the row is first bound.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ResolveTarget
{
	final ResolverActivity activity;

	Drawable icon;
	Intent intent;

	ResolveInfo resolveInfo;
	CharSequence label;
	CharSequence subtitle;

	ResolveTarget(final ResolverActivity context, final ResolveInfo info,
			final CharSequence label, final CharSequence subTitle, final Intent intent)
	{
		this.activity = context;

		this.resolveInfo = info;
		this.label = label;
		this.subtitle = subTitle;
		this.intent = intent;
	}
}
