package com.oblaren.winguo.hybrid4.community.theme;

/**
 * 本地主题的回调接口
 */
public interface ThemeListListener extends ThemeInfoCallback {
    /** 删除指定路径的主题 */
    public void removeTheme(String name);
    
    /** 检查当前主题是否仍在列表中，否则恢复默认主题 */
    public void checkCurrentTheme();
}
