// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): it reports
// the last location Android's LocationManager has (GPS first when the option opens GPS, then the
// network), with the address Android's Geocoder finds for it, to its listeners on a worker
// thread, once when started and again on each requestLocation(). Coordinates are passed as they
// are.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public synchronized boolean isStarted() {
		return started;
	}

	public synchronized void start() {
		started = true;
		requestLocation();
	}

	public synchronized void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!isStarted()) {
			return 1;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				BDLocation result = locate();
				List<BDLocationListener> targets;
				synchronized (LocationClient.this) {
					if (!started) {
						return;
					}
					targets = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(result);
				}
			}
		}).start();
		return 0;
	}

	private BDLocation locate() {
		BDLocation result = new BDLocation();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			if (option.openGps) {
				location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				result.locType = BDLocation.TypeGpsLocation;
			}
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				result.locType = BDLocation.TypeNetWorkLocation;
			}
		} catch (SecurityException e) {
			location = null;
		}
		if (location == null) {
			result.locType = BDLocation.TypeCriteriaException;
			return result;
		}
		result.latitude = location.getLatitude();
		result.longitude = location.getLongitude();
		result.radius = location.getAccuracy();
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
				if (found != null && !found.isEmpty()) {
					Address address = found.get(0);
					result.addrStr = address.getAddressLine(0);
					result.province = address.getAdminArea();
					result.city = address.getLocality();
					result.cityCode = address.getPostalCode();
					result.street = address.getThoroughfare();
					result.streetNumber = address.getSubThoroughfare();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
