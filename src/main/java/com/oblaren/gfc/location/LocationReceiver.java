/*
 * Receives each location callback for one LocationHelper and copies the result into its fields. It
 * then wakes any thread waiting on the helper.
 */
package com.oblaren.gfc.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {
	
	final LocationHelper mOwner;
	
	LocationReceiver(LocationHelper owner) {
		mOwner = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Holds the helper's monitor, so the notifyAll in finally is legal. A waiter cannot resume
		// until the fields have been written.
		synchronized (mOwner) {
			try {
				synchronized (mOwner.mLock) {
					// A null location sets the code to 0. The finally block still notifies, so a
					// waiter returns false at once.
					if (location == null) {
						mOwner.mResultCode = 0;
						return;
					}
					
					mOwner.mResultCode = location.getLocType();
					// Only GPS and network results replace the address and coordinates. Any other
					// type changes only the code and keeps the earlier values.
					switch (mOwner.mResultCode) {
					case BDLocation.TypeGpsLocation:
					case BDLocation.TypeNetWorkLocation:
						mOwner.mAddress = location.getAddrStr();
						mOwner.mProvince = location.getProvince();
						mOwner.mCity = location.getCity();
						mOwner.mCityCode = location.getCityCode();
						mOwner.mStreet = location.getStreet();
						mOwner.mStreetNumber = location.getStreetNumber();
						mOwner.mRadius = location.getRadius();
						mOwner.mLatitude = location.getLatitude();
						mOwner.mLongitude = location.getLongitude();
						
						break;

					default:
						break;
					}
				}
			}
			finally {
				mOwner.notifyAll();
			}
		}
	}

}
