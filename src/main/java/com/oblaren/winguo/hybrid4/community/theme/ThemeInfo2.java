/*
 * ThemeInfo plus local path, order, hidden and default flags.
 */
package com.oblaren.winguo.hybrid4.community.theme;

/**
 * 主题信息的类
 */
public class ThemeInfo2 extends ThemeInfo {
    String path = null; // 该主题所在的路径
    int order;
    boolean hidden = false;
    boolean isDefault = false;
}
