/*
 * Callbacks for one weather update run; once trash is set, WeatherFetchThread skips the fetch and
 * withholds the success and error callbacks, while onStart and onFinish still arrive.
 */
package com.oblaren.winguo.hybrid4.weather;

public abstract class UpdateListener {
	private boolean isTrash = false;
	
	public void setTrash(boolean isTrash) {
		this.isTrash = isTrash;
	}
	
	abstract void onStart(int updateMode);
	abstract void onFinish(int updateMode);
	abstract void onSuccess(WeatherInfoManager.Result result, int updateMode);
	abstract void onError(WeatherInfoManager.Result result, int updateMode);
	abstract void onCancel();
	
	boolean isTrash() {
		return this.isTrash;
	}
}
