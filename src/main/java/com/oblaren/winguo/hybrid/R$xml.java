/*
 * IDs for six XML resources, type byte 0x05. Each is opened with Resources.getXml(id) as an
 * XmlResourceParser that the caller walks and then closes.
 */
package com.oblaren.winguo.hybrid;

public final class R$xml {
    public static final int hybrid4_lifeplatform_zxing_preferences = 0x7f050000;
    public static final int hybrid4_tutorials_info = 0x7f050001;
    public static final int product_default_screen_home = 0x7f050002;
    public static final int wgsearch_gao_localsearch_bar_textcolor_theme = 0x7f050003;
    public static final int wgsearch_gao_localsearch_bg_config_theme = 0x7f050004;
    public static final int wgsearch_gao_localsearch_default_config = 0x7f050005;
}
