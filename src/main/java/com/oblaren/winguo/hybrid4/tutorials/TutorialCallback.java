/*
 * Listener that the controller tells when its pages are set up and when the tutorial ends.
 */
package com.oblaren.winguo.hybrid4.tutorials;

public interface TutorialCallback {
	/**
	 * 通知引导页面已经准备就绪。
	 */
	void onPagesReady();
	
	/**
	 * 通知引导已结束。
	 */
	void onFinished();
}
