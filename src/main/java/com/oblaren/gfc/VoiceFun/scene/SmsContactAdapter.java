/*
 * Binds SendSmsActivity's entries to the recipient list and switches each row between edit and
 * progress modes according to the activity's state. In idle or countdown state (0 or 1), a row
 * shows a remove button whose tag is its position, for SmsRemoveClickListener to read. While
 * running or finishing (2 or 4), the row hides the button and shows a status text chosen from
 * statuses. Rows are recycled through an SmsViewHolder stored as the view tag.
 */
package com.oblaren.gfc.VoiceFun.scene;

import com.oblaren.winguo.hybrid4.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

final class SmsContactAdapter extends BaseAdapter {
	final SendSmsActivity activity;
	
	SmsContactAdapter(SendSmsActivity a) {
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
		SmsViewHolder holder = null;
		if (null == convertView) {
			// Uses the same row layout as the call list; the action button's label comes from the
			// layout here.
			v = LayoutInflater.from(activity).inflate(R.layout.age_call_item, null);
			holder = new SmsViewHolder(activity);				
			v.setTag(holder);
			holder.nameView = (TextView) v.findViewById(R.id.ageci_name);
			holder.numberView = (TextView) v.findViewById(R.id.ageci_number);
			holder.actionButton = (Button) v.findViewById(R.id.ageci_action);				
			holder.statusView = (TextView) v.findViewById(R.id.ageci_status);		
			holder.attributionView = (TextView)v.findViewById(R.id.ageci_attribution);
		} else {
			v = convertView;
			holder = (SmsViewHolder) v.getTag();
		}
		PhoneEntry pe = activity.entries.get(position);
		holder.nameView.setText(pe.name);
		holder.numberView.setText(pe.number);
		// Entries from the intent get their attribution from NumAttrQuery; entries added from the
		// picker get theirs from ContactHelper.loadContacts.
		if (!pe.attribution.isEmpty()) {
			holder.attributionView.setVisibility(View.VISIBLE);
			holder.attributionView.setText(pe.attribution);
		} else {
			holder.attributionView.setVisibility(View.GONE);
		}
		// Rows switch between modes only when notifyDataSetChanged makes the list rebind after a
		// state change.
		if (activity.state > 1) {
			holder.actionButton.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
			// Any status other than 2, 1 or -1, including the initial 0, shows as waiting.
			if (activity.statuses[position] == 2) {
				holder.statusView.setText(R.string.dm_text_sending);
			} else if (activity.statuses[position] == 1) {
				holder.statusView.setText(R.string.dm_text_sent);
			} else if (activity.statuses[position] == -1) {
				holder.statusView.setText(R.string.dm_text_failed);
			} else {
				holder.statusView.setText(R.string.dm_text_waiting);
			}
		} else {
			// The tag is reset on each bind because recycled rows move between positions.
			holder.actionButton.setTag(position);
			holder.actionButton.setOnClickListener(new SmsRemoveClickListener(this));
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.GONE);
		}				
		return v;
	}
}
