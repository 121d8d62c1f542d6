/*
 * List variant of the select wizard. Each refreshSelection call lowers the bottoms of both
 * rectangles by listPadding, derived from 2 times the display density (4.0 at density 2.0), so
 * repeated calls add up.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ListWizardView extends SelectWizardView {
	private final int listPadding;
	
	public ListWizardView(Context context) {
		super(context);

		Resources res = getContext().getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
	
		listPadding = DefaultHomeHelper.roundProduct(2.0f, dm.density);

	}
	
	@Override
	protected void refreshSelection() {
		appRect.bottom += listPadding;
		alwaysRect.bottom += listPadding;
	}	
}
