/*
 * Binds the activity's wallPapers list to grid cells, one thumbnail per item. getView reuses cell
 * views through a ViewHolder stored in the view's tag. It then loads each item's iconUrl through
 * the activity's image loader, using the activity's display options.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.oblaren.winguo.hybrid4.R;

public class WallPaperGridAdapter extends BaseAdapter {

    final WallPaperGridViewActivity activity;

    public WallPaperGridAdapter(WallPaperGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.wallPapers.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers get no item object here; item data is read from activity.wallPapers by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // A new cell is inflated only when no recycled view is passed in; otherwise its holder is
        // taken back from the tag.
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.wallpaper_grid_item, parent, false);
            holder = new ViewHolder(activity);
            holder.thumbnail = (ImageView) v.findViewById(R.id.wallpaper_grid_item_thumb);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (activity.wallPapers.size() > 0) {

            WallPaperItem temp = (WallPaperItem) activity.wallPapers.get(position);
            // Items with a null or empty iconUrl start no load, so a recycled cell keeps the image
            // it last showed.
            if (temp.iconUrl != null && !temp.iconUrl.equals("")) {

                // 解决开始时，加载出图片，但会有重用，显示出换数据前的图片停留现象，先放默认占位图，再查找缓存。
                holder.thumbnail.setImageDrawable(activity.placeholderDrawable);
                // The same listener type is passed twice, once as the loading listener and once as
                // the progress listener.
                activity.imageLoader.displayImage(((WallPaperItem) activity.wallPapers.get(position)).iconUrl, holder.thumbnail, activity.imageOptions, new ThumbnailProgressListener(this),
                        new ThumbnailProgressListener(this));
            }
        }

        return v;
    }

}
