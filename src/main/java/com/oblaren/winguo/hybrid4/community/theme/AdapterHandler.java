package com.oblaren.winguo.hybrid4.community.theme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

/** Message 1: a theme download could not start (obj is its url); the cell is redrawn. */
class AdapterHandler extends Handler {
	final ThemeGridAdapter adapter;

	AdapterHandler(ThemeGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages can arrive after the adapter is torn down; nothing is touched then.
		if (adapter.destroyed) {
			return;
		}
		if (msg.what == 1) {
			// State 1 is absent, so the cell stops showing the theme as downloading.
			adapter.setItemState((String) msg.obj, 1);
			Toast.makeText(adapter.mContext, R.string.online_download_failed, Toast.LENGTH_SHORT).show();
			adapter.notifyDataSetChanged();
		}
	}
}
