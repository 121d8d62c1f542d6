/*
 * Reads the display density and a launcher icon density once and keeps them in a single lazily
 * created instance. The constructor works out the screen size class from the configuration, then
 * takes the icon density from the activity manager or derives it from the screen dpi. getInstance
 * builds the instance on its first call, and peekInstance returns it without creating one, so it
 * gives null until getInstance has run.
 */
package com.oblaren.gfc.display;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.oblaren.gfc.sdk.SdkVersion;

public final class ScreenInfo {

	/**
	 * Always the application context, because getInstance is the only caller of the constructor.
	 */
	private final Context mContext;
	private final boolean largeScreen;
	private final float density;
	private final int launcherIconDensity;
	
	private ScreenInfo(Context context) {
		mContext = context;
		
        Resources res         = mContext.getResources();
        DisplayMetrics metric = res.getDisplayMetrics();
		
        int screenLayout    = res.getConfiguration().screenLayout;
        // Masking leaves only the size bits of screenLayout, so largeScreen is true for the large
        // and xlarge size classes alone.
        int screenSizeMask  = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        largeScreen = screenSizeMask == Configuration.SCREENLAYOUT_SIZE_LARGE || 
        		      screenSizeMask == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        
        density = res.getDisplayMetrics().density;
        
    	// calculate launcherIconDensity
        if (SdkVersion.SDK_INT >= 11) { // Honeycomb
        	// On API 11 and later the activity manager supplies the launcher icon density
        	// directly.
        	ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			launcherIconDensity = am.getLauncherLargeIconDensity();
	    	
        } else {
        	// On older versions a large screen moves the dpi up one bucket: low 120 becomes medium
        	// 160, medium becomes high 240, and high becomes 320. A dpi of 320 or any unlisted
        	// value stays as it is.
        	int dpi = metric.densityDpi;
            if (largeScreen) {
                if (dpi == DisplayMetrics.DENSITY_LOW) {
                    dpi = DisplayMetrics.DENSITY_MEDIUM;
                    
                } else if (dpi == DisplayMetrics.DENSITY_MEDIUM) {
                	dpi = DisplayMetrics.DENSITY_HIGH;
                    
                } else if (dpi == DisplayMetrics.DENSITY_HIGH) {
                	dpi = 320;
                    
                } else if (dpi == 320) {
                	dpi = 320;
                    
                } else { 
                	// leave dpi as it is
                }
            }
            
            launcherIconDensity = dpi;
        }
	}
	
    private static ScreenInfo instance;
    
	public static final ScreenInfo getInstance(Context context) {
		// Only the first caller's context is used, and later calls return the cached instance
		// whatever context they pass.
		if (instance == null) instance = new ScreenInfo(context.getApplicationContext());
		return instance;
	}
	
	public static final ScreenInfo peekInstance() {
		return instance;
	}

	public final float getDensity() {
		return density;
	}

	public final int getLauncherIconDensity() {
		return launcherIconDensity;
	}
}
