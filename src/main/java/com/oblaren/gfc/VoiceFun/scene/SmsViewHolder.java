/*
 * Holds the views of one recipient row so that SmsContactAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.oblaren.gfc.VoiceFun.scene;

import android.widget.Button;
import android.widget.TextView;

final class SmsViewHolder {
	final SendSmsActivity activity;
	TextView nameView;
	TextView numberView;
	Button actionButton;
	TextView statusView;
	TextView attributionView;
	
	SmsViewHolder(SendSmsActivity a) {
		this.activity = a;
	}

}
