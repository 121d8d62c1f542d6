/*
 * Wraps a Baidu LocationClient as a single shared instance that is set up to return addresses with
 * a 2000 ms timeout. Callers call start(), can switch the mode, and then call
 * requestLocationAndWait, which blocks on the helper's monitor. It wakes when LocationReceiver
 * stores a result and calls notifyAll, when stop() runs, or when the timeout ends. The receiver
 * and stop() write the result fields under mLock, and the getters read them under the same lock.
 */
package com.oblaren.gfc.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class LocationHelper {

	private static final String TAG = LocationHelper.class.getSimpleName();
	private static LocationHelper sInstance = null;
	
	static String sLastValue = null;
	
	/**
	 * Only LocationReceiver and stop() write these fields.
	 */
	final Object mLock = new Object(); // Guard the following value fields
	
	double mLatitude = 0f; // 纬度
	double mLongitude = 0f;// 经度
	String mAddress = null;// 格式化的地址
	String mCity = null;// 城市名
	String mCityCode = null;// 城市代码
	String mProvince = null;// 省名
	String mStreet = null; // 街道
	String mStreetNumber = null;
	float mRadius = 0f;// 半径
	/**
	 * Holds the last BDLocation type code. It is 0 before any result, after a null callback, and
	 * after stop(). The two is...Result checks compare against it.
	 */
	int mResultCode = 0;
	
	/**
	 * The listener is created during field initialisation, before the constructor body runs, so it
	 * already exists when the constructor registers it.
	 */
	private final BDLocationListener mLocationListener = new LocationReceiver(this);
	private final LocationClient mLocationClient;
	
	// 私有构造函数, 正常情况下应该保证只有一个实例
	private LocationHelper(Context context) {
		// Uses the application context, so the client does not keep a reference to the caller's
		// context.
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.registerLocationListener(mLocationListener);

		final LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);// 是否包含地址信息
		option.setTimeOut(2000);// 超时时间(毫秒)
		mLocationClient.setLocOption(option);
	}
    
	/**
	 * 获取 LocationHelper 实例
	 * @param context 应用程序上下文
	 */
    public static final LocationHelper getInstance(Context context) {
    	// Only the first caller's context is used. Later calls return the existing instance and
    	// ignore their context.
    	if (null == sInstance) {
    		sInstance = new LocationHelper(context);
    	}
    	return sInstance;
    }
    
    /**
     * 偷窥 LocationHelper 实例
     * @return LocationHelper
     */
    public static final LocationHelper peekInstance() {
    	// Returns null before getInstance has been called or after destroyInstance.
    	return sInstance;
    }
    
    /**
     * 销毁 LocationHelper 实例
     */
    public static final void destroyInstance() {    	
    	if (null != sInstance) {
    		// trash() stops and unregisters the old client, so the next getInstance builds and
    		// registers a fresh one.
    		sInstance.trash();
    		sInstance = null;
    	}
    }
    
    /**
     * 设置为省电模式
     */
    public final void setBatterySavingMode() {
		final LocationClientOption option = mLocationClient.getLocOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setOpenGps(false); // 禁用 GPS
		
		// Changes to the option take effect only after it is set on the client again.
		mLocationClient.setLocOption(option); // 使更改生效
    }
    
    /**
     * 设置为高精度模式(耗电)
     */
    public final void setHighAccuracyMode() {
		final LocationClientOption option = mLocationClient.getLocOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true); // 启动 GPS
		
		mLocationClient.setLocOption(option); // 使更改生效
    }
    
    public final boolean isNetworkResult() {
    	return getResultCode() == BDLocation.TypeNetWorkLocation;
    }
    
    public final boolean isGpsResult() {
    	return getResultCode() == BDLocation.TypeGpsLocation;
    }
    
    /**
     * 请求一次位置更新并等待更新完成
     * @param timeout 超时时间(毫秒)
     * @return 请求是否成功
     * @throws InterruptedException
     */
    public final boolean requestLocationAndWait(long timeout) throws InterruptedException {
    	// If start() has not been called, no request is made and the method returns false.
    	if (mLocationClient.isStarted()) {
    		// The request is made while holding this monitor. The receiver also synchronizes on
    		// the helper, so its notifyAll cannot run before wait() has released the monitor.
    		synchronized (this) {
    			mLocationClient.requestLocation();
    			// A timeout of 0 waits with no limit. The wait ends on the receiver's notify, on
    			// stop(), or when the timeout runs out.
    			wait(timeout);
    		}
    		// This reads whatever code is stored at this moment. After stop() the code is 0, so
    		// the method returns false.
    		if (isNetworkResult() || isGpsResult()) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * 获取格式化的地址
     */
    public final String getAddress() {
    	synchronized (mLock) {
    		return mAddress;
    	}
    }
    
    /**
     * 获取城市名
     */
    public final String getCity() {
    	synchronized (mLock) {
    		return mCity;
    	}
    }
    
    /**
     * 获取纬度
     */
    public final double getLatitude() {
    	synchronized (mLock) {
    		return mLatitude;
    	}
    }
    
    /**
     * 获取经度
     */
    public final double getLongitude() {
    	synchronized (mLock) {
    		return mLongitude;
    	}
    }
    
    /**
     * 获取省名
     */
    public final String getProvince() {
    	synchronized (mLock) {
    		return mProvince;
    	}
    }
    
    /**
     * 获取结果代码
     */
    public final int getResultCode() {
    	synchronized (mLock) {
    		return mResultCode;
    	}
    }

	/**
	 * 启动 LocationHelper
	 */
    public final void start() {
    	if (!mLocationClient.isStarted()) {
	    	mLocationClient.start();
    	}
    }
    
    /**
     * 停止定位
     */
    public final void stop() {
    	if (mLocationClient.isStarted()) {
        	// Clears the code first, so that threads woken below report failure.
        	synchronized (mLock) {
        		mResultCode = 0;
        		mLocationClient.stop();
			}
        	// Wakes any thread blocked in requestLocationAndWait.
        	synchronized (this) {
        		notifyAll();
			}
    	}
    }

    /**
     * 停止定位并注销监听器
     */
    public final void trash() {
    	stop();
    	mLocationClient.unRegisterLocationListener(mLocationListener);
    }
}
