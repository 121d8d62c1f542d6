/*
 * Integer IDs for the app's layout resources, one public static final int per layout. Code passes
 * them to Activity.setContentView or LayoutInflater.inflate to build a view tree. The class holds
 * no state and no methods. Each value works only as a key into the resource table packaged with
 * the app, so it must match that table entry for entry. Every value here shares the 0x7f03 prefix.
 * The low 16 bits rise by one per field in name order, from 0x0000 to 0x00ad, with no gaps.
 */
package com.oblaren.winguo.hybrid;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it
 * instead of loading it from here at run time. A changed value only reaches callers that are
 * recompiled with it. A stale caller keeps asking for the old ID.
 */
public final class R$layout {
    /**
     * A resource ID splits into three parts. For 0x7f030000, the package byte is 0x7f, which
     * Android gives to an app's own resources. The type byte is 0x03, shared by every layout here.
     * The entry index is 0x0000, the first layout by name.
     */
    public static final int downloadutils_notification = 0x7f030000;
    public static final int hybrid4_account_bank_getting_layout = 0x7f030001;
    public static final int hybrid4_account_bank_item = 0x7f030002;
    /**
     * Name order puts a shorter name before any longer name it prefixes, so
     * hybrid4_account_bank_item gets 0x7f030002 and this one 0x7f030003. The same rule gives the
     * pair at 0x7f030007 and 0x7f030008 below.
     */
    public static final int hybrid4_account_bank_item2 = 0x7f030003;
    public static final int hybrid4_account_bank_message_layout = 0x7f030004;
    public static final int hybrid4_account_bank_no_message_layout = 0x7f030005;
    /**
     * The underscore (0x5F) sorts before lowercase letters such as c (0x63). That is why
     * hybrid4_account_bank_no_message_layout takes 0x7f030005 and this bankcard name follows at
     * 0x7f030006.
     */
    public static final int hybrid4_account_bankcard_edit_braches_item = 0x7f030006;
    public static final int hybrid4_account_bankcard_edit_layout = 0x7f030007;
    public static final int hybrid4_account_bankcard_edit_layout_brancheslayout = 0x7f030008;
    public static final int hybrid4_account_bankcard_item = 0x7f030009;
    public static final int hybrid4_account_head_layout = 0x7f03000a;
    public static final int hybrid4_account_login_layout = 0x7f03000b;
    public static final int hybrid4_account_register_layout = 0x7f03000c;
    public static final int hybrid4_account_resetpwd_layout = 0x7f03000d;
    /**
     * Pass attachToRoot as false when inflating a layout for a ListView or other AdapterView:
     * inflate(id, parent, false) still applies the parent's layout params but does not attach the
     * view. With true, inflate calls parent.addView, which AdapterView rejects with
     * UnsupportedOperationException.
     */
    public static final int hybrid4_account_uc_expandable_item = 0x7f03000e;
    public static final int hybrid4_account_uc_listview_item = 0x7f03000f;
    public static final int hybrid4_account_usercenter_layout = 0x7f030010;
    public static final int hybrid4_community_fragment_about = 0x7f030011;
    public static final int hybrid4_community_fragment_desksetting = 0x7f030012;
    public static final int hybrid4_community_fragment_home = 0x7f030013;
    public static final int hybrid4_community_fragment_theme = 0x7f030014;
    public static final int hybrid4_community_fragment_wallet = 0x7f030015;
    public static final int hybrid4_community_fragment_writesetting = 0x7f030016;
    public static final int hybrid4_community_main_activity = 0x7f030017;
    public static final int hybrid4_community_main_activity_simple = 0x7f030018;
    public static final int hybrid4_community_main_activity_tabviewpager = 0x7f030019;
    public static final int hybrid4_community_menu_setting_panel_item = 0x7f03001a;
    public static final int hybrid4_community_menu_tab_panel = 0x7f03001b;
    public static final int hybrid4_defaulthome_guide_window = 0x7f03001c;
    public static final int hybrid4_edit_menuspace_item = 0x7f03001d;
    public static final int hybrid4_folder_open = 0x7f03001e;
    public static final int hybrid4_handwrite_region_layout = 0x7f03001f;
    public static final int hybrid4_handwrite_region_layout_4_1 = 0x7f030020;
    public static final int hybrid4_lifeplatform_edit_item = 0x7f030021;
    public static final int hybrid4_lifeplatform_marquee_textview = 0x7f030022;
    public static final int hybrid4_lifeplatform_toolsbar_item = 0x7f030023;
    public static final int hybrid4_lifeplatform_toolsbar_layout = 0x7f030024;
    public static final int hybrid4_lifeplatform_zxing_app_picker_list_item = 0x7f030025;
    public static final int hybrid4_lifeplatform_zxing_bookmark_picker_list_item = 0x7f030026;
    /**
     * The same name also exists in R$menu as 0x7f0e0000. Names are scoped per resource type, so
     * the two IDs differ in their type byte and point to different resources. Passing this layout
     * ID where a menu ID is expected does not reach the menu.
     */
    public static final int hybrid4_lifeplatform_zxing_capture = 0x7f030027;
    public static final int hybrid4_lifeplatform_zxing_encode = 0x7f030028;
    public static final int hybrid4_lifeplatform_zxing_help = 0x7f030029;
    public static final int hybrid4_lifeplatform_zxing_history_list_item = 0x7f03002a;
    public static final int hybrid4_lifeplatform_zxing_search_book_contents = 0x7f03002b;
    public static final int hybrid4_lifeplatform_zxing_search_book_contents_header = 0x7f03002c;
    public static final int hybrid4_lifeplatform_zxing_search_book_contents_list_item = 0x7f03002d;
    public static final int hybrid4_lifeplatform_zxing_share = 0x7f03002e;
    public static final int hybrid4_lifeplatform_zxing_title = 0x7f03002f;
    public static final int hybrid4_loading_simple_layout = 0x7f030030;
    public static final int hybrid4_lock_screen_main_layout = 0x7f030031;
    public static final int hybrid4_lock_screen_password_layout = 0x7f030032;
    public static final int hybrid4_memoinfo_dialog = 0x7f030033;
    public static final int hybrid4_memoinfo_edit_layout = 0x7f030034;
    public static final int hybrid4_quickpanel = 0x7f030035;
    public static final int hybrid4_quickpanel_tutorial = 0x7f030036;
    /**
     * A second set of five names, ending hwsetup_colorpicker through hwsetup_view, sits at
     * 0x7f0300a3 to 0x7f0300a7. They are separate resources with their own IDs, so editing or
     * inflating one set has no effect on the other.
     */
    public static final int hybrid4_setting_hwsetup_colorpicker = 0x7f030037;
    public static final int hybrid4_setting_hwsetup_strokespeed = 0x7f030038;
    public static final int hybrid4_setting_hwsetup_strokewidth = 0x7f030039;
    public static final int hybrid4_setting_hwsetup_title_bar = 0x7f03003a;
    public static final int hybrid4_setting_hwsetup_view = 0x7f03003b;
    public static final int hybrid4_settings_about_layout = 0x7f03003c;
    public static final int hybrid4_settings_choose_font_dialog = 0x7f03003d;
    public static final int hybrid4_settings_color_layout = 0x7f03003e;
    public static final int hybrid4_settings_dialog_layout = 0x7f03003f;
    public static final int hybrid4_settings_feedback = 0x7f030040;
    public static final int hybrid4_settings_feedback_conversation = 0x7f030041;
    public static final int hybrid4_settings_feedback_conversation_item = 0x7f030042;
    public static final int hybrid4_settings_gesture_layout = 0x7f030043;
    public static final int hybrid4_settings_launcher_effects_layout = 0x7f030044;
    public static final int hybrid4_settings_launcher_font_layout = 0x7f030045;
    public static final int hybrid4_settings_launcher_font_list_item = 0x7f030046;
    public static final int hybrid4_settings_launcher_icon_layout = 0x7f030047;
    public static final int hybrid4_settings_launcher_layout = 0x7f030048;
    public static final int hybrid4_settings_launcher_layout_layout = 0x7f030049;
    public static final int hybrid4_settings_launcher_voice_layout = 0x7f03004a;
    public static final int hybrid4_settings_panel_dialog = 0x7f03004b;
    public static final int hybrid4_settings_scan_font_dialog = 0x7f03004c;
    public static final int hybrid4_settings_screensafety_layout = 0x7f03004d;
    public static final int hybrid4_settings_screensafety_password_layout = 0x7f03004e;
    public static final int hybrid4_settings_smartfolder_layout = 0x7f03004f;
    public static final int hybrid4_simple_yes_no_dlg = 0x7f030050;
    public static final int hybrid4_thememgr_download_theme_notify = 0x7f030051;
    public static final int hybrid4_thememgr_local_theme = 0x7f030052;
    public static final int hybrid4_thememgr_local_theme_detail = 0x7f030053;
    public static final int hybrid4_thememgr_local_theme_item = 0x7f030054;
    public static final int hybrid4_thememgr_main = 0x7f030055;
    public static final int hybrid4_thememgr_online_refresh_header = 0x7f030056;
    public static final int hybrid4_thememgr_online_theme = 0x7f030057;
    public static final int hybrid4_thememgr_online_theme_detail = 0x7f030058;
    public static final int hybrid4_thememgr_online_theme_item = 0x7f030059;
    public static final int hybrid4_thememgr_theme_detail_info = 0x7f03005a;
    public static final int hybrid4_thememgr_toll_theme = 0x7f03005b;
    public static final int hybrid4_thememgr_toll_theme_detail = 0x7f03005c;
    public static final int hybrid4_thememgr_toll_theme_item = 0x7f03005d;
    public static final int hybrid4_tile_add_dialog = 0x7f03005e;
    public static final int hybrid4_tile_add_dialog_app = 0x7f03005f;
    public static final int hybrid4_tile_addview = 0x7f030060;
    public static final int hybrid4_tile_delete_button = 0x7f030061;
    public static final int hybrid4_tiles = 0x7f030062;
    public static final int hybrid4_tiles_empty = 0x7f030063;
    public static final int hybrid4_tutorial_main = 0x7f030064;
    public static final int hybrid4_tutorial_pager = 0x7f030065;
    public static final int hybrid4_tutorial_pager_item = 0x7f030066;
    public static final int hybrid4_tutorial_pager_mark = 0x7f030067;
    public static final int hybrid4_tutorials_layout = 0x7f030068;
    public static final int hybrid4_tutorials_slider_bottom = 0x7f030069;
    public static final int hybrid4_tutorials_slider_item = 0x7f03006a;
    public static final int hybrid4_tutorials_slider_main = 0x7f03006b;
    public static final int hybrid4_tutorials_splash = 0x7f03006c;
    public static final int hybrid4_wallpaper_category_activity = 0x7f03006d;
    public static final int hybrid4_wallpaper_category_gridview_item = 0x7f03006e;
    /**
     * R$style also uses this name, as 0x7f09002b. The type byte (0x03 here, 0x09 there) keeps them
     * apart, so handing the style ID to setContentView would not load this layout.
     */
    public static final int hybrid4_wallpaper_delete_dialog = 0x7f03006f;
    public static final int hybrid4_wallpaper_footer_loading = 0x7f030070;
    public static final int hybrid4_wallpaper_fragment_category = 0x7f030071;
    public static final int hybrid4_wallpaper_fragment_last = 0x7f030072;
    public static final int hybrid4_wallpaper_fragment_local = 0x7f030073;
    public static final int hybrid4_wallpaper_main_activity = 0x7f030074;
    public static final int hybrid4_wallpaper_preview_activity = 0x7f030075;
    public static final int hybrid4_wallpaper_pullview_refresh_footer = 0x7f030076;
    public static final int hybrid4_wallpaper_pullview_refresh_header = 0x7f030077;
    public static final int hybrid4_wallpaper_rescource_gridview_item = 0x7f030078;
    public static final int hybrid4_wallpaper_tab = 0x7f030079;
    public static final int hybrid4_wallpaper_titlebar = 0x7f03007a;
    public static final int hybrid4_weather_informations_city_manager_layout = 0x7f03007b;
    public static final int hybrid4_weather_informations_city_manager_list_item = 0x7f03007c;
    public static final int hybrid4_weather_informations_city_selector_list_item = 0x7f03007d;
    public static final int hybrid4_weather_informations_main_layout = 0x7f03007e;
    public static final int hybrid4_weather_informations_selector_layout = 0x7f03007f;
    /**
     * Any layout ID here can also go to new RemoteViews(packageName, id) when another process
     * draws the layout. RemoteViews inflates only views from a limited set of framework classes,
     * so such a layout must stick to those.
     */
    public static final int hybrid4_weather_widget_2x2 = 0x7f030080;
    public static final int hybrid4_weather_widget_3in1 = 0x7f030081;
    public static final int hybrid4_weather_widget_4x1 = 0x7f030082;
    public static final int hybrid4_weather_widget_4x2 = 0x7f030083;
    public static final int hybrid4_workspace = 0x7f030084;
    public static final int hybrid4_workspace_container_layout = 0x7f030085;
    public static final int hybrid4_workspace_mgr_del_layout = 0x7f030086;
    public static final int hybrid4_workspace_mgr_layout_bottom = 0x7f030087;
    public static final int hybrid4_workspace_notification = 0x7f030088;
    /**
     * Sorting uses the full name, so the launcher_, test_, umeng_, voicefun_, weather_ and
     * wgsearch_ entries come after all hybrid4_ entries. They continue the count without a gap
     * from index 0x89.
     */
    public static final int launcher_support_webshell_main = 0x7f030089;
    public static final int test_account = 0x7f03008a;
    public static final int test_community = 0x7f03008b;
    public static final int test_handwrite_layout = 0x7f03008c;
    public static final int test_launcher = 0x7f03008d;
    public static final int test_loadrecmd = 0x7f03008e;
    public static final int test_lock = 0x7f03008f;
    public static final int test_umeng_update = 0x7f030090;
    public static final int test_wallpaper = 0x7f030091;
    public static final int test_weather_info = 0x7f030092;
    public static final int test_wgsearch_engine = 0x7f030093;
    public static final int umeng_common_download_notification = 0x7f030094;
    public static final int umeng_fb_activity_contact = 0x7f030095;
    public static final int umeng_fb_activity_conversation = 0x7f030096;
    public static final int umeng_fb_list_header = 0x7f030097;
    public static final int umeng_fb_list_item = 0x7f030098;
    public static final int umeng_fb_new_reply_alert_dialog = 0x7f030099;
    public static final int umeng_update_dialog = 0x7f03009a;
    public static final int voicefun_call_layout = 0x7f03009b;
    public static final int voicefun_help = 0x7f03009c;
    public static final int voicefun_help_item = 0x7f03009d;
    public static final int voicefun_help_item_text = 0x7f03009e;
    public static final int voicefun_main_layout = 0x7f03009f;
    public static final int voicefun_send_mms_layout = 0x7f0300a0;
    public static final int voicefun_send_smg_item = 0x7f0300a1;
    public static final int weather_city_selector = 0x7f0300a2;
    public static final int wgsearch_gao_hwsetup_colorpicker = 0x7f0300a3;
    public static final int wgsearch_gao_hwsetup_strokespeed = 0x7f0300a4;
    public static final int wgsearch_gao_hwsetup_strokewidth = 0x7f0300a5;
    public static final int wgsearch_gao_hwsetup_title_bar = 0x7f0300a6;
    public static final int wgsearch_gao_hwsetup_view = 0x7f0300a7;
    public static final int wgsearch_gao_localsearch_call_phone_item = 0x7f0300a8;
    public static final int wgsearch_gao_localsearch_call_phone_selete = 0x7f0300a9;
    public static final int wgsearch_gao_localsearch_search_result_item_show = 0x7f0300aa;
    public static final int wgsearch_gao_localsearch_searchbar_showresult = 0x7f0300ab;
    public static final int wgsearch_gao_wgim_popup_menu = 0x7f0300ac;
    /**
     * This is the last entry. Index 0x00ad is 173, and counting from 0x0000 gives 174 layout IDs
     * in the class.
     */
    public static final int wgsearch_gao_wgim_popup_menu_item = 0x7f0300ad;
}
