/*
 * Static helpers that send app events to the analytics backends. Search and main-screen actions go
 * to EventReporter as counts under fixed group and event names. onMainResume and onMainPause pair
 * the Umeng session calls with the start and end of a timed "MainTimer" event. syncAccount and
 * refreshLocation push the push-registration id as custom stats data; refreshLocation first tries
 * to attach location on a background thread. trackMainLeave, onMainStart and onMainStop have empty
 * bodies.
 */
package com.oblaren.winguo.hybrid4.analytics;

import android.content.Context;

import com.oblaren.gfc.analytics.EventReporter;
import com.oblaren.gfc.analytics.StatsFacade;
import com.oblaren.gfc.f.push.PushManager;
import com.umeng.analytics.MobclickAgent;

public final class Analytics {

	private static String pageName = "";
	
	public static final void trackMainLeave( Context context ) {
	}

	public static final void onMainStart( Context context ) {
	}

	public static final void onMainStop( Context context ) {
	}

	private static final String EVENT_MAIN = "Main";

	// ################# Search Activity Events ###################
	private static final String EVENT_GROUP_SEARCH = "Search";

	private static final String EVENT_SEARCH_HANDWRITING = "enter_search_hand_writing_count";

	private static final String EVENT_SEARCH_WEB = "enter_search_web_count";

	private static final String EVENT_SEARCH_WINGUO = "enter_search_winguo_count";

	//网页搜索
	public static final void trackSearchWeb( Context context, String page ) {
		EventReporter.onEvent(context, Analytics.EVENT_GROUP_SEARCH, Analytics.EVENT_SEARCH_WEB);
	}

	//网我搜索
	public static final void trackSearchWinguo( Context context ) {
		EventReporter.onEvent(context, Analytics.EVENT_GROUP_SEARCH, Analytics.EVENT_SEARCH_WINGUO);
	}
	
	public static final void trackSearchHandwriting( Context context ) {
		EventReporter.onEvent(context, Analytics.EVENT_GROUP_SEARCH, Analytics.EVENT_SEARCH_HANDWRITING);
	}

	// ################# Main Activity Events ##################
	//主界面被启动
	public static final void trackMainEnter( Context context ) {
		EventReporter.onEvent( context, Analytics.EVENT_MAIN);
	}

	private static final String EVENT_MAIN_TIMER = "MainTimer";

	/**
	 * Call this with onMainPause for the same activity: the begin here and the end there bracket
	 * the MainTimer event, just as the two MobclickAgent calls pair up.
	 */
	public static final void onMainResume( Context context ) {
		MobclickAgent.onResume(context);
		EventReporter.onEventBegin(context, Analytics.EVENT_MAIN_TIMER);
	}

	public static final void onMainPause( Context context ) {
		MobclickAgent.onPause(context);
		EventReporter.onEventEnd(context, Analytics.EVENT_MAIN_TIMER);
	}

	//点击添加应用模块按钮
	public static final void trackAddAppClick( Context context ) {
		EventReporter.onEvent(context, EVENT_MAIN, "click_add_app_ctie");
	}
	
	//点击创建便签按钮
	public static final void trackAddNoteClick( Context context ) {
		EventReporter.onEvent(context, EVENT_MAIN, "click_add_note_ctie");
	}
	
	// ###################### Sync Account #####################
	
	public static final void syncAccount( Context context ) {
		// The registration id is submitted as custom data and then committed. LocationSaveTask
		// runs the same two calls after its location step.
		StatsFacade.submitCustomData(context, PushManager.getRegistrationId(context));
		StatsFacade.commit(context);
	}
	
	// #################### Location #############################

	public static final void refreshLocation( Context context ) {
		// Each call starts a new thread, because LocationSaveTask blocks while it waits for a
		// location.
		new Thread(new LocationSaveTask(context)).start();
	}
	
	public static final void trackAppLaunch(Context c, String pkgName, String title) {
		// The label wraps both values in '#' markers. For example, package "a.b" and title "Mail"
		// give "pkgName#a.b# title#Mail#".
		EventReporter.reportEvent(c, "liteos", "clickapp", "pkgName#"+pkgName+"# title#"+title+"#");
	}
}
