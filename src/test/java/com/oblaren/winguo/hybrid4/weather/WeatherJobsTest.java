/*
 * Tests weather fetching, the city selector, the city manager and the widget database against a
 * local WeatherServer whose cities come from stubs/data/weather_cities.txt. setUp stores the
 * server URL in the weather preferences and gives the location manager a fixed network fix. It
 * restarts the task executor and the analytics and location singletons, empties the stored cities
 * and initialises WeatherInfoManager. tearDown clears or destroys those singletons and stops the
 * server, so each test starts from empty storage. Most checks compare the visible texts that
 * texts() collects from a view tree. await idles the main looper while polling for results
 * produced by background fetches.
 */
package com.oblaren.winguo.hybrid4.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.location.LocationHelper;
import com.oblaren.winguo.hybrid4.LauncherStart;
import com.oblaren.stubs.weather.WeatherServer;
import com.oblaren.winguo.hybrid4.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {

	private Application app;
	private WeatherServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new WeatherServer(new File("stubs/data/weather_cities.txt"));
		// commit writes synchronously, so the URL is in place before WeatherInfoManager.init runs
		// below.
		app.getSharedPreferences("com.oblaren.winguo.weather_prefrence", Context.MODE_PRIVATE).edit()
				.putString("ServerUrl", server.start(0)).commit();
		// the device is in Beijing
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.91);
		fix.setLongitude(116.39);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		LauncherStart.freshTaskExecutor();
		AnalyticsManager.getInstance(app);
		// The location helper starts after the last-known fix is set, so a located fetch can use
		// that fix.
		LocationHelper.getInstance(app).start();
		// Storage is emptied before init, so the manager starts with no cities.
		CityStorage.replaceAll(app, new ArrayList<WeatherInfo>());
		WeatherInfoManager.getInstance(app).init();
	}

	@After
	public void tearDown() {
		// Cities, the weather manager, location and analytics are all reset, because each is
		// reached as a singleton from the next test's setUp.
		CityManager.getInstance().clear();
		WeatherInfoManager.destroyInstance();
		LocationHelper.destroyInstance();
		AnalyticsManager.destroyInstance();
		server.stop();
	}

	@Test
	public void weatherOfTheLocatedCityIsFetchedAndShown() throws Exception {
		// With auto-locate as stored, the update locates the device and fetches its city. The test
		// waits until that city is stored as the current one.
		WeatherInfoManager.getInstance().requestUpdate();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return CityStorage.getCurrent(app) != null;
			}
		});

		Intent intent = new Intent(app, WeatherInformationsMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		WeatherInformationsMainActivity activity = Robolectric.buildActivity(WeatherInformationsMainActivity.class, intent)
				.setup().get();

		// One page per stored city. It must show the city name and today's range, -2° to 7°, while
		// the stored current temperature is "3".
		assertEquals(1, activity.weatherItems.size());
		ArrayList<String> page = texts((View) activity.weatherItems.get(0));
		assertTrue(page.toString(), page.contains("Beijing"));
		assertTrue(page.toString(), page.contains("-2°~7°"));
		assertEquals("3", CityStorage.getCurrent(app).temperature);
		ArrayList<String> forecast = texts(activity.findViewById(R.id.weather_info_main_daily_forecast_container));
		// The forecast container starts with "Today" and today's range. The later days' ranges
		// must also appear.
		assertEquals("[Today, -2°~7°]", forecast.subList(0, 2).toString());
		assertTrue(forecast.toString(), forecast.contains("-1°~8°") && forecast.contains("0°~9°"));
	}

	@Test
	public void aCityChosenInTheSelectorIsAddedWithItsWeather() throws Exception {
		// Auto-locate is turned off, so the only city added is the one picked in the selector.
		setAutoLocate(false);
		WeatherInformationsMainActivity main = Robolectric.buildActivity(WeatherInformationsMainActivity.class,
				new Intent(app, WeatherInformationsMainActivity.class)).setup().get();
		Activity selector = Robolectric.buildActivity(WeatherInformationsCitySelectorActivity.class,
				new Intent(app, WeatherInformationsCitySelectorActivity.class)).setup().get();
		ExpandableListView list = (ExpandableListView) selector.findViewById(R.id.cityExpandableList);
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());

		// With group 2 expanded, the flat rows are Beijing 0, Shanghai 1, Guangdong 2, Guangzhou 3
		// and Shenzhen 4. The click at 4 therefore picks Shenzhen.
		list.expandGroup(2);
		layout(list);
		ArrayList<String> rows = texts(list);
		assertEquals("[Beijing, Shanghai, Guangdong, Guangzhou, Shenzhen, Sichuan]", rows.toString());
		list.performItemClick(list.getChildAt(4), 4, 0);

		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until row 1 is stored with a temperature, meaning the fetch for the picked
				// city has finished.
				WeatherInfo stored = CityStorage.getById(app, 1);
				return stored != null && stored.temperature != null;
			}
		});
		// The fetched weather reaches the page through the main looper after the row is stored.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return main.weatherItems.size() == 1 && texts((View) main.weatherItems.get(0)).contains("16°~25°");
			}
		});
		assertEquals(1, main.weatherItems.size());
		ArrayList<String> page = texts((View) main.weatherItems.get(0));
		assertTrue(page.toString(), page.contains("Shenzhen") && page.contains("16°~25°"));
	}

	@Test
	public void reorderAndDeleteInTheCityManagerPersistAndAutoLocateToggles() throws Exception {
		// Auto-locate is off, so only the three stored cities are listed.
		setAutoLocate(false);
		ArrayList<WeatherInfo> cities = new ArrayList<WeatherInfo>();
		cities.add(city("101010100", "Beijing"));
		cities.add(city("101020100", "Shanghai"));
		cities.add(city("101270101", "Chengdu"));
		CityStorage.replaceAll(app, cities);
		WeatherInformationsCityManagerActivity activity = Robolectric.buildActivity(
				WeatherInformationsCityManagerActivity.class,
				new Intent(app, WeatherInformationsCityManagerActivity.class)).setup().get();
		DragSortListView list = (DragSortListView) activity.findViewById(R.id.cityList);
		layout(list);
		// Each row contributes its name and its delete button's text, because buttons are
		// TextViews.
		assertEquals("[Beijing, Delete, Shanghai, Delete, Chengdu, Delete]", texts(list).toString());

		// long press Beijing, drag it below Chengdu and drop
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		View last = list.getChildAt(2);
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, last.getTop() + 5, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, last.getTop() + 5, 0));
		assertEquals("[Shanghai, Chengdu, Beijing]", storedNames());

		// Laid out again so the children follow the new order. Child 1 is then Chengdu, and
		// deleting it leaves [Shanghai, Beijing].
		layout(list);
		list.getChildAt(1).findViewById(R.id.btn_delete).performClick();
		assertEquals("[Shanghai, Beijing]", storedNames());

		View toggle = activity.findViewById(R.id.locationToggle);
		// The toggle is drawn once before the click. Afterwards the loop draws it and advances the
		// clock by 15 ms per round, up to 40 rounds or 600 ms, until the activity reports location
		// enabled.
		Canvas canvas = new Canvas(Bitmap.createBitmap(toggle.getWidth(), toggle.getHeight(), Bitmap.Config.ARGB_8888));
		toggle.draw(canvas);
		toggle.performClick();
		for (int i = 0; i < 40 && !activity.locationEnabled; i++) {
			toggle.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
		}
		assertTrue(CityManager.getInstance().isAutoLocate(app));
		final TextView current = (TextView) activity.findViewById(R.id.cityNameText);
		// Once auto-locate is on, the city name comes from the located fix, which is Beijing.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "Beijing".equals(current.getText().toString());
			}
		});
	}

	@Test
	public void theAutoLocateToggleClickedBeforeItIsFirstDrawnStillSwitchesOn() throws Exception {
		setAutoLocate(false);
		WeatherInformationsCityManagerActivity activity = Robolectric.buildActivity(
				WeatherInformationsCityManagerActivity.class,
				new Intent(app, WeatherInformationsCityManagerActivity.class)).setup().get();
		View toggle = activity.findViewById(R.id.locationToggle);
		// Same as above, but the click comes before the first draw. The loop's draws and clock
		// steps must still carry the toggle to on.
		toggle.performClick();
		Canvas canvas = new Canvas(Bitmap.createBitmap(toggle.getWidth(), toggle.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 40 && !activity.locationEnabled; i++) {
			toggle.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
		}
		assertTrue(CityManager.getInstance().isAutoLocate(app));
	}

	@Test
	public void aFlungRowIsRemovedFromTheStoredCities() throws Exception {
		setAutoLocate(false);
		ArrayList<WeatherInfo> cities = new ArrayList<WeatherInfo>();
		cities.add(city("101010100", "Beijing"));
		cities.add(city("101020100", "Shanghai"));
		CityStorage.replaceAll(app, cities);
		WeatherInformationsCityManagerActivity activity = Robolectric.buildActivity(
				WeatherInformationsCityManagerActivity.class,
				new Intent(app, WeatherInformationsCityManagerActivity.class)).setup().get();
		DragSortListView list = (DragSortListView) activity.findViewById(R.id.cityList);
		layout(list);
		// Touches 5 px into the second row. The finger then moves from x 20 to x 400 within 20 ms,
		// a horizontal fling that removes Shanghai from storage and from the list.
		int y = list.getChildAt(1).getTop() + 5;
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 20, y, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 200, y, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 400, y, 0));

		assertEquals("[Beijing]", storedNames());
		layout(list);
		assertEquals("[Beijing]", texts(list).toString());
	}

	@Test
	public void aCityTheServerDoesNotKnowEndsInTheParseErrorNotice() throws Exception {
		// The server has no entry for this code. The result is the parse-error toast, and no
		// current city is stored.
		WeatherInfoManager.getInstance().requestUpdateByKey(1000, "999999999", 0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(app.getString(R.string.weather_parse_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, CityStorage.getCurrent(app));
	}

	@Test
	public void upgradingTheWidgetWeatherDatabaseRecreatesItsTable() {
		// create(null) gives an in-memory database. After one row is inserted, the upgrade from 0
		// to 1 must leave the weather table present and empty.
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.create(null);
		WeatherDatabaseHelper helper = new WeatherDatabaseHelper(app);
		helper.onCreate(db);
		db.execSQL("INSERT INTO weather (_id, city) VALUES (1, 'Beijing')");
		helper.onUpgrade(db, 0, 1);
		android.database.Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM weather", null);
		cursor.moveToFirst();
		assertEquals(0, cursor.getInt(0));
		cursor.close();
	}

	private void setAutoLocate(boolean on) {
		app.getSharedPreferences("com.oblaren.winguo.weather_prefrence", Context.MODE_PRIVATE).edit()
				.putBoolean("AutoLocate", on).commit();
	}

	/**
	 * locationName and englishName are set to the same name. storedNames reads englishName.
	 */
	private static WeatherInfo city(String code, String name) {
		WeatherInfo info = new WeatherInfo();
		info.cityCode = code;
		info.locationName = name;
		info.englishName = name;
		return info;
	}

	private String storedNames() {
		ArrayList<WeatherInfo> stored = new ArrayList<WeatherInfo>();
		CityStorage.loadAll(app, stored);
		ArrayList<String> names = new ArrayList<String>();
		for (WeatherInfo info : stored) {
			names.add(info.englishName);
		}
		return names.toString();
	}

	/**
	 * Measures and lays out at 480 by 800 px. Without this, list views have no child views for
	 * getChildAt or texts to read.
	 */
	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/**
	 * Walks the tree depth first and keeps the text of each visible TextView, buttons included.
	 * Hidden TextViews are skipped, but a hidden ViewGroup's children are still walked.
	 */
	private static ArrayList<String> texts(View view) {
		ArrayList<String> out = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/**
	 * Polls up to 400 times with a 25 ms sleep, about 10 seconds. The extra idle after the loop
	 * runs whatever the last change posted before the condition is checked and the caller reads
	 * views.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.call());
	}
}
