package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.os.Handler;
import android.os.Message;

/**
 * Clears the stroke view of the preview when message 0 arrives.
 *
 */
class PreviewHandler extends Handler {
	final HWSteupStrokWidthPreview preview;

	PreviewHandler(HWSteupStrokWidthPreview hwSteupStrokWidthPreview) {
		this.preview = hwSteupStrokWidthPreview;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 0 is handled; StrokePaintView sends it after a delay to wipe the preview.
		switch (msg.what) {
		case 0:
			this.preview.strokeView.clear();
			break;
		default:break;

		}
	}
}
