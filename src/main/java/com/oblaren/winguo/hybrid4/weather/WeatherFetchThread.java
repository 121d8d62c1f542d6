/*
 * Fetches one weather record on a background thread, by city code or, when no code is given, by a
 * location from the manager, and reports the outcome to its UpdateListener or, without one, to the
 * manager's notify and dispatch methods. While running it registers itself as manager.updateThread
 * under manager.mLock and clears that on exit. Cancellation and the listener's trash flag are
 * checked after each slow step and turn the run into a silent status 0. Results for mode 0 or 2
 * reuse the manager's cachedResult, and only runs without a listener save the record through
 * CityStorage.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;

class WeatherFetchThread extends Thread {
	final WeatherInfoManager manager;
	private final int requestId;
	private final String cityCode;
	private final int mode;
	private final UpdateListener callback;
	
	private final Object cancelLock = new Object();
	private boolean canceled;

	protected WeatherFetchThread(WeatherInfoManager manager, int requestId, String cityCode, int mode, UpdateListener callback) {
		this.manager = manager;
		this.requestId = requestId;
		this.cityCode = cityCode;
		this.mode = mode;
		this.callback = callback;
	}
	
	private final boolean isCanceled() {
		synchronized (this.cancelLock) {
			return this.canceled;
		}
	}
	
	public final void cancel() {
		synchronized (this.cancelLock) {
			this.canceled = true;
			if (this.callback != null) {
				this.callback.onCancel();
			}
		}
	}
	
	@Override
	public final void run() {
		// 0: success or canceled, -1: no location, -2: no network, -3: error, -4: out of memory
		int status = -2;
		WeatherInfo info = null;
		synchronized (this.manager.mLock) {
			this.manager.updateThread = this;
		}
		if (callback != null) {
			this.callback.onStart(this.mode);
		} else {
			this.manager.notifyProgressStart(this.mode);
		}
		Context context = this.manager.mContext;
		try {
			if (this.manager.isNetworkAvailable()) {
				if (!isCanceled()) {
					if (this.callback != null && this.callback.isTrash()) {
						status = 0;
					} else {
						GeoLocation rawLocation = null;
						String code = this.cityCode;
						if (code == null) {
							rawLocation = this.manager.acquireLocation(2);
						}
						if (!isCanceled()) {
							if (this.callback != null && this.callback.isTrash()) {
								status = 0;
							} else if (code != null || rawLocation != null) {
								if (code != null) {
									info = this.manager.fetchWeatherByCityCode(context, code);
								} else {
									info = this.manager.fetchWeatherByLocation(context, rawLocation);
								}
								if (!isCanceled()) {
									if (this.callback != null && this.callback.isTrash()) {
										status = 0;
									} else {
										if (info != null) {
											status = 0;
										}
									}
								} else {
									status = 0;
								}
							} else {
								status = -1;
							}
						} else {
							status = 0;
						}
					}
				} else {
					status = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = -3;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			status = -4;
		} finally {
			synchronized (this.manager.mLock) {
				// Cleared only if still this thread, so a newer thread that registered meanwhile
				// stays registered.
				if (this.manager.updateThread == this) {
					this.manager.updateThread = null;
				}
			}
		}
		if (this.callback != null) {
			this.callback.onFinish(this.mode);
		} else {
			this.manager.notifyProgressEnd(this.mode);
		}
		// A canceled or trashed run delivers no result; onFinish or notifyProgressEnd above has
		// still run.
		if (!isCanceled() && (this.callback == null || !this.callback.isTrash())) {
			synchronized (this.manager.mLock) {
				WeatherInfoManager.Result result;
				// Modes 0 and 2 reuse and change the manager's single cachedResult under mLock,
				// while other modes get a fresh Result.
				if (this.mode == 0 || this.mode == 2) {
					if (this.manager.cachedResult == null) {
						this.manager.cachedResult = new WeatherInfoManager.Result();
					}
					result = this.manager.cachedResult;
				} else {
					result = new WeatherInfoManager.Result();
				}
				result.status = status;
				if (status != 0) {
					if (this.callback != null) {
						this.callback.onError(result, this.mode);
					} else {
						this.manager.dispatchResultReceived(result, this.mode);
					}
					this.manager.notifyProgress(status, this.requestId);
				} else {
					result.weatherInfo = new WeatherInfo(info);
					if (this.callback == null) {
						// Passing mode as syncType means modes 0 and 2 store the city as the
						// current one in row 1.
						CityStorage.saveInfo(context, info, this.mode);
					}
					if (this.callback != null) {
						this.callback.onSuccess(result, this.mode);
					} else {
						this.manager.notifyResultAvailable(result, this.mode);
					}
				}
			}
		}
	}
}
