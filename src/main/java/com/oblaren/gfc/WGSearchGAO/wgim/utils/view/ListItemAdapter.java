/*
 * Supplies the owner's string list to a list widget, one ListItemTextView per position, reusing
 * convertView when one is given. Each row's background depends on whether it is first, last or in
 * the middle, with a highlighted set for the selected index. The selected row is stored as the
 * owner's tag so the click listener can reset it later. Each call attaches a fresh click listener
 * bound to the current position, so recycled views report the right index.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * class ListItemAdapter
 * 
 * 
 * @description
 * ListItem adapter.
 */
class ListItemAdapter extends BaseAdapter {
	WGIMListItemViewEx owner;

	public int getCount() {
		return owner.items.size();
	}

	public Object getItem(int position) {
		return owner.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) 
			v = new ListItemTextView(owner, owner.mContext);
		else 
			v = convertView;
		
		((ListItemTextView) v).setText((String) owner.items.get(position));
		((ListItemTextView) v).setPosition(position);
		
		if (position == owner.selectedIndex) {
			if (position == 0)
				v.setBackgroundResource(owner.firstItemHeightLineBgColor);
			else if (position == getCount() - 1) 
				v.setBackgroundResource(owner.lastItemHeightLineBgColor);
			else 
				v.setBackgroundResource(owner.middleItemHeightLineBgColor);
			owner.setTag(v);
		} else {
			if (position == 0)
				v.setBackgroundResource(owner.firstItemBgColor);
			else if (position == getCount() - 1) 
				v.setBackgroundResource(owner.lastItemBgColor);
			else 
				v.setBackgroundResource(owner.middleItemBgColor);
		}
		((ListItemTextView) v).setOnClickListener(new ItemClickListener(this, position));
		return v;
	}
}
