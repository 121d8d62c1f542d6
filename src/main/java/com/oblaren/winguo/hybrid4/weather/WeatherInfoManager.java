/*
 * Process-wide weather hub: a lazily created singleton that fetches weather from the configured
 * server, keeps the latest Result and loaded icons in memory, and fans events out to registered
 * listeners. Fetches run on a single WeatherFetchThread, and starting a new one cancels the
 * previous. Two locks split the state: mLock guards the cached Result, the update thread and the
 * init flag, while receiversLock guards the listener list. init must run before the cached weather
 * and time icons are loaded.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.oblaren.winguo.hybrid4.R;

import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.gfc.cache.DrawableCache;
import com.oblaren.gfc.cache.DrawableLoader;
import com.oblaren.gfc.location.LocationHelper;
import com.oblaren.gfc.http.HttpExecutor;
import com.oblaren.gfc.http.HttpRequest;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 天气信息管理器。<br>
 * 单件模式，供一些重复使用的对象进行缓存。
 * 
 */
public final class WeatherInfoManager {

	/**
	 * Set by getInstance(Context) and cleared by destroyInstance; getInstance() returns it as is,
	 * possibly null.
	 */
	private static WeatherInfoManager instance;

	private boolean initialized;
	final Context mContext;
	private final TaskExecutor mRBus;
	private final DrawableCache drawableCache = new DrawableCache();
	/**
	 * Latest result, guarded by mLock; getResult and takeResult hand out copies of it, never the
	 * object itself.
	 */
	Result cachedResult = null;
	private boolean autoUpdate;
	private boolean resultFetched;
	private boolean mIsDestroyed = false;

	final Object mLock = new Object();
	WeatherFetchThread updateThread;

	public String statusText = "";

	private final Object receiversLock = new Object();
	/**
	 * Registered WeatherEventListener objects, guarded by receiversLock; registerReceiver never
	 * adds null or a duplicate.
	 */
	private final ArrayList receivers = new ArrayList();

	/**
	 * The weather server's base address: the "ServerUrl" setting, else the one the app ships.
	 */
	static String getServerUrl(Context context) {
		return context.getSharedPreferences("com.oblaren.winguo.weather_prefrence", Context.MODE_PRIVATE)
				.getString("ServerUrl", context.getString(R.string.weather_server_url));
	}

	WeatherInfo fetchWeatherByLocation(Context context, GeoLocation location) {
		// Example: latitude 31.2 and longitude 121.5 give
		// "<server>weatherInfo?a=index&location=31.2,121.5", and "&lang=en" is appended below when
		// the default locale's language is English.
		String url = getServerUrl(context) + "weatherInfo?a=index&location="
				+ location.latitude + "," + location.longitude;
		// 加入语言标识
		String language = Locale.ENGLISH.getLanguage();
		boolean isEnglish = language.equals(Locale.getDefault().getLanguage());
		String lang = "";
		if (isEnglish) {
			lang = "&lang=en";
			url += lang;
		}
		HttpRequest httpRequest = new HttpRequest(url, 8000);

		StringReader reader = null;
		byte[] contents = HttpExecutor.fetchBytes(context, httpRequest);
		try {
			if (contents != null) {
				String source = new String(contents, "UTF-8");
				reader = new StringReader(source);

				WeatherInfo result = CityXmlParser.parse(reader);
				// The tag written here, "en" or "zh", is what WeatherInfo.isLanguageMatched later
				// compares with the device locale.
				if (isEnglish) {
					result.language = language;
				} else {
					result.language = Locale.CHINESE.getLanguage();
				}
				return result;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (WeatherParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				reader.close();
				reader = null;
			}
		}
		// A null body, a decoding error, a parse failure or an I/O error all end here with null,
		// so callers must handle a null result.
		return null;
	}

	/**
	 * Same request, decoding and language tagging as fetchWeatherByLocation, but the server is
	 * queried by city code instead of coordinates.
	 */
	final WeatherInfo fetchWeatherByCityCode(Context context, String cityCode) {
		String url = getServerUrl(context) + "weatherInfo?a=index&cityCode="
				+ cityCode;
		// 加入语言标识
		String language = Locale.ENGLISH.getLanguage();
		boolean isEnglish = language.equals(Locale.getDefault().getLanguage());
		String lang = "";
		if (isEnglish) {
			lang = "&lang=en";
			url += lang;
		}
		HttpRequest httpRequest = new HttpRequest(url, 8000);

		StringReader reader = null;
		byte[] contents = HttpExecutor.fetchBytes(context, httpRequest);
		try {
			if (contents != null) {
				String source = new String(contents, "UTF-8");
				reader = new StringReader(source);

				WeatherInfo result = CityXmlParser.parse(reader);
				if (isEnglish) {
					result.language = language;
				} else {
					result.language = Locale.CHINESE.getLanguage();
				}
				return result;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (WeatherParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				reader.close();
				reader = null;
			}
		}
		return null;
	}

	final GeoLocation acquireLocation(int retry) {
		// Makes retry + 1 attempts: retry 2 allows three location requests, with a 1.5 s pause
		// after each failure. An interrupt stops the loop at once and, like running out of
		// attempts, returns null.
		for (int i = 0; i <= retry; ++i) {
			try {
				boolean ok = LocationHelper.peekInstance()
						.requestLocationAndWait(3000L);
				if (ok) {
					double lat = LocationHelper.peekInstance().getLatitude();
					double lon = LocationHelper.peekInstance().getLongitude();
					return new GeoLocation(this, lat, lon);
				} else {
					// 定位失败时等待1.5s后重试
					Thread.sleep(1500L);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		return null;
	}

	private WeatherInfoManager(Context context) {
		mContext = context;
		mRBus = TaskExecutor.peekInstance();

		isInitializing();
	}

	final void notifyProgress(int position, int progress) {
		// Posts an ErrorToastRunnable to the shared serial queue instead of running it on the
		// caller's thread.
		mRBus.enqueueSerial(new ErrorToastRunnable(this, position,
				progress));
	}

	final void notifyProgressStart(int position) {
		notifyUpdateStarted(position);
	}

	final void notifyProgressEnd(int position) {
		notifyUpdateFinished(position);
	}

	final void notifyResultAvailable(Result result, int progress) {
		notifyResultUpdated(result, progress);
	}

	final void dispatchResultReceived(Result result, int progress) {
		notifyResultReceived(result, progress);
	}

	private final boolean isInitializing() {
		return false;
	}

	private final void loadCachedWeather() {
		WeatherInfo info = CityStorage.getCurrent(mContext);
		// Only a fully populated stored city becomes the cached result, with status 0 and a
		// private copy of the stored info.
		if (info != null && !info.isIncomplete()) {
			synchronized (mLock) {
				if (cachedResult == null) {
					cachedResult = new Result();
				}
				cachedResult.status = 0;
				cachedResult.weatherInfo = new WeatherInfo(info);
			}
		}
	}

	private final void preloadTimeIcons() {
		// Warms the icon cache with the ten keys for the digits 0 to 9.
		for (int i = 0; i <= 9; ++i) {
			loadIcon(getTimeKey(i));
		}
	}

	public static String getTimeKey(int hour) {
		// Values outside 0..9 fall back to digit 0; for example, 12 gives
		// "hybrid4_weather_widget_time_0".
		if (hour >= 0 && hour <= 9) {
			return "hybrid4_weather_widget_time_" + hour;
		}
		return "hybrid4_weather_widget_time_" + 0;
	}

	public final void init() {
		synchronized (mLock) {
			// The flag makes init idempotent: parser setup, cache loading and icon preloading run
			// once per instance, under mLock.
			if (!initialized) {
				CityXmlParser.initialize(mContext);
				loadCachedWeather();
				preloadTimeIcons();
				initialized = true;
			}
		}
	}

	private final void trash() {
		// Tears the instance down for destroyInstance: stops any running fetch, then drops the
		// cached result and the icons.
		synchronized (mLock) {
			cancelUpdateThread();
			resultFetched = false;
			cachedResult = null;
			drawableCache.clear();
			unRegisterReceiver();
			mIsDestroyed = true;
		}
	}

	public void refreshFromCache() {
		WeatherInfo info;
		synchronized (receiversLock) {
			info = CityStorage.getCurrent(mContext);
			// This uses the looser isBasicIncomplete check, so a stored city that has a name and
			// code but no temperatures is still announced to listeners.
			if (info != null && !info.isBasicIncomplete()) {
				notifyWeatherChanged(new WeatherInfo(info));
			}
		}
		synchronized (mLock) {
			if (cachedResult == null) {
				cachedResult = new Result();
			}
			// This runs whether or not the check passed, so the cached weatherInfo becomes
			// whatever storage returned, including null. It also replaces the object
			// notifyWeatherChanged stored just before.
			cachedResult.weatherInfo = info;
		}
	}

	public final Result takeResult() {
		synchronized (mLock) {
			Result result = getResult();
			// Same copy as getResult, but it also records that a result has been handed out.
			resultFetched = true;
			return result;
		}
	}

	public final Result getResult() {
		synchronized (mLock) {
			if (cachedResult != null) {
				// Callers get a copy and can change it without touching the cache; null means
				// nothing has been cached yet.
				return new Result(cachedResult);
			} else
				return null;
		}
	}

	private void cancelUpdateThread() {
		synchronized (mLock) {
			if (updateThread != null) {
				updateThread.cancel();
				updateThread = null;
			}
		}
	}

	private void startUpdateThread(int priority, String key, int position,
			UpdateListener listener) {
		synchronized (mLock) {
			// Cancelling first keeps at most one fetch thread tracked. The nested lock in
			// cancelUpdateThread is fine because Java monitors are reentrant.
			cancelUpdateThread();
			updateThread = new WeatherFetchThread(this, priority, key,
					position, listener);
			// The thread always runs at minimum priority; the priority argument is only passed on
			// to WeatherFetchThread.
			updateThread.setPriority(Thread.MIN_PRIORITY);
			updateThread.start();
		}
	}

	public final void requestUpdateByKey(int priority, String key, int position) {
		startUpdateThread(priority, key, position, null);
	}

	public final void requestUpdateWithListener(UpdateListener listener) {
		// Listener-driven update: priority 100, no key, position 2.
		startUpdateThread(100, null, 2, listener);
	}

	public final void requestUpdate() {
		// With auto-location off, the city stored under id 1 is fetched by its code; with it on,
		// no key is passed. Both use priority 1000, against 100 in requestUpdateIfEnabled.
		if (!CityManager.getInstance().isAutoLocate(mContext)) {
			String code = CityStorage.getCodeById(mContext, 1);
			startUpdateThread(1000, code,
					0, null);
		} else {
			startUpdateThread(1000, null, 0,
					null);
		}
	}

	public final void requestUpdateIfEnabled() {
		// Does nothing unless setAutoUpdate(true) was called; otherwise it chooses the key the
		// same way requestUpdate does.
		if (autoUpdate) {
			if (!CityManager.getInstance().isAutoLocate(mContext)) {
				String code = CityStorage.getCodeById(mContext, 1);
				startUpdateThread(100,
						code, 0, null);
			} else {
				startUpdateThread(100,
						null, 0, null);
			}
		}
	}

	public final void unregister() {
		synchronized (mLock) {
		}
	}

	// 判断网络是否还可用
	final boolean isNetworkAvailable() {
		// Only the mobile and Wi-Fi networks are checked; a connection of any other type reports
		// false, as does a missing context.
		if (mContext == null) {
			return false;
		} else {
			ConnectivityManager conn = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = conn
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (netInfo != null && netInfo.isConnected()) {
				return true;
			} else if (wifiInfo != null && wifiInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}

	public final Drawable loadIcon(String key) {
		Drawable drawable = drawableCache.get(key);
		// Failed loads are not cached, so a missing drawable is looked up again on every call.
		if (drawable == null) {
			drawable = DrawableLoader.getDrawableByName(mContext, key);
			if (drawable != null) {
				drawableCache.put(key, drawable);
			}
		}
		return drawable;
	}

	public final void setAutoUpdate(boolean auto) {
		autoUpdate = auto;
	}

	public static final WeatherInfoManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the given one, so the singleton does not
			// hold on to an Activity.
			instance = new WeatherInfoManager(context.getApplicationContext());
		}
		return instance;
	}

	public static final WeatherInfoManager getInstance() {
		return instance;
	}

	/**
	 * Later getInstance calls return null until getInstance(Context) runs again.
	 */
	public static final void destroyInstance() {
		if (instance != null) {
			instance.trash();
			instance = null;
		}
	}

	public void registerReceiver(WeatherEventListener receiver) {
		synchronized (receiversLock) {
			// Null and already registered listeners are ignored, so a listener registered twice
			// needs only one unregister.
			if (receiver != null && !receivers.contains(receiver)) {
				receivers.add(receiver);
				Log.d(getClass().getSimpleName(),
						"registWeatherInfoReceiver, receiver size : "
								+ receivers.size());
			}
		}
	}

	public void unregisterReceiver(WeatherEventListener receiver) {
		synchronized (receiversLock) {
			receivers.remove(receiver);
		}
	}

	private final void unRegisterReceiver() {
	}

	public void notifyReceiversLoading(boolean selfLocated) {
		synchronized (receiversLock) {
			// Listener callbacks here and in the other notify methods run on the caller's thread
			// while receiversLock is held.
			int size = receivers.size();
			for (int i = 0; i < size; i++) {
				WeatherEventListener receiver = (WeatherEventListener) receivers
						.get(i);
				if (receiver != null) {
					receiver.onAutoLocateChanged(selfLocated);
				}
			}
		}
	}

	public void notifyReceiversProgress(int what, int progress) {
		synchronized (receiversLock) {
			int size = receivers.size();
			for (int i = 0; i < size; i++) {
				WeatherEventListener receiver = (WeatherEventListener) receivers
						.get(i);
				if (receiver != null) {
					receiver.onPositionMoved(what, progress);
				}
			}
		}
	}

	public void notifyWeatherChanged(WeatherInfo info) {
		// Null is ignored. Otherwise each listener gets its own copy, and the given object itself
		// becomes the cached weatherInfo.
		if (info != null) {
			synchronized (receiversLock) {
				int size = receivers.size();
				for (int i = 0; i < size; i++) {
					WeatherEventListener receiver = (WeatherEventListener) receivers
							.get(i);

					if (receiver != null) {
						receiver.onCityAdded(new WeatherInfo(info));
					}
				}
			}
			synchronized (mLock) {
				if (cachedResult == null) {
					cachedResult = new Result();
				}
				cachedResult.weatherInfo = info;
			}
		}
	}

	public void notifyUpdateStarted(int priority) {
		synchronized (receiversLock) {
			int size = receivers.size();
			for (int i = 0; i < size; i++) {
				WeatherEventListener receiver = (WeatherEventListener) receivers
						.get(i);
				if (receiver != null) {
					receiver.onLoading(priority);
				}
			}
		}
	}

	public void notifyUpdateFinished(int finished) {
		synchronized (receiversLock) {
			int size = receivers.size();
			for (int i = 0; i < size; i++) {
				WeatherEventListener receiver = (WeatherEventListener) receivers
						.get(i);
				if (receiver != null) {
					receiver.onLoaded(finished);
				}
			}
		}
	}

	public void notifyResultReceived(Result result, int progress) {
		// Each listener receives a separate Result copy, so one listener changing it cannot affect
		// another listener or the caller.
		if (result != null) {
			synchronized (receiversLock) {
				int size = receivers.size();
				for (int i = 0; i < size; i++) {
					WeatherEventListener receiver = (WeatherEventListener) receivers
							.get(i);
					if (receiver != null) {
						receiver.onResultLoaded(new Result(result), progress);
					}
				}
			}
		}
	}

	public void notifyResultUpdated(Result result, int progress) {
		// Same fan-out as notifyResultReceived, but it calls onResultReady; notifyResultAvailable
		// routes here.
		if (result != null) {
			synchronized (receiversLock) {
				int size = receivers.size();
				for (int i = 0; i < size; i++) {
					WeatherEventListener receiver = (WeatherEventListener) receivers
							.get(i);
					if (receiver != null) {
						receiver.onResultReady(new Result(result), progress);
					}
				}
			}
		}
	}

	public void notifyResultChanged(Result result, int progress) {
		// Same fan-out again, but it calls onResultUpdated.
		if (result != null) {
			synchronized (receiversLock) {
				int size = receivers.size();
				for (int i = 0; i < size; i++) {
					WeatherEventListener receiver = (WeatherEventListener) receivers
							.get(i);
					if (receiver != null) {
						receiver.onResultUpdated(new Result(result), progress);
					}
				}
			}
		}
	}

	public void notifyCityChanged(String cityCode, String locationName, String englishName) {
		synchronized (receiversLock) {
			int size = receivers.size();
			for (int i = 0; i < size; i++) {
				WeatherEventListener receiver = (WeatherEventListener) receivers
						.get(i);
				if (receiver != null) {
					receiver.onCityChanged(cityCode, locationName, englishName);
				}
			}
		}
	}

	public void notifyCityRemoved(int what, String status) {
		synchronized (receiversLock) {
			int size = receivers.size();
			for (int i = 0; i < size; i++) {
				WeatherEventListener receiver = (WeatherEventListener) receivers
						.get(i);
				if (receiver != null) {
					receiver.onCityRemoved(what, status);
				}
			}
		}
	}

	public void notifyMessage(int what, String message) {
		synchronized (receiversLock) {
			int size = receivers.size();
			for (int i = 0; i < size; i++) {
				WeatherEventListener receiver = (WeatherEventListener) receivers
						.get(i);
				if (receiver != null) {
					receiver.onCodeChanged(what, message);
				}
			}
		}
	}

	/**
	 * Pairs a WeatherInfo with an int status, which loadCachedWeather sets to 0.
	 */
	public static class Result implements Parcelable {

		// 天气信息
		public WeatherInfo weatherInfo = null;

		// 信息状态
		public int status = 0;

		public Result() {
		}

		public Result(Parcel in) {
			// weatherInfo is read before status, matching the order writeToParcel writes them.
			weatherInfo = in.readParcelable(getClass().getClassLoader());
			status = in.readInt();
		}

		public Result(Result result) {
			if (result.weatherInfo != null) {
				// Copies the WeatherInfo only one level deep; its forecasts array is still shared.
				weatherInfo = new WeatherInfo(result.weatherInfo);
			} else {
				weatherInfo = null;
			}
			status = result.status;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(weatherInfo, 0);
			dest.writeInt(status);
		}
	
		public static final Parcelable.Creator CREATOR = new WeatherResultCreator();

	}

}
