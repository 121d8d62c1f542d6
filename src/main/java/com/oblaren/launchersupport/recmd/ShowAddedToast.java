/*
 * Runnable that MyShopTask queues on the TaskExecutor serial queue to show a short toast, with its
 * text looked up by resource name.
 */
package com.oblaren.launchersupport.recmd;

import android.widget.Toast;

import com.oblaren.gfc.display.ResourceUtils;

class ShowAddedToast implements Runnable {
	final MyShopTask task;
	
	ShowAddedToast(MyShopTask task) {
		this.task = task;
	}
	
	public final void run() {
		String text = ResourceUtils.getString3(task.manager.mContext, "launcher_support_icon_toast_ctie_added");
		Toast.makeText(task.manager.mContext, text, Toast.LENGTH_SHORT).show();
	}
}
