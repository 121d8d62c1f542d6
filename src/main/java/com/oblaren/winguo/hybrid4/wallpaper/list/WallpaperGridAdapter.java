/*
 * Binds the fragment's path list to grid cells and reads the fragment's fields on every call, so
 * the count and paths follow the latest scan.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblaren.winguo.hybrid4.R;

public class WallpaperGridAdapter extends BaseAdapter {

    final LocalWallpaperFragment fragment;

    public WallpaperGridAdapter(LocalWallpaperFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.wallpaperPaths.size();
    }

    /**
     * No item object is exposed; callers use the position to index the fragment's wallpaperPaths.
     */
    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WallpaperThumbHolder holder = null;

        // Each cell is inflated once and then reused, with its WallpaperThumbHolder kept as the
        // view tag.
        if (convertView == null) {
            convertView = fragment.activity.getLayoutInflater().inflate(R.layout.listitem_local_wallpaper, parent, false);
            holder = new WallpaperThumbHolder(fragment);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.local_wallpaper_item_thumb);
            convertView.setTag(holder);
        } else {
            holder = (WallpaperThumbHolder) convertView.getTag();
        }

        if (fragment.wallpaperPaths.size() > 0) {

            // The placeholder goes in first, so a recycled cell does not show its previous image
            // while the new file loads.
            holder.thumbView.setImageDrawable(fragment.placeholderDrawable);
            String imageUrl = "file://" + (String)fragment.wallpaperPaths.get(position);
            fragment.imageLoader.displayImage(imageUrl, holder.thumbView, fragment.displayOptions, new ThumbnailLoadListener(this));
          
        }

        return convertView;
    }
}
