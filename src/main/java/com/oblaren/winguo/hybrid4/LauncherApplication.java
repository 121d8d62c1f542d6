/*
 * Sets up and tears down process-wide state. onCreate records install and upgrade state in public
 * static flags, and registers feature keys with VersionChecker. It then creates the application's
 * singleton managers, starts location updates and a background service, and starts an ad agent if
 * configuration enables it. appInitialized becomes true only after those steps. onTerminate
 * destroys the singletons again.
 */
package com.oblaren.winguo.hybrid4;

import android.app.Application;
import android.content.Intent;

import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.gfc.DownloadUtils.AppDownloadHelper;
import com.oblaren.gfc.DownloadUtils.DownloadNotificationManager;
import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.WGSearchGAO.search2.LoadListener;
import com.oblaren.gfc.WGSearchGAO.search2.Recognizer;
import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.location.LocationHelper;
import com.oblaren.gfc.util.config.AppConfig;
import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.gfc.display.ScreenInfo;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.utils.InstallChecker;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.lifeplatform.LifeplatformManager;
import com.oblaren.winguo.hybrid4.lock.pattern.PatternLockManager;
import com.oblaren.winguo.hybrid4.pushing.PushManager;
import com.oblaren.winguo.hybrid4.utils.PhoenixService;
import com.oblaren.winguo.hybrid4.weather.WeatherInfoManager;
import com.iflytek.cloud.SpeechUtility;
import com.qihoo.gamead.QihooAdAgent;

public final class LauncherApplication extends Application {
	public static boolean appInitialized = false;
	public static boolean upgraded = false;
	public static boolean firstInstall = false;
	public static boolean ad360Enabled = false;
	public static boolean forceLoadingDialog = false;
	public static boolean sDisableFlingDown = false;
	
	/**
	 * Created with the application and handed to the Recognizer in onCreate.
	 */
	private final LoadListener recognizerListener = new LauncherRecognizerListener( this );

	public LauncherApplication() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
					
		// Called only for its side effect of creating the executor singleton before anything else
		// runs.
		TaskExecutor.getInstance();			
		InstallChecker checker = new InstallChecker( this );
		upgraded = checker.isUpgraded();
		firstInstall = checker.isFirstInstall();
		
		// Each key gets a version number, or is registered under the "widget" or
		// "desktop_settings" group with version 1.
		VersionChecker vc = VersionChecker.getInstance( this );
		vc.setVersion( "voicefun", 2 );
		vc.setVersion( "wallet", 2 );
		vc.setVersion( "search_menu", 2 );
		vc.register( "widget_update_key_lifeplatform_3in1", "widget", 1 );
		vc.register( "smart_sort", "desktop_settings", 1 );
		vc.register( "reboot_launcher", "desktop_settings", 1 );
		vc.register( "transparent_nor_bar", "desktop_settings", 1 );
		vc.register( "gesture", "desktop_settings", 1 );
		vc.register( "lock", "desktop_settings", 1 );
		vc.setVersion("update_tutorials", 480);
		
		// 安装成功后装置版本管理器状态
		vc.setEnabled(upgraded);

		// Initialize core runtime environment.
		ScreenInfo.getInstance(this);
		AnalyticsManager.getInstance(this);
		// SettingsStore is created here; DragLayer.fitSystemWindows later reads it through the
		// same getInstance call.
		LauncherAppState.createInstance(this);
		SettingsStore.getInstance( this );
		
		PatternLockManager.getInstance( this );
		
		LocationHelper locHelper =LocationHelper.getInstance( this );
		// Only the location helper is started explicitly; the other managers are just created.
		locHelper.start();
		
		WeatherInfoManager.getInstance( this );
		LifeplatformManager.getInstance( this );
		AccountManager.getInstance( this );
		PushManager.getInstance( this );
		
		Recognizer.getInstance( this ).setListener( recognizerListener );
		
		startService( new Intent( this, PhoenixService.class ) );
		
		// 如果 Enable360AD=on，则启动360广告。
		String cfg = AppConfig.getString( this, "Enable360AD" );
		// The ad agent starts only when the value is exactly "on"; a missing value leaves it off
		// and ad360Enabled false.
		if ( null != cfg && cfg.equals( "on" ) ) {
			QihooAdAgent.init( this );
			ad360Enabled = true;
		}
		
		// Set before the speech utility is created, so the flag does not cover that last step.
		appInitialized = true;
		
		// 集成讯飞语音
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
	}

	@Override
	public void onTerminate() {
		// Android calls this only in emulated process environments, so on a device this teardown
		// usually never runs.
		super.onTerminate();
		
		// Clear download manager.
		AppDownloadHelper.destroyInstance();
		DownloadNotificationManager.destroyInstance();
		DownloadManagerHolder.destroyInstance();
		
		// The singletons are destroyed roughly in reverse order of creation, with LauncherAppState
		// and AnalyticsManager last.
		LocationHelper.destroyInstance();
		WeatherInfoManager.destroyInstance();
		LifeplatformManager.destroyInstance();
		AccountManager.destroyInstance();
		PushManager.destroyInstance();
		
		PatternLockManager.destroyInstance();
		SettingsStore.destroyInstance();
		LauncherAppState.destroyInstance();
		AnalyticsManager.destroyInstance();
	}
}
