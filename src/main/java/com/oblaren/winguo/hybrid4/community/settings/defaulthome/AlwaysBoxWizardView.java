/*
 * Lays out a wizard with two highlight boxes, one for the app entry and one for the always choice.
 * layoutWizard measures the app name text, evens out the two rectangles, then places the panels
 * and icons using the measured value at index 1.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.content.Context;
import com.oblaren.winguo.hybrid4.R;

public class AlwaysBoxWizardView extends WizardView {

	public AlwaysBoxWizardView(Context context) {
		super(context);
	}
	
	@Override
	public void layoutWizard(Context context) {
        int[] textBounds = DefaultHomeHelper.measuredSize(appNameText);		
		balanceBoxes();

		layoutAlwaysPanel(textBounds[1]);
		layoutAppPanel(textBounds[1]);
		
		layoutFirstBox(textBounds[1]);
		layoutSecondBox(textBounds[1]);
	}
	
	@Override
	public void updateTexts() {
		
    	StringBuffer buffer = new StringBuffer(getResources().getString(R.string.hybrid4_defaulthome_tips2));
    	buffer.append('"').append(getResources().getString(R.string.app_name)).append('"');
    	appNameText.setText(buffer);

        StringBuffer b = new StringBuffer(getResources().getString(R.string.hybrid4_defaulthome_alwaysbox_tips1));
        alwaysNameText.setText(b);

	}
	
	/**
	 * Makes both rectangles start at the smaller left and gives them equal left+right sums.
	 * Example: appRect.left 10 and alwaysRect 30..100 turn alwaysRect into 10..120; appRect.right
	 * 90 gives sums 100 and 130, so appRect.right becomes 120.
	 */
	protected void balanceBoxes() {
		if (appRect.left < alwaysRect.left) {			
			alwaysRect.right += alwaysRect.left - appRect.left;
			alwaysRect.left = appRect.left;
		}
		
		if (appRect.left + appRect.right < alwaysRect.left + alwaysRect.right) {			
			appRect.right = alwaysRect.left + alwaysRect.right - appRect.left;
		}
	}

    private void layoutFirstBox(int arrowOffsetTop) {
    	positionView(arrowOffsetTop, appIcon, appRect);
    }

    private void layoutSecondBox(int arrowOffsetTop) {		
    	positionView(arrowOffsetTop, alwaysIcon, alwaysRect);
    }	
}
