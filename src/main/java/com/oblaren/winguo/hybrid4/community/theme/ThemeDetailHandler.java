/*
 * Updates the local theme detail screen from messages. Code 4 swaps the preview image. Code 5
 * finishes a deletion: it changes the delete button, broadcasts the deletion when the theme was in
 * use, and closes the screen with a toast.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import com.oblaren.winguo.hybrid4.R;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.oblaren.gfc.display.ResourceUtils;

class ThemeDetailHandler extends Handler {
	final LocalThemeDetailActivity activity;

	ThemeDetailHandler(LocalThemeDetailActivity localThemeDetailActivity) {
		this.activity = localThemeDetailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.isDestroyed) {
			return;
		}

		switch (msg.what) {
			case 4 : {
				activity.previewImage
						.setImageResource(activity.pageBounds[activity.pageIndex % 3]);
				break;
			}
			
			case 5 : {
				activity.deleteButton
						.setImageResource(R.drawable.theme_detail_delete_succ_bg);
				// The deleted broadcast is sent only for the theme in use.
				if (activity.isUsed) {
					Intent intent = new Intent();
					intent.putExtra("themeName", activity.themeName);
					intent
							.setAction("winguo_hybrid3_theme_deleted");
					activity.sendBroadcast(intent);
				}

				// 弹出toast
				if (activity.selectedPage == 0) {
					activity.viewPager.setVisibility(View.INVISIBLE);
					Toast.makeText(
							activity.getApplicationContext(),
							ResourceUtils.getString3(activity.getApplicationContext(), "thememgr_delete_theme_succ"),
							Toast.LENGTH_SHORT).show();
					activity.finish();
				} else if (activity.selectedPage == 1) {
					activity.viewPager.setVisibility(View.VISIBLE);
					Toast.makeText(
							activity.getApplicationContext(),
							ResourceUtils.getString3(activity.getApplicationContext(), "thememgr_delete_theme_succ"),
							Toast.LENGTH_SHORT).show();
					activity.finish();
				}
				break;
			}
		}
	}

}
