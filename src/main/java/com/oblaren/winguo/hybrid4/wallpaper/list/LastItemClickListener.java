/*
 * Forwards a grid tap to openResource, which builds the preview intent from the resource at the
 * same position.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.view.View;
import android.widget.AdapterView;

class LastItemClickListener implements AdapterView.OnItemClickListener {
	final LastWallPaperFragment fragment;

	LastItemClickListener(LastWallPaperFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		this.fragment.openResource(position);
	}
}
