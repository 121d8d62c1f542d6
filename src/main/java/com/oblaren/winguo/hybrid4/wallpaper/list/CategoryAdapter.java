/*
 * Feeds the category grid directly from the fragment's categories list, so every change to that
 * list must be followed by notifyDataSetChanged. Each cell is inflated once, keeps a view holder
 * in its tag and is then reused. The title is set at once, while the image is loaded
 * asynchronously with the fragment's loader and display options.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

public class CategoryAdapter extends BaseAdapter {
    public CategoryAdapter(CategoryWallPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return this.fragment.categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than the Category, so callers index the fragment's list by position
        // themselves, as the click listener does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;

        if (convertView == null) {
            convertView = this.fragment.activity.getLayoutInflater().inflate(R.layout.hybrid4_wallpaper_category_gridview_item, parent, false);
            holder = new CategoryViewHolder(this.fragment);
            holder.imageView = (ImageView) convertView.findViewById(R.id.theme_item_preview);
            holder.titleView = (TextView) convertView.findViewById(R.id.theme_item_title);

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        if (this.fragment.categories.size() > 0) {
            // The placeholder goes in first so a recycled cell does not show the previous row's
            // picture while the new one loads.
            holder.imageView.setImageDrawable(this.fragment.defaultDrawable);
            holder.titleView.setText(((Category)this.fragment.categories.get(position)).name);

            this.fragment.imageLoader.displayImage(((Category) this.fragment.categories
                    .get(position)).imageUrl, holder.imageView,
                    this.fragment.displayOptions, new CategoryImageProgressListener(this),
                    new CategoryImageProgressListener(this));
        }

        return convertView;
    }

    final CategoryWallPaperFragment fragment;
}
