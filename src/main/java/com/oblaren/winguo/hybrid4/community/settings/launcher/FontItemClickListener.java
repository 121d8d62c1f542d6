/*
 * Handles a tap on a font list entry. It writes the chosen font into the activity's settings, asks
 * the activity to refresh its selection, marks the entry as selected in the adapter, and removes
 * dialog 5.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.view.View;
import android.widget.AdapterView;

import com.oblaren.winguo.hybrid4.community.settings.fonts.FontItem;
import com.oblaren.winguo.hybrid4.community.settings.fonts.FontListAdapter;

final class FontItemClickListener implements AdapterView.OnItemClickListener {
	final FontSettingsActivity activity;
	final FontListAdapter adapter;

	FontItemClickListener(FontSettingsActivity activity, FontListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		FontItem item = (FontItem) adapter.getItem(position);
		switch (item.fontType) {
		// ASSRT entries store type 5 with the package name and path, while FILE entries store type
		// 6 with the path only.
		case ASSRT:
			activity.settings.setTtfType(5);
			activity.settings.setTtfPackageName(item.packageName);
			activity.settings.setTtfPath(item.mPath);
			break;
		case FILE:
			activity.settings.setTtfType(6);
			activity.settings.setTtfPath(item.mPath);
			break;
		// For NONE entries, the list position gives the type. Positions 0 and 1 store themselves,
		// position 4 stores 2, and any other position stores position plus one, so 2 gives 3 and 3
		// gives 4.
		case NONE:
			if (position < 2) {
				activity.settings.setTtfType(position);
			} else if (position == 4) {
				activity.settings.setTtfType(position - 2);
			} else {
				activity.settings.setTtfType(position + 1);
			}
			break;
		}

		activity.refreshSelection();

		adapter.setSelection(item);
		adapter.notifyDataSetInvalidated();

		activity.removeDialog(5);
	}
}
