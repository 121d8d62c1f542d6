/*
 * Maps color resource names to integer ids under the shared high bits 0x7f0c, which Android's
 * resource APIs take to look up each color. The 124 ids cover 0x0000 to 0x007b once each. Related
 * names tend to share runs of consecutive ids. The list itself is sorted by name, so an entry's
 * position says little about its value and lookups should go through the constant.
 */
package com.oblaren.winguo.hybrid;

public final class R$color {
    public static final int folder_open_bgcolor=0x7f0c0000;
    public static final int folder_open_line_bgcolor=0x7f0c0001;
    public static final int guide_slider_title_Highlight_color=0x7f0c0027;
    /**
     * This id, 0x7f0c001f, sits just after the two hybrid4_settings_smart_apply colors (pressed
     * 0x1d, normal 0x1e), not beside its alphabetical neighbours.
     */
    public static final int hhybrid4_settings_smart_apply_unenable=0x7f0c001f;
    /**
     * Within each hwsetup_text_color triple the _2 entry has the lowest id: here _2 is 0x5d, _1
     * 0x5e and _3 0x5f. The hybrid4_setting_hwsetup entries follow the same pattern at 0x17, 0x18
     * and 0x19.
     */
    public static final int hwsetup_text_color_1=0x7f0c005e;
    public static final int hwsetup_text_color_2=0x7f0c005d;
    public static final int hwsetup_text_color_3=0x7f0c005f;
    /**
     * The eight highest ids, 0x7f0c0074 to 0x7f0c007b, belong to this entry, the two other account
     * colors, the memoinfo dialog selector, the settings button and dialog selectors, and the two
     * wgsearch_gao selector names near the end.
     */
    public static final int hybrid4_account_captcha_color_selector=0x7f0c0074;
    public static final int hybrid4_account_login_textview_color=0x7f0c0075;
    public static final int hybrid4_account_textview_color_selector=0x7f0c0076;
    public static final int hybrid4_delete_color_filter=0x7f0c0053;
    public static final int hybrid4_handwrite_region_push_word_color=0x7f0c0002;
    public static final int hybrid4_lifeplatform_item_text_color=0x7f0c0005;
    public static final int hybrid4_lifeplatform_normal_color=0x7f0c0003;
    public static final int hybrid4_lifeplatform_pressed_color=0x7f0c0004;
    /**
     * The eleven lifeplatform_zxing colors take ids 0x7f0c0006 through 0x7f0c0010, rising one by
     * one in step with their names.
     */
    public static final int hybrid4_lifeplatform_zxing_contents_text_color=0x7f0c0006;
    public static final int hybrid4_lifeplatform_zxing_encode_view_color=0x7f0c0007;
    public static final int hybrid4_lifeplatform_zxing_possible_result_points=0x7f0c0008;
    public static final int hybrid4_lifeplatform_zxing_result_minor_text=0x7f0c0009;
    public static final int hybrid4_lifeplatform_zxing_result_points=0x7f0c000a;
    public static final int hybrid4_lifeplatform_zxing_result_text=0x7f0c000b;
    public static final int hybrid4_lifeplatform_zxing_result_view=0x7f0c000c;
    public static final int hybrid4_lifeplatform_zxing_status_text=0x7f0c000d;
    public static final int hybrid4_lifeplatform_zxing_transparent=0x7f0c000e;
    public static final int hybrid4_lifeplatform_zxing_viewfinder_laser=0x7f0c000f;
    public static final int hybrid4_lifeplatform_zxing_viewfinder_mask=0x7f0c0010;
    public static final int hybrid4_lottery_textcolor=0x7f0c0011;
    public static final int hybrid4_memoinfo_dialog_selector=0x7f0c0077;
    public static final int hybrid4_memoinfo_invalid_color=0x7f0c0014;
    public static final int hybrid4_memoinfo_manage_item_content_color=0x7f0c0013;
    public static final int hybrid4_memoinfo_manage_title_color=0x7f0c0012;
    public static final int hybrid4_setting_hwsetup_text_color_1=0x7f0c0018;
    public static final int hybrid4_setting_hwsetup_text_color_2=0x7f0c0017;
    public static final int hybrid4_setting_hwsetup_text_color_3=0x7f0c0019;
    public static final int hybrid4_settings_color_button_selete=0x7f0c0078;
    public static final int hybrid4_settings_dialog_color_selector=0x7f0c0079;
    public static final int hybrid4_settings_launcher_item_color=0x7f0c0021;
    public static final int hybrid4_settings_launcher_item_color1=0x7f0c0022;
    public static final int hybrid4_settings_launcher_item_title_color=0x7f0c0020;
    public static final int hybrid4_settings_panel_choosen_normal_color=0x7f0c001b;
    public static final int hybrid4_settings_panel_choosen_pressed_color=0x7f0c001c;
    public static final int hybrid4_settings_panel_icon_text_white=0x7f0c001a;
    public static final int hybrid4_settings_smart_apply_normal=0x7f0c001e;
    public static final int hybrid4_settings_smart_apply_pressed=0x7f0c001d;
    public static final int hybrid4_thememgr_local_item_use_btn_normal_color=0x7f0c0025;
    public static final int hybrid4_thememgr_local_item_use_btn_touch_color=0x7f0c0026;
    public static final int hybrid4_thememgr_title_normal_color=0x7f0c0023;
    public static final int hybrid4_thememgr_title_selected_color=0x7f0c0024;
    /**
     * The two weather_informations float item colors and the weatherrecmd shadow follow the
     * weather text colors at 0x50, 0x51 and 0x52, and hybrid4_delete_color_filter comes next at
     * 0x53.
     */
    public static final int hybrid4_weather_informations_float_item_background_color=0x7f0c0050;
    public static final int hybrid4_weather_informations_float_item_border_color=0x7f0c0051;
    public static final int hybrid4_weatherrecmd_shadow_color=0x7f0c0052;
    public static final int hybrid4_workspace_container_chsoen_textcolor=0x7f0c0055;
    public static final int hybrid4_workspace_container_default_textcolor=0x7f0c0054;
    public static final int hybrid4_workspace_content_textcolor=0x7f0c0057;
    public static final int hybrid4_workspace_widget_measure_textcolor=0x7f0c0056;
    /**
     * Of the three webshell colors, web_bg has the lowest id, 0x58, and the hint and text colors
     * take 0x59 and 0x5a.
     */
    public static final int launcher_support_webshell_input_key_hint_color_theme=0x7f0c0059;
    public static final int launcher_support_webshell_input_key_text_color_theme=0x7f0c005a;
    public static final int launcher_support_webshell_web_bg=0x7f0c0058;
    /**
     * The localsearch colors take 0x60 to 0x67. hinttext is 0x60, and the item colors run from
     * span at 0x61 up to bg_pressed at 0x64, the reverse of their name order. memoinfo_prompt ends
     * the run at 0x67.
     */
    public static final int localsearch_input_editText_hinttext_color_theme=0x7f0c0060;
    public static final int localsearch_input_key_text_color_theme=0x7f0c0065;
    public static final int localsearch_input_text_edit_color_theme=0x7f0c0066;
    public static final int localsearch_item_bg_pressed_theme=0x7f0c0064;
    public static final int localsearch_item_child_color_theme=0x7f0c0063;
    public static final int localsearch_item_color_theme=0x7f0c0062;
    public static final int localsearch_item_span_color_theme=0x7f0c0061;
    public static final int localsearch_memoinfo_prompt_color=0x7f0c0067;
    /**
     * The quick_panel colors (0x15, 0x16) fall between the memoinfo ids, which end at 0x14, and
     * the hybrid4_setting_hwsetup ids, which start at 0x17.
     */
    public static final int quick_panel_main_bg_color=0x7f0c0015;
    public static final int quick_panel_top_item_bg_color=0x7f0c0016;
    /**
     * For umeng_fb the pressed color has the lower id, 0x5b, and normal the higher, 0x5c.
     */
    public static final int umeng_fb_color_btn_normal=0x7f0c005c;
    public static final int umeng_fb_color_btn_pressed=0x7f0c005b;
    public static final int wallpaper_tab_text=0x7f0c0028;
    public static final int wallpaper_tab_text_selected=0x7f0c0029;
    /**
     * Names sort as text, so _10 to _19 appear between _1 and _2, yet the ids follow the numeric
     * suffix: bg_color_n is 0x7f0c002c plus n. For example, _10 is 0x2c + 10 = 0x36 and _22 is
     * 0x42.
     */
    public static final int weather_information_bg_color_1=0x7f0c002d;
    public static final int weather_information_bg_color_10=0x7f0c0036;
    public static final int weather_information_bg_color_11=0x7f0c0037;
    public static final int weather_information_bg_color_12=0x7f0c0038;
    public static final int weather_information_bg_color_13=0x7f0c0039;
    public static final int weather_information_bg_color_14=0x7f0c003a;
    public static final int weather_information_bg_color_15=0x7f0c003b;
    public static final int weather_information_bg_color_16=0x7f0c003c;
    public static final int weather_information_bg_color_17=0x7f0c003d;
    public static final int weather_information_bg_color_18=0x7f0c003e;
    public static final int weather_information_bg_color_19=0x7f0c003f;
    public static final int weather_information_bg_color_2=0x7f0c002e;
    public static final int weather_information_bg_color_20=0x7f0c0040;
    public static final int weather_information_bg_color_21=0x7f0c0041;
    public static final int weather_information_bg_color_22=0x7f0c0042;
    public static final int weather_information_bg_color_3=0x7f0c002f;
    public static final int weather_information_bg_color_4=0x7f0c0030;
    public static final int weather_information_bg_color_5=0x7f0c0031;
    public static final int weather_information_bg_color_6=0x7f0c0032;
    public static final int weather_information_bg_color_7=0x7f0c0033;
    public static final int weather_information_bg_color_8=0x7f0c0034;
    public static final int weather_information_bg_color_9=0x7f0c0035;
    /**
     * The text colors continue straight after the background block, with text_color_n equal to
     * 0x7f0c0042 plus n, so _1 is 0x43 and _13 is 0x4f.
     */
    public static final int weather_information_text_color_1=0x7f0c0043;
    public static final int weather_information_text_color_10=0x7f0c004c;
    public static final int weather_information_text_color_11=0x7f0c004d;
    public static final int weather_information_text_color_12=0x7f0c004e;
    public static final int weather_information_text_color_13=0x7f0c004f;
    public static final int weather_information_text_color_2=0x7f0c0044;
    public static final int weather_information_text_color_3=0x7f0c0045;
    public static final int weather_information_text_color_4=0x7f0c0046;
    public static final int weather_information_text_color_5=0x7f0c0047;
    public static final int weather_information_text_color_6=0x7f0c0048;
    public static final int weather_information_text_color_7=0x7f0c0049;
    public static final int weather_information_text_color_8=0x7f0c004a;
    public static final int weather_information_text_color_9=0x7f0c004b;
    /**
     * weather_normal_color, weather_press_color and weather_shadow_color take 0x2a, 0x2b and 0x2c,
     * the ids immediately before weather_information_bg_color_1 at 0x2d.
     */
    public static final int weather_normal_color=0x7f0c002a;
    public static final int weather_press_color=0x7f0c002b;
    public static final int weather_shadow_color=0x7f0c002c;
    public static final int wgsearch_gao_localsearch_im_switcher_text_color_selector=0x7f0c007a;
    public static final int wgsearch_gao_localsearch_phone_selete_color_selector=0x7f0c007b;
    /**
     * The wgsearch_gao_majin colors occupy 0x68 to 0x6d, but the keyboard text colors run against
     * their names: normal is 0x6a, function 0x6b and active 0x6c.
     */
    public static final int wgsearch_gao_majin_cand_text_color_normal=0x7f0c0068;
    public static final int wgsearch_gao_majin_cand_text_color_selected=0x7f0c0069;
    public static final int wgsearch_gao_majin_keyboard_text_color_active=0x7f0c006c;
    public static final int wgsearch_gao_majin_keyboard_text_color_function=0x7f0c006b;
    public static final int wgsearch_gao_majin_keyboard_text_color_normal=0x7f0c006a;
    public static final int wgsearch_gao_majin_text_color_shadow=0x7f0c006d;
    /**
     * The winguo_theme colors take 0x6e to 0x73, starting with notice_text at 0x6e and ending with
     * cleaning_free at 0x73, the last id before the 0x74 to 0x7b range.
     */
    public static final int winguo_theme_color_cleaning_free=0x7f0c0073;
    public static final int winguo_theme_color_cleaning_used=0x7f0c0072;
    public static final int winguo_theme_color_icon_label=0x7f0c0070;
    public static final int winguo_theme_color_icon_label_shadow=0x7f0c0071;
    public static final int winguo_theme_color_icon_tap_effect=0x7f0c006f;
    public static final int winguo_theme_color_notice_text=0x7f0c006e;
}
