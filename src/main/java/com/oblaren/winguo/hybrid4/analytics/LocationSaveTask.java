/*
 * Runnable started by Analytics.refreshLocation that waits a bounded time for a location, copies
 * province, city and address into the stats tracker when one arrives, then submits the
 * push-registration id and commits the stats.
 */
package com.oblaren.winguo.hybrid4.analytics;

import android.content.Context;

import com.oblaren.gfc.analytics.StatsFacade;
import com.oblaren.gfc.f.push.PushManager;
import com.oblaren.gfc.location.LocationHelper;

/*package*/ final class LocationSaveTask implements Runnable {
	final Context appContext;

	LocationSaveTask( Context appContext ) {
		this.appContext = appContext;
	}

	@Override
	public final void run( ) {
		try {
			LocationHelper locHelper = LocationHelper.peekInstance();
			// The call waits with a limit of 3000. If no location arrives, the tracker keeps its
			// old location fields, but the custom data below is still committed.
			if ( locHelper.requestLocationAndWait(3000L) ) {
				StatsFacade.getTracker(appContext).setProvince(locHelper.getProvince());
				StatsFacade.getTracker(appContext).setCity(locHelper.getCity());
				StatsFacade.getTracker(appContext).setAddress(locHelper.getAddress());
			}
			
			// An InterruptedException thrown during the wait skips this submit and commit
			// entirely. The exception is only printed.
			StatsFacade.submitCustomData(appContext,PushManager.getRegistrationId(appContext));
			StatsFacade.commit(appContext);
		} catch ( InterruptedException e ) {
			e.printStackTrace();
		}
	}
}
