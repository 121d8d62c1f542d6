/*
 * Integer IDs for style and theme resources, type byte 0x09. They go wherever Android takes a
 * style reference, such as Activity.setTheme or a Dialog constructor's theme argument. The fields
 * are listed by name, uppercase names first, but their IDs do not follow that order. The entry
 * indices run from 0x00 to 0x37 with each used once, 56 in all, in an order of their own. A
 * field's place in the list therefore says nothing about its value.
 */
package com.oblaren.winguo.hybrid;

public final class R$style {
    /**
     * Neighbours by name are not neighbours by ID. This field is 0x7f09001e, while the next one,
     * HwsetupTitleBackground, is 0x7f090033, 21 indices away.
     */
    public static final int DialogTheme = 0x7f09001e;
    public static final int HwsetupTitleBackground = 0x7f090033;
    public static final int Hwsetup_Dialog = 0x7f090035;
    public static final int Hwsetup_title_style = 0x7f090034;
    public static final int Hybrid4LauncherTheme = 0x7f090024;
    public static final int Quick_Panel_Item_Image = 0x7f090015;
    public static final int Quick_Panel_Item_LinearLayout = 0x7f090014;
    public static final int Quick_Panel_Item_Text = 0x7f090016;
    public static final int Setting_HwsetupTitleBackground = 0x7f090017;
    public static final int Setting_Hwsetup_Dialog = 0x7f090019;
    public static final int Setting_Hwsetup_title_style = 0x7f090018;
    public static final int SettingsAnimation = 0x7f09001c;
    public static final int SettingsPanelAnimation = 0x7f09001b;
    public static final int SettingsPanelDialog = 0x7f09001d;
    public static final int SettingsPanelTheme = 0x7f09001a;
    public static final int SmartApplyButtonTheme = 0x7f090020;
    public static final int SmartChosenButtonTheme = 0x7f09001f;
    public static final int SmartItemLinearLayoutTheme = 0x7f090023;
    public static final int SmartSummaryTextViewTheme = 0x7f090022;
    public static final int SmartTitleTextViewTheme = 0x7f090021;
    public static final int Theme_Translucent = 0x7f09000f;
    public static final int Tile_Dialog_Fullscreen = 0x7f090028;
    public static final int TutorialsProgressBar = 0x7f09002a;
    public static final int TutorialsText = 0x7f090029;
    public static final int WeatherWidgetText = 0x7f09002d;
    public static final int dialog = 0x7f09002c;
    public static final int hybrid4_AnimationActivity = 0x7f090011;
    public static final int hybrid4_account_card_edit_activity_style = 0x7f09000d;
    public static final int hybrid4_account_card_edit_activity_theme = 0x7f09000e;
    public static final int hybrid4_account_card_getting_activity_style = 0x7f090007;
    public static final int hybrid4_account_card_getting_activity_theme = 0x7f090008;
    public static final int hybrid4_account_card_messages_activity_style = 0x7f090009;
    public static final int hybrid4_account_card_messages_activity_theme = 0x7f09000a;
    public static final int hybrid4_account_card_nomessages_activity_style = 0x7f09000b;
    public static final int hybrid4_account_card_nomessages_activity_theme = 0x7f09000c;
    /**
     * The lowest index, 0x7f090000, belongs to this field halfway down the list. The fifteen
     * hybrid4_account_ styles hold the contiguous block 0x00 to 0x0e.
     */
    public static final int hybrid4_account_center_activity_theme = 0x7f090000;
    public static final int hybrid4_account_login_activity_style = 0x7f090001;
    public static final int hybrid4_account_login_activity_theme = 0x7f090002;
    public static final int hybrid4_account_register_activity_style = 0x7f090003;
    public static final int hybrid4_account_register_activity_theme = 0x7f090004;
    public static final int hybrid4_account_reset_activity_style = 0x7f090005;
    public static final int hybrid4_account_reset_activity_theme = 0x7f090006;
    public static final int hybrid4_memoInfo_dialog = 0x7f090012;
    public static final int hybrid4_memoInfo_dialog2 = 0x7f090013;
    public static final int hybrid4_memoinfo_popupmenu_animation = 0x7f090010;
    public static final int hybrid4_thememgr_activity = 0x7f090027;
    public static final int hybrid4_thememgr_downanimation = 0x7f090026;
    public static final int hybrid4_thememgr_transparent = 0x7f090025;
    public static final int hybrid4_wallpaper_delete_dialog = 0x7f09002b;
    public static final int hybrid4_weather_info_main_activity_theme = 0x7f09002e;
    public static final int hybrid4_weather_info_manager_activity_theme = 0x7f09002f;
    public static final int hybrid4_weather_info_select_activity_theme = 0x7f090030;
    public static final int hybrid4_weatherrecmd_WeatherWidgetText = 0x7f090031;
    public static final int localsearch_dialog = 0x7f090036;
    public static final int voicefun_dialog = 0x7f090032;
    public static final int wgim_popupmenu_animation = 0x7f090037;
}
