/*
 * Listens on behalf of ThemeGridAdapter and does nothing once the adapter is destroyed. Download
 * status broadcasts for urls in the grid either change that item's state and redraw the whole
 * grid, or only move that cell's progress bar. Every other broadcast the receiver gets redraws the
 * grid.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.oblaren.gfc.install.ApkInstaller;

/**
 * Keeps the online grid in step: download progress of its themes, the installer once a theme
 * download finishes, and installs, removals and theme switches.
 */
class ThemeReceiver extends BroadcastReceiver {
	final ThemeGridAdapter adapter;

	ThemeReceiver(ThemeGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (adapter.destroyed) {
			return;
		}
		if ("com.oblaren.gdm.GBHttpFileDownloadTask.action.status".equals(intent.getAction())) {
			String url = intent.getStringExtra("url");
			// Downloads that are not shown in this grid are dropped here.
			if (url == null || !adapter.hasItemWithUrl(url)) {
				return;
			}
			int stage = intent.getIntExtra("stage", 0);
			// Stage 32 marks the item downloaded (state 3) and hands the saved file to the
			// installer; stage 48 puts the item back to absent (state 1).
			if (stage == 32) {
				adapter.setItemState(url, 3);
				ApkInstaller.installPackage(context, intent.getStringExtra("outputFilePath"));
			} else if (stage == 48) {
				adapter.setItemState(url, 1);
			} else if (adapter.gridView != null) {
				ProgressBar bar = (ProgressBar) adapter.gridView.findViewWithTag(url + "progressBar");
				if (bar != null) {
					bar.setVisibility(ProgressBar.VISIBLE);
					bar.setProgress(intent.getIntExtra("progress", 0));
				}
				return;
			}
		}
		adapter.notifyDataSetChanged();
	}
}
