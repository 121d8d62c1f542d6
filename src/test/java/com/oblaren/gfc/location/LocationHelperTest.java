/*
 * Checks that the location helper, started with a network fix already set in the shadow location
 * manager, reports that fix's coordinates and takes the city and province from the geocoder. The
 * nested shadow replaces Android's geocoder with one fixed answer, and the helper's singleton is
 * destroyed after each test.
 */
package com.oblaren.gfc.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationHelperTest.CityGeocoder.class)
public class LocationHelperTest {

	/** Android's geocoder answering every lookup with one address in Hangzhou. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		@Implementation
		protected static boolean isPresent() {
			// Reports a geocoder as available.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("Zhejiang");
			address.setLocality("Hangzhou");
			address.setAddressLine(0, "1 West Lake Road, Hangzhou");
			return Collections.singletonList(address);
		}
	}

	@After
	public void tearDown() {
		LocationHelper.destroyInstance();
	}

	@Test
	public void startReportsTheCityAndCoordinatesOfTheDevicesLocation() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.16);
		// A last known network fix lets the helper get a location without any provider delivering
		// updates.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

		LocationHelper helper = LocationHelper.getInstance(app);
		helper.start();

		// 3000L is passed as the bound on the wait; a false result fails the test before any field
		// is read.
		assertTrue(helper.requestLocationAndWait(3000L));
		assertTrue(helper.isNetworkResult());
		assertEquals("Hangzhou", helper.getCity());
		assertEquals("Zhejiang", helper.getProvince());
		// The 1e-9 delta allows for floating-point rounding while still requiring the exact fix
		// values.
		assertEquals(30.25, helper.getLatitude(), 1e-9);
		assertEquals(120.16, helper.getLongitude(), 1e-9);
	}
}
