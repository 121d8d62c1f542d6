/*
 * Feeds CallActivity's entries list to the contact ListView, one row per phone number with name,
 * number and optional attribution. Rows are recycled through a CallViewHolder kept as the view
 * tag. Each row's dial button carries its position as a tag, which CallItemClickListener reads to
 * pick the entry.
 */
package com.oblaren.gfc.VoiceFun.scene;

import com.oblaren.winguo.hybrid4.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

final class CallContactAdapter extends BaseAdapter {
	final CallActivity activity;

	CallContactAdapter(CallActivity a) {
		this.activity = a;
	}
	
	@Override
	public int getCount() {
		return activity.entries.size();
	}

	@Override
	public Object getItem(int index) {
		return activity.entries.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		CallViewHolder holder = null;
		if (null == convertView) {
			v = LayoutInflater.from(activity).inflate(R.layout.age_call_item, null);
			holder = new CallViewHolder(activity);				
			v.setTag(holder);
			holder.nameView = (TextView) v.findViewById(R.id.ageci_name);
			holder.numberView = (TextView) v.findViewById(R.id.ageci_number);
			holder.actionButton = (Button) v.findViewById(R.id.ageci_action);		
			holder.actionButton.setText(R.string.dm_text_dial);
			// With one entry the activity's own button does the calling, so the row button is
			// hidden; this is decided only when a row is first inflated.
			if (getCount() <= 1) {
				holder.actionButton.setVisibility(View.GONE);
			}
			holder.statusView = (TextView) v.findViewById(R.id.ageci_status);	
			holder.attributionView = (TextView)v.findViewById(R.id.ageci_attribution);
		} else {
			v = convertView;
			holder = (CallViewHolder) v.getTag();
		}
		PhoneEntry pe = activity.entries.get(position);
		
		holder.nameView.setText(pe.name);
		holder.numberView.setText(pe.number);
		// attribution must be non-null here; readIntent sets it from NumAttrQuery for every entry
		// it adds.
		if (!pe.attribution.isEmpty()) {
			holder.attributionView.setVisibility(View.VISIBLE);
			holder.attributionView.setText(pe.attribution);
		} else {
			holder.attributionView.setVisibility(View.GONE);
		}
		// The tag is refreshed on every bind because a recycled row can show a different position.
		holder.actionButton.setTag(position);
		holder.actionButton.setOnClickListener(new CallItemClickListener(this));
		return v;
	}
}
