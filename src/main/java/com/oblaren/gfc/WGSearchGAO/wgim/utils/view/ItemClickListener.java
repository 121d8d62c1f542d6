/*
 * Handles a click on one list row. It reports the row's text to the owner's listener and restores
 * the normal background of the previously selected row. It then gives the clicked view the
 * highlighted background for its position and records it as selected. The owner's tag holds the
 * last selected row view, set here and in the adapter's getView.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final ListItemAdapter adapter;
	final int position;
	
	ItemClickListener(ListItemAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Rows whose text is empty ignore clicks.
		if (!"".equals(adapter.owner.items.get(position))) {
			if (adapter.owner.onItemClickedListener != null) 
				adapter.owner.onItemClickedListener.onValue(position, (String) adapter.owner.items.get(position));
			if (adapter.owner.getTag() != null) {
				if (((ListItemTextView) adapter.owner.getTag()).pos == 0)
					((ListItemTextView) adapter.owner.getTag()).setBackgroundResource(adapter.owner.firstItemBgColor);
				else if (((ListItemTextView) adapter.owner.getTag()).pos == adapter.getCount() - 1) 
					((ListItemTextView) adapter.owner.getTag()).setBackgroundResource(adapter.owner.lastItemBgColor);
				else 
					((ListItemTextView) adapter.owner.getTag()).setBackgroundResource(adapter.owner.middleItemBgColor);
			}
			adapter.owner.setTag(v);
			if (position == 0)
				v.setBackgroundResource(adapter.owner.firstItemHeightLineBgColor);
			else if (position == adapter.getCount() - 1) 
				v.setBackgroundResource(adapter.owner.lastItemHeightLineBgColor);
			else 
				v.setBackgroundResource(adapter.owner.middleItemHeightLineBgColor);
			adapter.owner.selectedIndex = position;
		}
	}
}
