/*
 * Feeds the local theme grid from the activity's themeList and handles taps. getView binds each
 * theme's name, preview and set/download state into recycled cells. The action button carries its
 * row as a tag, so onClick can check that the theme is installed and compatible before passing its
 * name to the activity. Tapping a cell opens the detail screen.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import com.oblaren.winguo.hybrid4.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.gfc.install.ApkInstaller;

class LocalThemeAdapter extends BaseAdapter implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	final LocalThemeActivity activity;
	BitmapCallback imageLoader;

	/**
	 * The thumbnail callback gets this adapter so its handler can reach the activity's grid.
	 */
	LocalThemeAdapter(LocalThemeActivity localThemeActivity) {
		imageLoader = new ThumbnailCallback(this);
		activity = localThemeActivity;
	}

	@Override
	public int getCount() {
		return activity.themeList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.themeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 复用View，绑定控件与预览图
	@Override
	public View getView(int position, View reuseView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Only a fresh cell is inflated and searched for its child views; the holder kept as the
		// view tag spares those lookups when the cell is reused.
		if (reuseView == null) {
			viewHolder = new ViewHolder(activity);
			reuseView = LayoutInflater.from(activity.getApplicationContext())
					.inflate(R.layout.layout_theme_grid_2, null);

			viewHolder.thumbnail = (WGImageView) reuseView
					.findViewById(R.id.grid_view_item);
			viewHolder.thumbnail.setFixedSize(activity.mWidth, activity.mHeight);
			viewHolder.nameView = (TextView) reuseView
					.findViewById(R.id.item_text);
			viewHolder.actionView = (TextView) reuseView
					.findViewById(R.id.item_action);
			viewHolder.checkIcon = (ImageView) reuseView
					.findViewById(R.id.check_icon);
			reuseView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reuseView.getTag();
		}

		// 设置点击监听和位置
		viewHolder.position = position;
		viewHolder.actionView.setOnClickListener(this);
		viewHolder.actionView.setTag(Integer.valueOf(position));

		if (activity.mType == 0)
		{
		}
		ThemeInfo themeInfo = (ThemeInfo) activity.themeList.get(position);
		viewHolder.nameView.setText(themeInfo.displayName);
		// ThumbnailHandler finds this image by the previewFace tag, so a late bitmap lands only on
		// a cell still showing that theme.
		viewHolder.thumbnail.setTag(themeInfo.previewFace);

		if (activity.mType == 0)
		{
			// Type 0 rows are cast to ThemeInfo2; default themes use a bundled preview, while
			// custom ones decode the image from the theme path.
			if (((ThemeInfo2) themeInfo).isDefault == true) { // 加载预览图
				viewHolder.thumbnail
						.setImageResource(R.drawable.theme_default_preview_2);
			} else if (themeInfo.type == ThemeInfo.TYPE_CUSTOM) {
				Bitmap bitmap = ThemeUtils
						.loadThemeBitmap(activity.getApplicationContext(),
								((ThemeInfo2) themeInfo).path,
								themeInfo.previewFace, activity.innerWidth,
								activity.mHeight);
				if (bitmap != null) {
					viewHolder.thumbnail.setImageBitmap(bitmap);
				}
			}
		}

		// 更新启用主题的状态(下载/已设置)
		if (activity.mType == 0)
		{
			// The current theme shows the check mark with a disabled set label; any other row gets
			// an enabled download label.
			if (activity.isCurrentTheme(((ThemeInfo2) themeInfo).path,
					activity.currentThemeName)) {
				viewHolder.checkIcon.setVisibility(View.VISIBLE);
				viewHolder.actionView.setEnabled(false);
				viewHolder.actionView.setText(R.string.theme_state_set);
			} else {
				viewHolder.checkIcon.setVisibility(View.GONE);
				viewHolder.actionView.setEnabled(true);
				viewHolder.actionView.setText(R.string.theme_state_down);
			}
		}

		return reuseView;
	}

	@Override
	public void onClick(View paramView) {
		Log.d("hybrid4", "onClick: 1");
		int i = ((Integer) paramView.getTag()).intValue();
		if (activity.mType == 0)
		{
			Log.d("hybrid4", "onClick: 2");
			ThemeInfo2 localThemeInfo = (ThemeInfo2) activity.themeList.get(i);
			// Default themes skip the install check; any other theme needs its package installed,
			// otherwise a toast is shown and nothing more happens.
			if (!localThemeInfo.isDefault) {
				Log.d("hybrid4", "onClick: 3");
				boolean bool = ApkInstaller.isPackageInstalled(paramView
						.getContext(), localThemeInfo.themeName);
				if ((!bool)) {
					Log.d("hybrid4", "onClick: 4");
					Toast.makeText(paramView.getContext(),
							R.string.local_theme_apk_notexist, Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			// Only a compatible theme's name is sent on to the activity; an incompatible one gets
			// no further action here.
			if (ThemeUtils.checkThemeCompatible(activity
					.getApplicationContext(), localThemeInfo.themeName,
					localThemeInfo.order)) {
				Log.d("hybrid4", "onClick: 5");
				Intent localIntent = new Intent();
				localIntent.putExtra("themeName",
						localThemeInfo.themeName);
				activity.dispatchIntent(localIntent);
			}
			Log.d("hybrid4", "onClick: 6");
		}
		
		Log.d("hybrid4", "onClick: 7");
		return;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		activity.openThemeDetail(position);
	}
}
