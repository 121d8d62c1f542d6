/*
 * Feeds an expandable list of city groups, each holding an array of CityNames, to a city picker.
 * Group rows and child rows both come from the same item layout and are restyled each time they
 * are bound. Group rows show the icon, rotated 90 degrees when expanded, with no indent. Child
 * rows hide the icon, indent the text, and are greyed with no press background when their city
 * code is already in the activity's selected set. The activity's locale flag picks which name is
 * shown, and each row's tag is set to its CityNames, or null for a group.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import java.util.ArrayList;

public class CityListAdapter extends BaseExpandableListAdapter {
	private int layoutResId;
	/**
	 * Raw list whose elements are cast to CityGroup on every access, so any other element type
	 * fails with ClassCastException at bind time.
	 */
	ArrayList cities;
	final WeatherInformationsCitySelectorActivity activity;

	public CityListAdapter(final WeatherInformationsCitySelectorActivity activity, final ArrayList cities) {
		this.activity = activity;
		this.cities = cities;
		this.layoutResId = R.layout.hybrid4_weather_informations_city_selector_list_item;
	}

	/**
	 * Clearing first drops any earlier rotation on a recycled view. With zero duration and
	 * fill-after, the end angle is applied at once and kept.
	 */
	private void startRotation(View view, final float angle, final float fromX, final float fromY) {
		if (view != null) {
			view.clearAnimation();
			final RotateAnimation animation = new RotateAnimation(0.0f, angle, 1, fromX, 1, fromY);
			animation.setFillAfter(true);
			animation.setDuration(0L);
			animation.setRepeatCount(1);
			view.startAnimation(animation);
		}
	}

	public CityNames getChildData(final int groupPosition, final int childPosition) {
		// Throws when either index is out of range, and returns null for a null array slot, which
		// getChildView checks for.
		return ((CityGroup) cities.get(groupPosition)).cityNames[childPosition];
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
			View convertView, final ViewGroup parent) {
		// Recycled views move between group and child rows, so everything getGroupView sets (icon
		// visibility, animation, margin, tag, background) is set again here, and the reverse.
		if (convertView == null) {
			convertView = inflateItemView(parent);
		}
		final ImageView imageView = (ImageView) convertView.findViewById(R.id.weather_city_item_image);
		// The icon drawable is assigned only once per inflated view, and later binds reuse it.
		if (imageView.getDrawable() == null) {
			imageView.setImageDrawable(activity.iconDrawable);
		}
		// Removes a rotation left over from when this view was an expanded group row.
		imageView.clearAnimation();
		imageView.setVisibility(View.INVISIBLE);
		final TextView textView = (TextView) convertView.findViewById(R.id.weather_city_item_text);
		textView.setTextColor(Color.rgb(0x47, 0x47, 0x47));
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		// Changes the existing params object in place; getGroupView sets the margin back to 0.
		layoutParams.leftMargin = activity.dipToPx(10);
		final CityNames childData = getChildData(groupPosition, childPosition);
		// A null child keeps the default colour and stays clickable, and its text is left
		// unchanged.
		boolean clickable = true;
		if (childData != null) {
			if (activity.chineseLocale) {
				textView.setText(childData.locationName);
			} else {
				textView.setText(childData.alternateName);
			}
			// Cities already chosen are drawn in a lighter grey and lose the press background.
			if (activity.selectedCities != null && activity.selectedCities.contains(childData.cityCode)) {
				textView.setTextColor(Color.rgb(0xc4, 0xc4, 0xc4));
				clickable = false;
			}
		}
		convertView.setTag(childData);
		if (clickable) {
			// The background is built only when missing, so a recycled row keeps its drawable. A
			// greyed child sets it to null, so the next clickable bind builds it again.
			if (convertView.getBackground() == null) {
				final StateListDrawable stateListDrawable = new StateListDrawable();
				final ColorDrawable colorDrawable = new ColorDrawable(Color.rgb(0xdf, 0xe4, 0xed));
				stateListDrawable.addState(new int[] { 16842919 }, colorDrawable);
				// The empty state set matches every state. StateListDrawable uses the first entry
				// that matches, so this fallback must come after the specific state.
				stateListDrawable.addState(new int[0], null);
				convertView.setBackgroundDrawable(stateListDrawable);
			}
		} else {
			convertView.setBackgroundDrawable(null);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		return ((CityGroup) cities.get(groupPosition)).cityNames.length;
	}

	public CityGroup getGroupData(final int groupPosition) {
		return (CityGroup) cities.get(groupPosition);
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(parent);
		}
		final ImageView imageView = (ImageView) convertView.findViewById(R.id.weather_city_item_image);
		if (imageView.getDrawable() == null) {
			imageView.setImageDrawable(activity.iconDrawable);
		}
		imageView.clearAnimation();
		imageView.setVisibility(View.VISIBLE);
		final TextView textView = (TextView) convertView.findViewById(R.id.weather_city_item_text);
		textView.setTextColor(Color.rgb(0x47, 0x47, 0x47));
		((RelativeLayout.LayoutParams) textView.getLayoutParams()).leftMargin = 0;
		if (activity.chineseLocale) {
			textView.setText(getGroupData(groupPosition).chineseName);
		} else {
			textView.setText(getGroupData(groupPosition).englishName);
		}
		// A null tag marks a group row; child rows carry their CityNames.
		convertView.setTag(null);
		// Collapsed groups need no call, because clearAnimation above already removed any
		// rotation.
		if (isExpanded) {
			startRotation(imageView, 90.0f, 0.5f, 0.5f);
		}
		if (convertView.getBackground() == null) {
			final StateListDrawable stateListDrawable = new StateListDrawable();
			final ColorDrawable colorDrawable = new ColorDrawable(Color.rgb(0xdf, 0xe4, 0xed));
			stateListDrawable.addState(new int[] { 16842919 }, colorDrawable);
			stateListDrawable.addState(new int[0], null);
			convertView.setBackgroundDrawable(stateListDrawable);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public RelativeLayout inflateItemView(final ViewGroup parent) {
		// Passing the parent with attachToRoot false gives the root layout params from the parent
		// without attaching it. The cast and the margin code both need the layout's root to be a
		// RelativeLayout.
		return (RelativeLayout) activity.getLayoutInflater().inflate(layoutResId, parent, false);
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildData(groupPosition, childPosition);
	}

	@Override
	public int getGroupCount() {
		return cities.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupData(groupPosition);
	}
}
