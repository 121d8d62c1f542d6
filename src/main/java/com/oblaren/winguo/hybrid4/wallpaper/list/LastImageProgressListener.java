/*
 * Passed to displayImage as both the loading and the progress listener; it keeps the inherited
 * no-op callbacks and ignores progress.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class LastImageProgressListener extends SimpleImageLoadingListener implements ImageLoadingProgressListener
{
	final LastAdapter adapter;

	LastImageProgressListener(LastAdapter adapter)
	{
	this.adapter = adapter;
	}

	public void onProgressUpdate(String imageUri, View view, int current, int total)
	{
	}
}
