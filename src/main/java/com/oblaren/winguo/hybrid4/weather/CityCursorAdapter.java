/*
 * Builds city list rows from a cursor and wires each row's delete button to the activity's shared
 * delete listener. The button is tagged with the row position, which tells that listener which
 * city to remove. The button is hidden when deleting it would leave no city at all.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.oblaren.winguo.hybrid4.R;

class CityCursorAdapter extends SimpleCursorAdapter {

	final WeatherInformationsCityManagerActivity activity;

	public CityCursorAdapter(WeatherInformationsCityManagerActivity activity, Context context,
			int cursorLayout, Cursor cursor, String[] from, int[] to, int flags) {
		super(context, cursorLayout, cursor, from, to, flags);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);

		final View btnDelete = view.findViewById(R.id.btn_delete);
		// Visibility is reset on every call because a recycled row may have been hidden for an
		// earlier position.
		btnDelete.setVisibility(View.VISIBLE);
		// DeleteClickListener reads this tag back as an Integer; recycled views keep old tags, so
		// it is set again each time.
		btnDelete.setTag(position);
		btnDelete.setOnClickListener(activity.deleteListener);
		// the last remaining city cannot be deleted
		if (activity.locationEnabled) {
			// With locating on, one row and no current located city means a single city in total,
			// so the button is hidden; when currentCityName is set, a lone row stays deletable.
			if (activity.currentCityName == null && getCount() == 1) {
				btnDelete.setVisibility(View.INVISIBLE);
			}
		} else {
			if (getCount() == 1) {
				btnDelete.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}
}
