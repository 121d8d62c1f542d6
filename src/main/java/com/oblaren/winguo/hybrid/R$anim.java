/*
 * Maps each animation resource name to its integer id as a static final int, the form Android's
 * resource APIs take to look up the animation. All 29 ids share the high bits 0x7f04. Their low 16
 * bits run from 0x0000 to 0x001c with no gaps, rising in the same order as the alphabetically
 * sorted names.
 */
package com.oblaren.winguo.hybrid;

public final class R$anim {
    public static final int hybrid4_anim_in=0x7f040000;
    public static final int hybrid4_anim_out=0x7f040001;
    public static final int hybrid4_memoinfo_popupmenu_hide=0x7f040002;
    public static final int hybrid4_memoinfo_popupmenu_show=0x7f040003;
    public static final int hybrid4_settings_panel_anim_in=0x7f040004;
    public static final int hybrid4_settings_panel_anim_out=0x7f040005;
    public static final int hybrid4_thememgr_delete_local_theme_anim=0x7f040006;
    public static final int hybrid4_thememgr_down_anim=0x7f040007;
    public static final int hybrid4_tutorials_slide_in_left=0x7f040008;
    public static final int hybrid4_tutorials_slide_in_right=0x7f040009;
    public static final int hybrid4_tutorials_slide_out_left=0x7f04000a;
    public static final int hybrid4_tutorials_slide_out_right=0x7f04000b;
    /**
     * The umeng_fb and voicefun entries continue the same sequence after the hybrid4 ones, so the
     * value alone does not show which name group an id belongs to.
     */
    public static final int umeng_fb_slide_in_from_left=0x7f04000c;
    public static final int umeng_fb_slide_in_from_right=0x7f04000d;
    public static final int umeng_fb_slide_out_from_left=0x7f04000e;
    public static final int umeng_fb_slide_out_from_right=0x7f04000f;
    public static final int voicefun_help_fade_in=0x7f040010;
    public static final int voicefun_help_fade_out=0x7f040011;
    public static final int wgsearch_gao_dummy_embedime_land_push_hide=0x7f040012;
    public static final int wgsearch_gao_dummy_embedime_land_push_show=0x7f040013;
    public static final int wgsearch_gao_dummy_embedime_port_push_hide=0x7f040014;
    public static final int wgsearch_gao_dummy_embedime_port_push_show=0x7f040015;
    public static final int wgsearch_gao_localsearch_hide_scroll_arrow=0x7f040016;
    public static final int wgsearch_gao_localsearch_listview_show=0x7f040017;
    public static final int wgsearch_gao_localsearch_show_scroll_arrow=0x7f040018;
    public static final int wgsearch_gao_localsearch_view_wrap_hide_anim=0x7f040019;
    public static final int wgsearch_gao_localsearch_view_wrap_show_anim=0x7f04001a;
    public static final int wgsearch_gao_localsearch_wgim_popupmenu_hide=0x7f04001b;
    /**
     * These are compile-time constants, so Java copies their values into every class that reads
     * them. A changed number reaches that code only once it is compiled again.
     */
    public static final int wgsearch_gao_localsearch_wgim_popupmenu_show=0x7f04001c;
}
