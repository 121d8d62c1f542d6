/*
 * Adapter that renders each FontItem row in its own typeface and marks one row with the selected
 * icon. Typefaces are loaded through FontCacheManager according to source type. The selection
 * starts from the ttf settings in SettingsStore and is replaced by setSelection. getView is its
 * only reader, so a change shows when rows are next drawn. Rows are recycled through a
 * FontItemHolder kept as the view tag.
 */
package com.oblaren.winguo.hybrid4.community.settings.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.util.List;

public class FontListAdapter extends BaseAdapter {
	private List entries;
	private Context mContext;
	private FontCacheManager typefaceLoader;

	private FontSourceType selectedType;
	private String selectedPackage;
	private String mPath;

	public FontListAdapter(List mData, Context context) {
		entries = mData;
		mContext = context;

		initSelection();

		typefaceLoader = FontCacheManager.getInstance();
	}

	/**
	 * Maps the stored ttf type to a selection. System types 0-4 point into
	 * FontManager.systemFontNames out of order (2 selects index 4, MONOSPACE). Type 5 selects a
	 * package asset and 6 a font file. Any other value leaves the selection null, so no row is
	 * marked.
	 */
	private void initSelection() {
		SettingsStore settings = SettingsStore.peekInstance();
		int type = settings.getTtfType();
		switch (type) {
		case 0:
			selectedType = FontSourceType.NONE;
			mPath = FontManager.systemFontNames[0];
			break;

		case 1:
			selectedType = FontSourceType.NONE;
			mPath = FontManager.systemFontNames[1];
			break;

		case 2:
			selectedType = FontSourceType.NONE;
			mPath = FontManager.systemFontNames[4];
			break;

		case 3:
			selectedType = FontSourceType.NONE;
			mPath = FontManager.systemFontNames[2];
			break;

		case 4:
			selectedType = FontSourceType.NONE;
			mPath = FontManager.systemFontNames[3];
			break;

		case 5:
			selectedType = FontSourceType.ASSRT;
			mPath = settings.getTtfPath();
			selectedPackage = settings.getTtfPackageName();
			break;

		case 6:
			selectedType = FontSourceType.FILE;
			mPath = settings.getTtfPath();
			break;

		default:
			break;
		}
	}

	/**
	 * Only the item's type, path and package are kept; getView matches rows against these values,
	 * not against the object.
	 */
	public void setSelection(FontItem fontItem) {
		selectedType = fontItem.fontType;
		mPath = fontItem.mPath;
		selectedPackage = fontItem.packageName;
	}

	@Override
	public int getCount() {
		return (entries == null) ? 0 : entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FontItemHolder holder;
		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(mContext);
			convertView = li.inflate(R.layout.fonts_entry, null);

			holder = new FontItemHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);

			convertView.setTag(holder);
		} else {
			holder = (FontItemHolder)convertView.getTag();
		}

		FontItem fontItem = (FontItem)entries.get(position);

		// set typeface.
		if (fontItem.fontType == FontSourceType.FILE) {
			// A null typeface leaves the title view's current typeface in place.
			Typeface tf  = typefaceLoader.loadFontFile(fontItem.mPath);
			if (tf != null) {
				holder.titleView.setTypeface(tf);
			}
		} else if (fontItem.fontType == FontSourceType.ASSRT) {
			Typeface tf = null;
			// An OutOfMemoryError while loading an asset font is only logged, and the row keeps
			// its current typeface.
			try {
				 tf = typefaceLoader.loadAssetFont(mContext, fontItem.mPath, fontItem.packageName);
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
			}

			if (tf != null) {
				holder.titleView.setTypeface(tf);
			}
		} else {
			// NONE rows hold a system font name in mPath rather than a path.
			Typeface tf = typefaceLoader.loadSystemFont(fontItem.mPath);
			if (tf != null) {
				holder.titleView.setTypeface(tf);
			}
		}

		// set text.
		holder.titleView.setText(fontItem.mName);

		// set selection.
		boolean selected = false;
		// NONE and FILE rows match on path alone; ASSRT rows must also match the package, since
		// two apps can ship the same asset path.
		if (fontItem.fontType == selectedType) {
			if (selectedType == FontSourceType.NONE
					|| selectedType == FontSourceType.FILE) {
				if (fontItem.mPath.equals(mPath)) {
					selected = true;
				}
			} else if (selectedType == FontSourceType.ASSRT) {
				if (fontItem.mPath.equals(mPath)
						&& fontItem.packageName.equals(selectedPackage)) {
					selected = true;
				}
			}
		}

		if (selected) {
			holder.iconView.setBackgroundResource(R.drawable.fonts_selected_icon);
		} else {
			holder.iconView.setBackgroundResource(R.drawable.fonts_unselected_icon);
		}

		return convertView;
	}

}
