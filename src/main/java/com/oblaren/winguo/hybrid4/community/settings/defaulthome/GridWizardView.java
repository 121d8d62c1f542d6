/*
 * Grid variant of the select wizard. Each refreshSelection call widens alwaysRect on both sides by
 * gridPadding, derived from 1.5 times the display density (3.0 at density 2.0), so repeated calls
 * keep widening it.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class GridWizardView extends SelectWizardView {
	private final int gridPadding;

	public GridWizardView(Context context) {
		super(context);

		Resources res = getContext().getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
	
		gridPadding = DefaultHomeHelper.roundProduct(1.5f, dm.density);
	}
	
	@Override
	protected void refreshSelection() {
		alwaysRect.left -= gridPadding;
		alwaysRect.right += gridPadding;
	}
}
