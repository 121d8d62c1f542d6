/*
 * Maps array resource names to integer ids with the shared high bits 0x7f0b, which Android uses to
 * find the array behind each name. The 36 ids cover 0x0000 to 0x0023, each used once. Their order
 * does not follow the sorted names, so neighbouring lines can hold far-apart values and code
 * should refer to them only by name.
 */
package com.oblaren.winguo.hybrid;

public final class R$array {
    public static final int date_piecewise=0x7f0b000e;
    /**
     * Within the help_detail group the numbers run against the names: mic is 0x7f0b001a, eat
     * 0x7f0b001b, call 0x7f0b001c and defualt_names 0x7f0b001d.
     */
    public static final int help_detail_call=0x7f0b001c;
    public static final int help_detail_defualt_names=0x7f0b001d;
    public static final int help_detail_eat=0x7f0b001b;
    public static final int help_detail_mic=0x7f0b001a;
    public static final int help_detail_share=0x7f0b001f;
    public static final int help_detail_sms=0x7f0b001e;
    public static final int hybrid4_account_menu_array=0x7f0b0000;
    public static final int hybrid4_edit_effect_names=0x7f0b0019;
    public static final int hybrid4_lifeplatform_add_array=0x7f0b0006;
    public static final int hybrid4_lifeplatform_platform_array=0x7f0b0004;
    public static final int hybrid4_lifeplatform_unicom_array=0x7f0b0005;
    public static final int hybrid4_lifeplatform_wealth_array=0x7f0b0007;
    public static final int hybrid4_lifeplatform_zxing_country_codes=0x7f0b0001;
    /**
     * The front_light options id, 0x7f0b0003, is one above the values id, 0x7f0b0002, though the
     * names sort the other way.
     */
    public static final int hybrid4_lifeplatform_zxing_preferences_front_light_options=0x7f0b0003;
    public static final int hybrid4_lifeplatform_zxing_preferences_front_light_values=0x7f0b0002;
    public static final int hybrid4_lockscreen_month_array=0x7f0b0009;
    public static final int hybrid4_lockscreen_weekday_array=0x7f0b0008;
    public static final int hybrid4_settings_panel_image_array=0x7f0b000a;
    public static final int hybrid4_settings_panel_intent_array=0x7f0b000c;
    public static final int hybrid4_settings_panel_label_array=0x7f0b000b;
    public static final int localsearch_result_type_array=0x7f0b0021;
    public static final int voicefun_operators=0x7f0b0020;
    /**
     * Each weather_information _d and _n pair has consecutive ids, with the _n entry one above its
     * _d partner; for example bg_bottom_scale_d is 0x7f0b0013 and bg_bottom_scale_n is 0x7f0b0014.
     */
    public static final int weather_information_bg_bottom_scale_d=0x7f0b0013;
    public static final int weather_information_bg_bottom_scale_n=0x7f0b0014;
    public static final int weather_information_bg_from_colors_d=0x7f0b000f;
    public static final int weather_information_bg_from_colors_n=0x7f0b0010;
    public static final int weather_information_bg_to_colors_d=0x7f0b0011;
    public static final int weather_information_bg_to_colors_n=0x7f0b0012;
    public static final int weather_information_bg_top_scale_d=0x7f0b0015;
    public static final int weather_information_bg_top_scale_n=0x7f0b0016;
    public static final int weather_information_text_color_d=0x7f0b0017;
    public static final int weather_information_text_color_n=0x7f0b0018;
    public static final int weather_weeks=0x7f0b000d;
    public static final int wgsearch_gao_majin_default_candidate=0x7f0b0022;
    public static final int wgsearch_gao_majin_default_num_candidate=0x7f0b0023;
}
