/*
 * Caches the title, subtitle and icon views of one chooser row, which getView sizes and bindView
 * fills. They are found by the ids text1, text2 and icon, which are looked up under the "android"
 * package in resolverResources rather than in this app's resources.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ResolverViewHolder
{
	final ResolverActivity activity;
	
	public TextView titleView;
	public TextView subtitleView;
	public ImageView iconView;
	
	public ResolverViewHolder(final ResolverActivity context, final View view)
	{
		this.activity = context;
		
		titleView = (TextView) view.findViewById(
				context.resolverResources.getIdentifier("text1", "id", "android"));
		subtitleView = (TextView) view.findViewById(
				context.resolverResources.getIdentifier("text2", "id", "android"));
		iconView = (ImageView) view.findViewById(
				context.resolverResources.getIdentifier("icon", "id", "android"));
	}
}
