/*
 * Holds the views of one inflated contact row so that CallContactAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.oblaren.gfc.VoiceFun.scene;

import android.widget.Button;
import android.widget.TextView;

final class CallViewHolder {
	final CallActivity activity;
	TextView nameView;
	TextView numberView;
	TextView attributionView;
	Button actionButton;
	TextView statusView;
	
	CallViewHolder(CallActivity a) {
		this.activity = a;
	}
}
