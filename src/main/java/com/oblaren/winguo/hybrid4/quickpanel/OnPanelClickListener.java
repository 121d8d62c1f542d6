/*
 * Receives clicks forwarded from the tutorial's tip button view.
 */
package com.oblaren.winguo.hybrid4.quickpanel;

import android.view.View;

public interface OnPanelClickListener {
	public void onClick(View v);
}
