/*
 * Feeds the latest-wallpapers grid from the fragment's resources list, reusing each cell through
 * the holder stored in its tag. A cell gets the placeholder and an asynchronous image load only
 * when its resource has a nonempty iconUrl.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.oblaren.winguo.hybrid4.R;

public class LastAdapter extends BaseAdapter
{
	public LastAdapter(LastWallPaperFragment fragment)
	{
	this.fragment = fragment;
	}

	public int getCount() {
	return this.fragment.resources.size();
	}

	public Object getItem(int position) {
	// Returns null, so callers index the fragment's resources list by position.
	return null;
	}

	public long getItemId(int position) {
	return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	ImageSlotHolder holder;
	if (convertView == null) {
	convertView = this.fragment.activity.getLayoutInflater().inflate(R.layout.hybrid4_wallpaper_rescource_gridview_item, parent, false);
	holder = new ImageSlotHolder(this.fragment);
	holder.thumbView = ((ImageView)convertView.findViewById(R.id.resource_item_image));
	convertView.setTag(holder);
	} else {
	holder = (ImageSlotHolder)convertView.getTag();
	}

	if (this.fragment.resources.size() > 0) {
	WallPaperResource resource = (WallPaperResource)this.fragment.resources.get(position);
	if ((resource.iconUrl != null) && (!resource.iconUrl.equals(""))) {
	// The placeholder covers the cell until the loader delivers the new image.
	holder.thumbView.setImageDrawable(this.fragment.defaultDrawable);
	this.fragment.imageLoader.displayImage(((WallPaperResource)this.fragment.resources.get(position)).iconUrl, holder.thumbView, this.fragment.displayOptions, new LastImageProgressListener(this), new LastImageProgressListener(this));
	}
	}
	return convertView;
	}

	final LastWallPaperFragment fragment;
}
