/*
 * Toggles a SlidingDrawer when the clicked view is tapped, doing nothing while the drawer's locked
 * flag is set and animating the toggle only when its animateOnClick flag is true.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.view.View;

class DrawerClickListener implements View.OnClickListener {
    final SlidingDrawer drawer;


    DrawerClickListener(SlidingDrawer drawer) {

        this.drawer = drawer;

    }

    @Override
    public void onClick(View v) {
    	System.out.println("test silding clicked.");
    	if (!drawer.locked) {
    		if (drawer.animateOnClick) {
    			drawer.animateToggle();
    		} 
    		else {
    			drawer.toggle();

    		}
    	}
    }
}
