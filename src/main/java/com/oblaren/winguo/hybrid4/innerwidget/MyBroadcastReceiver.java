/*
 * Rebuilds the widget's handwriting hint when one of three hint broadcasts arrives, only while the
 * widget is attached and a LifeplatformManager instance exists. Any exception thrown while
 * handling is caught and ignored.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.winguo.hybrid4.lifeplatform.LifeplatformManager;

final class MyBroadcastReceiver extends BroadcastReceiver {

	final WGLifeplatform3in1 widget;

	MyBroadcastReceiver(WGLifeplatform3in1 widget) {
		this.widget = widget;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (widget.mIsAttached) {
			final LifeplatformManager manager = LifeplatformManager
					.peekInstance();
			if (manager == null) {
				return;
			}
			try {
				if ("LifeplatformManager.ACTION_HW_TIPS_STOPED".equals(action)) {
					// Back to step 1 with tips inactive, since updateHandWriteHintState shows the
					// hand guide only when getHwTipsActive is false.
					widget.mCurrentHandWriteHintStep = 1;
					// 隐藏所有手写引导widget的所有元素。
					widget.dismissHandWriteAnimationHint(false);
					manager.setHwTipsActive(false);
					widget.updateHandWriteHintState();
				} else if ("LifeplatformManager.ACTION_HW_TIPS_START"
						.equals(action)) {
					widget.mCurrentHandWriteHintStep = 1;
					manager.setHwTipsActive(false);
					// 隐藏所有手写引导widget的所有元素。
					widget.dismissHandWriteAnimationHint(false);
					widget.updateHandWriteHintState();
				} else if ("LifeplatformManager.ACTION_HW_TIPS_UPDATE_STAT"
						.equals(action)) {
					// 隐藏所有手写引导widget的所有元素。
					widget.dismissHandWriteAnimationHint(false);
					// The update action keeps the current step and only rebuilds its views.
					widget.updateHandWriteHintState();
				}
			} catch (Exception e) {

			}
		}
	}
}
