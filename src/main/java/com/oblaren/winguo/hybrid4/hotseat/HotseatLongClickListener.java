/*
 * Long-click handler shared by every hotseat icon: it asks the launcher environment to start
 * dragging the pressed view unless a hotseat drag is already active, and consumes the click either
 * way.
 */
package com.oblaren.winguo.hybrid4.hotseat;

import android.view.View;

import com.oblaren.launchersupport.env.LauncherEnv3;

/** 各个图标注册使用的 onLongClickListener。 */
class HotseatLongClickListener implements View.OnLongClickListener {
	final LauncherHotseat2 hotseat;

	HotseatLongClickListener(LauncherHotseat2 hotseat) {
		this.hotseat = hotseat;
	}

	@Override
	public boolean onLongClick(View v) {
		LauncherEnv3 env = hotseat.getLauncherEnv();
		if (env != null && !hotseat.dragging) { 
			env.startDrag(hotseat, v); 
		}

		return true;
	}
}
