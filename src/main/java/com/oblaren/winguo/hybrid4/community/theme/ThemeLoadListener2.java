/*
 * Loading callback that adds list delivery, a loading-state switch and an error signal to
 * ThemeInfoCallback.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import java.util.ArrayList;

/** 主题加载的回调接口 */
public interface ThemeLoadListener2 extends ThemeInfoCallback {
	/** 显示主题列表 */
	public void showThemes(ArrayList themeList);

	/** 设置加载状态 */
	public void setLoading(boolean isLoading);
	
	public void onError();
}
