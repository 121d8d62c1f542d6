/*
 * Holds 1384 named int constants whose values run from 2131230720 to 2131232103. Other code only
 * reads them, so nothing here executes. The fields are grouped by name prefix, and within a group
 * the numbers usually form one unbroken run. That run follows its own order rather than the name
 * order of the listing, so neighbours in the listing are often not numeric neighbours. Each field
 * is a compile-time constant, so Java copies its value into every class that reads it when that
 * class is compiled, and a changed number reaches a caller only once the caller is rebuilt.
 */
package com.oblaren.winguo.hybrid;

/**
 * Final and made up only of static fields, so it cannot be subclassed and needs no instance. Since
 * no constructor is declared, the compiler still adds a public no-argument one. Each field is a
 * constant variable, so it can serve as a switch case label, and putting two fields with the same
 * value in one switch would stop that switch from compiling.
 */
public final class R$string
{
  /**
   * The fourteen UM fields are the only names here that begin with a capital letter, which is why
   * they sort ahead of app_name. Their values, 2131231892 to 2131231905, sit inside the umeng
   * range instead: umeng_fb ends at 2131231891 and umeng_is_new_version starts at 2131231906.
   * UMAppUpdate is 2131231900, the ninth UM value counted from the bottom.
   */
  public static final int UMAppUpdate = 2131231900;
  /**
   * UMBreak_Network holds the lowest UM value, 2131231892, even though it is listed second. Read
   * by value, the block starts UMBreak_Network 892, UMUpdateTitle 893, UMNewVersion 894,
   * UMUpdateContent 895, UMUpdateSize 896, UMTargetSize 897, UMGprsCondition 898, UMUpdateNow 899
   * (each with the prefix 2131231 left off).
   */
  public static final int UMBreak_Network = 2131231892;
  public static final int UMDialog_InstallAPK = 2131231904;
  public static final int UMGprsCondition = 2131231898;
  public static final int UMIgnore = 2131231902;
  public static final int UMNewVersion = 2131231894;
  public static final int UMNotNow = 2131231901;
  public static final int UMTargetSize = 2131231897;
  public static final int UMToast_IsUpdating = 2131231903;
  /**
   * UMUpdateCheck is the top of the UM run at 2131231905, one below umeng_is_new_version.
   * UMToast_IsUpdating (903) and UMDialog_InstallAPK (904) sit just under it, so the last four UM
   * values go UMIgnore 902, UMToast_IsUpdating 903, UMDialog_InstallAPK 904, UMUpdateCheck 905.
   */
  public static final int UMUpdateCheck = 2131231905;
  public static final int UMUpdateContent = 2131231895;
  public static final int UMUpdateNow = 2131231899;
  public static final int UMUpdateSize = 2131231896;
  public static final int UMUpdateTitle = 2131231893;
  /**
   * app_name is not numbered beside anything else that starts with "a". Its value 2131231356 falls
   * inside the hybrid4 range, between hybrid4_setting_panel_winguo_wallpaper_online (2131231355)
   * and hybrid4_choose_wallpaper (2131231357). hybrid4_application_name is a separate field with
   * its own value, 2131231160.
   */
  public static final int app_name = 2131231356;
  /**
   * The nineteen downloadutils fields fill 2131230720 to 2131230738, the very bottom of the table.
   * The three button labels are listed first but take the top three values: cancel 2131230736,
   * cancelling 2131230737 and restart 2131230738.
   */
  public static final int downloadutils_button_label_cancel = 2131230736;
  public static final int downloadutils_button_label_cancelling = 2131230737;
  public static final int downloadutils_button_label_restart = 2131230738;
  public static final int downloadutils_notification_first_ticker = 2131230727;
  /**
   * By value, the notification states run copying 720, cancelling 721, canceled 722, failed 723,
   * finished 724, transfering 725, connecting 726 (prefix 2131230 left off). Stepping from one
   * state id to the next by adding one therefore follows this order, not the alphabetical listing.
   */
  public static final int downloadutils_notification_state_canceled = 2131230722;
  public static final int downloadutils_notification_state_cancelling = 2131230721;
  public static final int downloadutils_notification_state_connecting = 2131230726;
  /**
   * notification_state_copying is 2131230720, the smallest value anywhere in the table.
   */
  public static final int downloadutils_notification_state_copying = 2131230720;
  public static final int downloadutils_notification_state_failed = 2131230723;
  public static final int downloadutils_notification_state_finished = 2131230724;
  public static final int downloadutils_notification_state_transfering = 2131230725;
  /**
   * The downloadutils toasts take 2131230728 to 2131230735: downloading 728, insert_sd 729,
   * invalid_param 730, busy 731, download_begin 732, max_task 733, task_not_found 734,
   * network_fail 735. Just below them, notification_first_ticker holds 2131230727.
   */
  public static final int downloadutils_toast_busy = 2131230731;
  public static final int downloadutils_toast_download_begin = 2131230732;
  public static final int downloadutils_toast_max_task = 2131230733;
  public static final int downloadutils_toast_task_not_found = 2131230734;
  /**
   * network_fail comes after task_not_found in the listing even though "n" sorts before "t". It is
   * one of the few places where the listing breaks name order. Its value, 2131230735, still sits
   * one above task_not_found's 2131230734.
   */
  public static final int downloadutils_toast_network_fail = 2131230735;
  public static final int downloadutils_toast_downloading = 2131230728;
  public static final int downloadutils_toast_insert_sd = 2131230729;
  public static final int downloadutils_toast_invalid_param = 2131230730;
  /**
   * The gb_account fields fill 2131230739 to 2131230812, which is 74 values for 74 names. The
   * help_msg entries are listed last but take the low end, 739 to 753. err_code_prefix follows at
   * 754, the general err_msg entries run 755 to 766, and the wg_ groups start at 767.
   */
  public static final int gb_account_err_code_prefix = 2131230754;
  /**
   * The general gb_account errors by value are unknown 755, need_login 756, invalid_key 757,
   * hash_failed 758, network_failed 759, invalid_input 760, invalid_peer_data 761, no_usr 762,
   * session_expires 763, task_canceled 764, create_session_failed 765, network_connetion_failed
   * 766 (prefix 2131230 left off).
   */
  public static final int gb_account_err_msg_create_session_failed = 2131230765;
  public static final int gb_account_err_msg_hash_failed = 2131230758;
  public static final int gb_account_err_msg_invalid_input = 2131230760;
  public static final int gb_account_err_msg_invalid_key = 2131230757;
  public static final int gb_account_err_msg_invalid_peer_data = 2131230761;
  public static final int gb_account_err_msg_need_login = 2131230756;
  public static final int gb_account_err_msg_network_connetion_failed = 2131230766;
  public static final int gb_account_err_msg_network_failed = 2131230759;
  public static final int gb_account_err_msg_no_usr = 2131230762;
  public static final int gb_account_err_msg_session_expires = 2131230763;
  public static final int gb_account_err_msg_task_canceled = 2131230764;
  public static final int gb_account_err_msg_unknown = 2131230755;
  /**
   * The wg_ groups are numbered in this sequence: reg 767–776, login 777–779, logout 780,
   * sendvercode 781–784, regverify 785–786, bind 787–789, resetpwd 790–794, modpwd 795–798,
   * setbankcard 799–803, getprovince 804–806, getcity 807–809, getbranches 810–812. So bind's 787
   * to 789 comes after regverify, not where "bind" falls alphabetically.
   */
  public static final int gb_account_err_msg_wg_bind_no_1 = 2131230787;
  public static final int gb_account_err_msg_wg_bind_no_2 = 2131230788;
  public static final int gb_account_err_msg_wg_bind_no_3 = 2131230789;
  /**
   * getbranches_no_1 to no_3 are 2131230810 to 2131230812, the top of the gb_account range. The
   * next value, 2131230813, belongs to hybrid4_account_account_center.
   */
  public static final int gb_account_err_msg_wg_getbranches_no_1 = 2131230810;
  public static final int gb_account_err_msg_wg_getbranches_no_2 = 2131230811;
  public static final int gb_account_err_msg_wg_getbranches_no_3 = 2131230812;
  public static final int gb_account_err_msg_wg_getcity_no_1 = 2131230807;
  public static final int gb_account_err_msg_wg_getcity_no_2 = 2131230808;
  public static final int gb_account_err_msg_wg_getcity_no_3 = 2131230809;
  /**
   * getprovince, getcity and getbranches each have three entries, numbered province, then city,
   * then branches: getprovince_no_1 is 2131230804, getcity_no_1 is 2131230807, getbranches_no_1 is
   * 2131230810. Within a group, no_n equals the group's no_1 value plus n minus 1, so getcity_no_3
   * is 807 + 2 = 2131230809.
   */
  public static final int gb_account_err_msg_wg_getprovince_no_1 = 2131230804;
  public static final int gb_account_err_msg_wg_getprovince_no_2 = 2131230805;
  public static final int gb_account_err_msg_wg_getprovince_no_3 = 2131230806;
  /**
   * login_no_1 to no_3 hold 2131230777 to 2131230779. logout has a single entry, logout_no_1 at
   * 2131230780, which lies directly above them.
   */
  public static final int gb_account_err_msg_wg_login_no_1 = 2131230777;
  public static final int gb_account_err_msg_wg_login_no_2 = 2131230778;
  public static final int gb_account_err_msg_wg_login_no_3 = 2131230779;
  public static final int gb_account_err_msg_wg_logout_no_1 = 2131230780;
  /**
   * modpwd_no_1 to no_4 run 2131230795 to 2131230798, right after resetpwd_no_5 at 2131230794 and
   * right before setbankcard_no_1 at 2131230799.
   */
  public static final int gb_account_err_msg_wg_modpwd_no_1 = 2131230795;
  public static final int gb_account_err_msg_wg_modpwd_no_2 = 2131230796;
  public static final int gb_account_err_msg_wg_modpwd_no_3 = 2131230797;
  public static final int gb_account_err_msg_wg_modpwd_no_4 = 2131230798;
  /**
   * The wg_reg suffixes are not numbered in suffix order. no_1 to no_3 take 2131230767 to
   * 2131230769, no_5 to no_7 take 770 to 772, and no_41 to no_44 take 773 to 776. There is no
   * field named no_4. Because "4" sorts before "5", the listing reads 41, 42, 43, 44, 5, 6, 7
   * while the values read 773, 774, 775, 776, 770, 771, 772.
   */
  public static final int gb_account_err_msg_wg_reg_no_1 = 2131230767;
  public static final int gb_account_err_msg_wg_reg_no_2 = 2131230768;
  public static final int gb_account_err_msg_wg_reg_no_3 = 2131230769;
  public static final int gb_account_err_msg_wg_reg_no_41 = 2131230773;
  public static final int gb_account_err_msg_wg_reg_no_42 = 2131230774;
  public static final int gb_account_err_msg_wg_reg_no_43 = 2131230775;
  public static final int gb_account_err_msg_wg_reg_no_44 = 2131230776;
  public static final int gb_account_err_msg_wg_reg_no_5 = 2131230770;
  public static final int gb_account_err_msg_wg_reg_no_6 = 2131230771;
  public static final int gb_account_err_msg_wg_reg_no_7 = 2131230772;
  /**
   * regverify_no_1 (2131230785) and no_2 (2131230786) fall between sendvercode_no_4 at 784 and
   * bind_no_1 at 787, so the values follow the wg_ group sequence rather than name order.
   */
  public static final int gb_account_err_msg_wg_regverify_no_1 = 2131230785;
  public static final int gb_account_err_msg_wg_regverify_no_2 = 2131230786;
  /**
   * resetpwd_no_1 to no_5 run 2131230790 to 2131230794, so resetpwd_no_n is 2131230789 + n. For
   * example, no_3 is 2131230792.
   */
  public static final int gb_account_err_msg_wg_resetpwd_no_1 = 2131230790;
  public static final int gb_account_err_msg_wg_resetpwd_no_2 = 2131230791;
  public static final int gb_account_err_msg_wg_resetpwd_no_3 = 2131230792;
  public static final int gb_account_err_msg_wg_resetpwd_no_4 = 2131230793;
  public static final int gb_account_err_msg_wg_resetpwd_no_5 = 2131230794;
  /**
   * sendvercode_no_1 to no_4 run 2131230781 to 2131230784, one past logout_no_1 at 780.
   */
  public static final int gb_account_err_msg_wg_sendvercode_no_1 = 2131230781;
  public static final int gb_account_err_msg_wg_sendvercode_no_2 = 2131230782;
  public static final int gb_account_err_msg_wg_sendvercode_no_3 = 2131230783;
  public static final int gb_account_err_msg_wg_sendvercode_no_4 = 2131230784;
  /**
   * setbankcard_no_1 to no_5 run 2131230799 to 2131230803, so setbankcard_no_n is 2131230798 + n.
   * For example, no_5 is 2131230803, one below getprovince_no_1.
   */
  public static final int gb_account_err_msg_wg_setbankcard_no_1 = 2131230799;
  public static final int gb_account_err_msg_wg_setbankcard_no_2 = 2131230800;
  public static final int gb_account_err_msg_wg_setbankcard_no_3 = 2131230801;
  public static final int gb_account_err_msg_wg_setbankcard_no_4 = 2131230802;
  public static final int gb_account_err_msg_wg_setbankcard_no_5 = 2131230803;
  /**
   * The help_msg entries by value are login_account 739, reg_account 740, pwd 741, vcode 742,
   * resetpwd_account 743, resetpwd_phonenum 744, reg_agree_head 745, then reg_agree_1 to
   * reg_agree_8 at 746 to 753 (prefix 2131230 left off).
   */
  public static final int gb_account_help_msg_login_account = 2131230739;
  public static final int gb_account_help_msg_pwd = 2131230741;
  public static final int gb_account_help_msg_reg_account = 2131230740;
  /**
   * reg_agree_n is 2131230745 + n for n from 1 to 8, so reg_agree_8 is 2131230753. reg_agree_head,
   * at 2131230745, sits just below reg_agree_1 even though it is listed after reg_agree_8, because
   * "h" sorts after "8".
   */
  public static final int gb_account_help_msg_reg_agree_1 = 2131230746;
  public static final int gb_account_help_msg_reg_agree_2 = 2131230747;
  public static final int gb_account_help_msg_reg_agree_3 = 2131230748;
  public static final int gb_account_help_msg_reg_agree_4 = 2131230749;
  public static final int gb_account_help_msg_reg_agree_5 = 2131230750;
  public static final int gb_account_help_msg_reg_agree_6 = 2131230751;
  public static final int gb_account_help_msg_reg_agree_7 = 2131230752;
  public static final int gb_account_help_msg_reg_agree_8 = 2131230753;
  public static final int gb_account_help_msg_reg_agree_head = 2131230745;
  public static final int gb_account_help_msg_resetpwd_account = 2131230743;
  public static final int gb_account_help_msg_resetpwd_phonenum = 2131230744;
  public static final int gb_account_help_msg_vcode = 2131230742;
  public static final int help_i_know = 2131231916;
  public static final int help_tile_call = 2131231910;
  public static final int help_tile_eat = 2131231914;
  public static final int help_tile_mic = 2131231913;
  public static final int help_tile_share = 2131231912;
  public static final int help_tile_sms = 2131231911;
  public static final int help_tilebar = 2131231915;
  public static final int hwsetup_bg_color = 2131231968;
  public static final int hwsetup_brush = 2131231964;
  public static final int hwsetup_cancel = 2131231978;
  public static final int hwsetup_color_chromatic_circle = 2131231966;
  public static final int hwsetup_color_chromatography = 2131231967;
  public static final int hwsetup_confirm = 2131231977;
  public static final int hwsetup_handwrite_allow_in_keyboard = 2131231972;
  public static final int hwsetup_handwrite_color = 2131231969;
  public static final int hwsetup_handwrite_continue = 2131231975;
  public static final int hwsetup_handwrite_effect = 2131231963;
  public static final int hwsetup_handwrite_fading = 2131231976;
  public static final int hwsetup_handwrite_interval = 2131231971;
  public static final int hwsetup_handwrite_overlay = 2131231974;
  public static final int hwsetup_handwrite_style = 2131231973;
  public static final int hwsetup_handwrite_width = 2131231970;
  public static final int hwsetup_hw_distinguish = 2131231985;
  public static final int hwsetup_hw_strokes = 2131231984;
  public static final int hwsetup_hw_type = 2131231986;
  public static final int hwsetup_hwspeed_long = 2131231994;
  public static final int hwsetup_hwspeed_middle = 2131231993;
  public static final int hwsetup_hwspeed_short = 2131231992;
  public static final int hwsetup_no = 2131231980;
  public static final int hwsetup_nomal = 2131231965;
  public static final int hwsetup_off = 2131231982;
  public static final int hwsetup_on = 2131231981;
  public static final int hwsetup_second = 2131231983;
  public static final int hwsetup_setting = 2131231962;
  public static final int hwsetup_strokwidht_middle = 2131231989;
  public static final int hwsetup_strokwidht_second_thick = 2131231990;
  public static final int hwsetup_strokwidht_second_thin = 2131231988;
  public static final int hwsetup_strokwidht_thick = 2131231991;
  public static final int hwsetup_strokwidht_thin = 2131231987;
  public static final int hwsetup_title_name = 2131231961;
  public static final int hwsetup_yes = 2131231979;
  /**
   * The hybrid4_account fields fill 2131230813 to 2131230914, which is 102 values for 102 names.
   * account_center is the lowest, followed by login_center 814, register_center 815 and
   * resetpwd_center 816. The gb, gb_all and gb_frozen entries close the run at 912 to 914.
   */
  public static final int hybrid4_account_account_center = 2131230813;
  public static final int hybrid4_account_accountname_empty = 2131230907;
  public static final int hybrid4_account_add_bank_card = 2131230820;
  public static final int hybrid4_account_agree_agreement = 2131230886;
  public static final int hybrid4_account_balance = 2131230911;
  /**
   * bank_card (2131230818) is one above my_bank_card (2131230817), and my_wallet (819) and
   * add_bank_card (820) follow. So these four appear in the order my_bank_card, bank_card,
   * my_wallet, add_bank_card.
   */
  public static final int hybrid4_account_bank_card = 2131230818;
  /**
   * The bankcard verbs each take a small consecutive run in the order base, -ing form, _succeed:
   * add 832, adding 833, add_succeed 834, and alter 835, altering 836, alter_succeed 837. delete
   * follows the same pattern but with confirm_delete inserted: delete 828, confirm_delete 829,
   * deleting 830, delete_succeed 831 (prefix 2131230 left off).
   */
  public static final int hybrid4_account_bankcard_add = 2131230832;
  public static final int hybrid4_account_bankcard_add_succeed = 2131230834;
  public static final int hybrid4_account_bankcard_adding = 2131230833;
  public static final int hybrid4_account_bankcard_alter = 2131230835;
  public static final int hybrid4_account_bankcard_alter_succeed = 2131230837;
  public static final int hybrid4_account_bankcard_altering = 2131230836;
  /**
   * updating_list 838, readerr 839, update 840, default 841, back 842 and cancel 843 follow the
   * add/alter/delete runs, ahead of our_diaoyudao at 844. So back and cancel are two apart from
   * default and well away from the other actions.
   */
  public static final int hybrid4_account_bankcard_back = 2131230842;
  public static final int hybrid4_account_bankcard_cancel = 2131230843;
  public static final int hybrid4_account_bankcard_confirm_delete = 2131230829;
  public static final int hybrid4_account_bankcard_default = 2131230841;
  public static final int hybrid4_account_bankcard_delete = 2131230828;
  public static final int hybrid4_account_bankcard_delete_succeed = 2131230831;
  public static final int hybrid4_account_bankcard_deleting = 2131230830;
  public static final int hybrid4_account_bankcard_edit_inspection_msg = 2131230859;
  /**
   * The getting_ entries are numbered province 849, city 850, bank_branches 851. getting_err, at
   * 845, is not beside them but sits just above our_diaoyudao (844).
   */
  public static final int hybrid4_account_bankcard_getting_bank_branches = 2131230851;
  public static final int hybrid4_account_bankcard_getting_city = 2131230850;
  public static final int hybrid4_account_bankcard_getting_err = 2131230845;
  public static final int hybrid4_account_bankcard_getting_province = 2131230849;
  public static final int hybrid4_account_bankcard_help_msg_hint_1 = 2131230866;
  public static final int hybrid4_account_bankcard_help_msg_hint_2 = 2131230867;
  public static final int hybrid4_account_bankcard_help_msg_hint_3 = 2131230868;
  /**
   * For each hint_3 description, the _title value is one below its _msg value: desc1 869/870,
   * desc2 871/872, desc3 873/874. The listing puts _msg first only because "m" sorts before "t".
   */
  public static final int hybrid4_account_bankcard_help_msg_hint_3_desc1_msg = 2131230870;
  public static final int hybrid4_account_bankcard_help_msg_hint_3_desc1_title = 2131230869;
  public static final int hybrid4_account_bankcard_help_msg_hint_3_desc2_msg = 2131230872;
  public static final int hybrid4_account_bankcard_help_msg_hint_3_desc2_title = 2131230871;
  public static final int hybrid4_account_bankcard_help_msg_hint_3_desc3_msg = 2131230874;
  public static final int hybrid4_account_bankcard_help_msg_hint_3_desc3_title = 2131230873;
  /**
   * The help_msg selectors do not line up with the non-help fields at one fixed offset.
   * help_msg_select_bank (862) is 10 above select_bank (852), but help_msg_input_bankcard_usename
   * (864) is 7 above input_usename (857). Mapping one name to its partner by adding a constant
   * would give wrong ids here.
   */
  public static final int hybrid4_account_bankcard_help_msg_input_bankcard_number = 2131230865;
  public static final int hybrid4_account_bankcard_help_msg_input_bankcard_usename = 2131230864;
  public static final int hybrid4_account_bankcard_help_msg_select_bank = 2131230862;
  public static final int hybrid4_account_bankcard_help_msg_select_bank_branches = 2131230863;
  public static final int hybrid4_account_bankcard_input_cardnumber = 2131230858;
  public static final int hybrid4_account_bankcard_input_usename = 2131230857;
  /**
   * match_hint_title is 2131230875 and match_hint_msg is 2131230876, the same title-then-message
   * order the hint_3 descriptions use. bankcard_status_lock comes right after at 877.
   */
  public static final int hybrid4_account_bankcard_match_hint_msg = 2131230876;
  public static final int hybrid4_account_bankcard_match_hint_title = 2131230875;
  /**
   * nobranches_err1 and err2 are 2131230846 and 847. our_diaoyudao is 844 and our_diaoyudao_err1
   * is 848, so these four ids are interleaved rather than grouped by name.
   */
  public static final int hybrid4_account_bankcard_nobranches_err1 = 2131230846;
  public static final int hybrid4_account_bankcard_nobranches_err2 = 2131230847;
  public static final int hybrid4_account_bankcard_our_diaoyudao = 2131230844;
  public static final int hybrid4_account_bankcard_our_diaoyudao_err1 = 2131230848;
  public static final int hybrid4_account_bankcard_readerr = 2131230839;
  public static final int hybrid4_account_bankcard_select_bank = 2131230852;
  public static final int hybrid4_account_bankcard_select_bank_branches = 2131230853;
  public static final int hybrid4_account_bankcard_select_branches = 2131230856;
  /**
   * The select_ entries run bank 852, bank_branches 853, province 854, city 855, branches 856,
   * then input_usename 857 and input_cardnumber 858. Province, city and branches therefore keep
   * the same relative order as the getting_ entries and the gb_account wg_get groups.
   */
  public static final int hybrid4_account_bankcard_select_city = 2131230855;
  public static final int hybrid4_account_bankcard_select_province = 2131230854;
  /**
   * edit_inspection_msg 859, setnormal 860 and unchanged 861 close the plain bankcard entries. The
   * help_msg_select_bank run begins at 862.
   */
  public static final int hybrid4_account_bankcard_setnormal = 2131230860;
  public static final int hybrid4_account_bankcard_status_lock = 2131230877;
  public static final int hybrid4_account_bankcard_unchanged = 2131230861;
  public static final int hybrid4_account_bankcard_update = 2131230840;
  public static final int hybrid4_account_bankcard_updating_list = 2131230838;
  public static final int hybrid4_account_captcha_empty = 2131230908;
  public static final int hybrid4_account_describtion = 2131230821;
  public static final int hybrid4_account_display_pwd = 2131230824;
  public static final int hybrid4_account_forget_password = 2131230881;
  public static final int hybrid4_account_free_registration = 2131230880;
  /**
   * balance (2131230911) is one below gb (912), and gb_all 913 and gb_frozen 914 end the
   * hybrid4_account range. hybrid4_common_share_title continues at 915.
   */
  public static final int hybrid4_account_gb = 2131230912;
  public static final int hybrid4_account_gb_all = 2131230913;
  public static final int hybrid4_account_gb_frozen = 2131230914;
  /**
   * The info_ entries run getting_bank_messages 893, register 894, register_success 895, login
   * 896, login_success 897, refresh_success 898, logout 899, logout_success 900, captcha_sending
   * 901, captcha_sended 902, pwd_modyfing 903, pwd_reseted 904. info_resend stands apart at 910.
   */
  public static final int hybrid4_account_info_captcha_sended = 2131230902;
  public static final int hybrid4_account_info_captcha_sending = 2131230901;
  public static final int hybrid4_account_info_getting_bank_messages = 2131230893;
  public static final int hybrid4_account_info_login = 2131230896;
  public static final int hybrid4_account_info_login_success = 2131230897;
  public static final int hybrid4_account_info_logout = 2131230899;
  public static final int hybrid4_account_info_logout_success = 2131230900;
  public static final int hybrid4_account_info_pwd_modyfing = 2131230903;
  public static final int hybrid4_account_info_pwd_reseted = 2131230904;
  public static final int hybrid4_account_info_refresh_success = 2131230898;
  public static final int hybrid4_account_info_register = 2131230894;
  public static final int hybrid4_account_info_register_success = 2131230895;
  public static final int hybrid4_account_info_resend = 2131230910;
  public static final int hybrid4_account_input_captcha = 2131230885;
  public static final int hybrid4_account_login = 2131230822;
  public static final int hybrid4_account_login_center = 2131230814;
  public static final int hybrid4_account_my_bank_card = 2131230817;
  public static final int hybrid4_account_my_wallet = 2131230819;
  /**
   * The _empty checks are consecutive: userinfo_empty 905, phone_empty 906, accountname_empty 907,
   * captcha_empty 908, pwd_empty 909. This is why info_resend, at 910, is separated from the other
   * info_ ids.
   */
  public static final int hybrid4_account_phone_empty = 2131230906;
  public static final int hybrid4_account_please_login_first = 2131230827;
  public static final int hybrid4_account_prompt_name = 2131230825;
  /**
   * prompt_newpassword (878) and register_prompt_name (879) are numbered apart from prompt_name
   * (825) and prompt_password (826). They come next to free_registration 880, forget_password 881
   * and the agreement entries 882 to 886.
   */
  public static final int hybrid4_account_prompt_newpassword = 2131230878;
  public static final int hybrid4_account_prompt_password = 2131230826;
  public static final int hybrid4_account_pwd_empty = 2131230909;
  public static final int hybrid4_account_read_agreement = 2131230882;
  public static final int hybrid4_account_register = 2131230823;
  public static final int hybrid4_account_register_center = 2131230815;
  public static final int hybrid4_account_register_prompt_name = 2131230879;
  public static final int hybrid4_account_resetpwd_center = 2131230816;
  public static final int hybrid4_account_send_captcha = 2131230884;
  /**
   * The status_ entries by value are init 887, hello_begin 888, hello_end 889, successed 890,
   * unlogined 891, logined 892. They sit between agree_agreement (886) and
   * info_getting_bank_messages (893).
   */
  public static final int hybrid4_account_status_hello_begin = 2131230888;
  public static final int hybrid4_account_status_hello_end = 2131230889;
  public static final int hybrid4_account_status_init = 2131230887;
  public static final int hybrid4_account_status_logined = 2131230892;
  public static final int hybrid4_account_status_successed = 2131230890;
  public static final int hybrid4_account_status_unlogined = 2131230891;
  public static final int hybrid4_account_userinfo_empty = 2131230905;
  public static final int hybrid4_account_winguo_agreement = 2131230883;
  /**
   * application_name is 2131231160. It sits between hybrid4_memoinfo_manage_title (1159) and
   * hybrid4_predefined_tutorials_show (1161), far from the other names that start with "a".
   */
  public static final int hybrid4_application_name = 2131231160;
  public static final int hybrid4_choose_wallpaper = 2131231357;
  /**
   * clean_memory_ok_tips is 2131231393 and clean_memory_ok_best_tips is 2131231394. They follow
   * hybrid4_note_ctie_default_description at 1392 and come before the warning_dlg entries at 1395.
   */
  public static final int hybrid4_clean_memory_ok_best_tips = 2131231394;
  public static final int hybrid4_clean_memory_ok_tips = 2131231393;
  /**
   * common_share_title is 2131230915. The two winguo_share_promotion_word fields, listed much
   * later by name, are its numeric neighbours at 916 (def) and 917 (prefix).
   */
  public static final int hybrid4_common_share_title = 2131230915;
  /**
   * The community entries run add 918, wallet 919, wallpaper 920, theme 921, more 922, desksetting
   * 923, screenmanage 924, writesetting 925, systemsetting 926, share 927, home 928, about 929.
   * about is listed first but holds the highest value.
   */
  public static final int hybrid4_community_about = 2131230929;
  public static final int hybrid4_community_add = 2131230918;
  public static final int hybrid4_community_desksetting = 2131230923;
  public static final int hybrid4_community_home = 2131230928;
  public static final int hybrid4_community_more = 2131230922;
  public static final int hybrid4_community_screenmanage = 2131230924;
  public static final int hybrid4_community_share = 2131230927;
  public static final int hybrid4_community_systemsetting = 2131230926;
  public static final int hybrid4_community_theme = 2131230921;
  public static final int hybrid4_community_wallet = 2131230919;
  public static final int hybrid4_community_wallpaper = 2131230920;
  public static final int hybrid4_community_writesetting = 2131230925;
  public static final int hybrid4_default_folder_title = 2131231358;
  /**
   * The defaulthome values are tips1 930, alwaysbox_tips1 931, tips2 932 and tips 933. So the bare
   * name tips carries the largest number of the four, and tips1 is not adjacent to tips2.
   */
  public static final int hybrid4_defaulthome_alwaysbox_tips1 = 2131230931;
  public static final int hybrid4_defaulthome_tips = 2131230933;
  public static final int hybrid4_defaulthome_tips1 = 2131230930;
  public static final int hybrid4_defaulthome_tips2 = 2131230932;
  /**
   * The edit entries fill 2131231532 to 2131231543 in the order custom_tab, widget_tab,
   * shortcuts_tab, group_applications, setting_color, setting_paper, setting_restore,
   * system_widget, prompt_screen_neadmore, prompt_reach_max, prompt_home_cant_delete,
   * prompt_screen_not_empty.
   */
  public static final int hybrid4_edit_custom_tab = 2131231532;
  public static final int hybrid4_edit_group_applications = 2131231535;
  public static final int hybrid4_edit_prompt_home_cant_delete = 2131231542;
  public static final int hybrid4_edit_prompt_reach_max = 2131231541;
  public static final int hybrid4_edit_prompt_screen_neadmore = 2131231540;
  public static final int hybrid4_edit_prompt_screen_not_empty = 2131231543;
  public static final int hybrid4_edit_setting_color = 2131231536;
  public static final int hybrid4_edit_setting_paper = 2131231537;
  public static final int hybrid4_edit_setting_restore = 2131231538;
  public static final int hybrid4_edit_shortcuts_tab = 2131231534;
  public static final int hybrid4_edit_system_widget = 2131231539;
  public static final int hybrid4_edit_widget_tab = 2131231533;
  /**
   * handwrite_region_4_1_hint is 2131230934 and stands alone between the defaulthome entries
   * (930–933) and the first helltracker id (935).
   */
  public static final int hybrid4_handwrite_region_4_1_hint = 2131230934;
  /**
   * The helltracker classify entries take 971 to 980. All _1 variants come first: quick_sort_1
   * 971, perfect_sort_1 972, sort_newapps_1 973, dissolve_allapps1_1 974. The _2 variants follow:
   * quick_sort_2 975, perfect_sort_2 976, sort_newapps_2 977, dissolve_allapps3_2 to 5_2 at 978 to
   * 980.
   */
  public static final int hybrid4_helltracker_classify_dissolve_allapps1_1 = 2131230974;
  public static final int hybrid4_helltracker_classify_dissolve_allapps3_2 = 2131230978;
  public static final int hybrid4_helltracker_classify_dissolve_allapps4_2 = 2131230979;
  public static final int hybrid4_helltracker_classify_dissolve_allapps5_2 = 2131230980;
  public static final int hybrid4_helltracker_classify_perfect_sort_1 = 2131230972;
  public static final int hybrid4_helltracker_classify_perfect_sort_2 = 2131230976;
  public static final int hybrid4_helltracker_classify_quick_sort_1 = 2131230971;
  public static final int hybrid4_helltracker_classify_quick_sort_2 = 2131230975;
  public static final int hybrid4_helltracker_classify_sort_newapps_1 = 2131230973;
  public static final int hybrid4_helltracker_classify_sort_newapps_2 = 2131230977;
  /**
   * click 945, longclick 946, drag 947, setting_item 948, sort_item 949, layout_item 950, effect
   * 951, switch_on 952 and switch_off 953 form one run. switch_on comes before switch_off here
   * even though the listing puts off first.
   */
  public static final int hybrid4_helltracker_click = 2131230945;
  /**
   * The click_menu entries by value are add 935 (the lowest helltracker id), mywallet 936, paper
   * 937, theme 938, showdesk 939, desksetting 940, screenmgr 941, setting 942, handwrite 943,
   * about 944.
   */
  public static final int hybrid4_helltracker_click_menu_about = 2131230944;
  public static final int hybrid4_helltracker_click_menu_add = 2131230935;
  public static final int hybrid4_helltracker_click_menu_desksetting = 2131230940;
  public static final int hybrid4_helltracker_click_menu_handwrite = 2131230943;
  public static final int hybrid4_helltracker_click_menu_mywallet = 2131230936;
  public static final int hybrid4_helltracker_click_menu_paper = 2131230937;
  public static final int hybrid4_helltracker_click_menu_screenmgr = 2131230941;
  public static final int hybrid4_helltracker_click_menu_setting = 2131230942;
  public static final int hybrid4_helltracker_click_menu_showdesk = 2131230939;
  public static final int hybrid4_helltracker_click_menu_theme = 2131230938;
  /**
   * The quickpanel clicks run quicksort 954, accuratesort 955, sortnewapp 956, tileallapp 957.
   * quick_panel_quick_sort and quick_panel_accurate_sort use the opposite order, 1169 and 1168, so
   * the two sets cannot be matched by position.
   */
  public static final int hybrid4_helltracker_click_quickpanel_accuratesort = 2131230955;
  public static final int hybrid4_helltracker_click_quickpanel_quicksort = 2131230954;
  public static final int hybrid4_helltracker_click_quickpanel_sortnewapp = 2131230956;
  public static final int hybrid4_helltracker_click_quickpanel_tileallapp = 2131230957;
  /**
   * The tile clicks are click_tile_add_memo 958, click_tile_add_app 959 and click_tile 960.
   * thememgr_enter_1 to 3 follow directly at 961 to 963.
   */
  public static final int hybrid4_helltracker_click_tile = 2131230960;
  public static final int hybrid4_helltracker_click_tile_add_app = 2131230959;
  public static final int hybrid4_helltracker_click_tile_add_memo = 2131230958;
  /**
   * desktop_setting_enter_1 and desktop_setting_enter_3 hold consecutive values, 2131230964 and
   * 2131230965, even though their suffixes skip 2.
   */
  public static final int hybrid4_helltracker_desktop_setting_enter_1 = 2131230964;
  public static final int hybrid4_helltracker_desktop_setting_enter_3 = 2131230965;
  public static final int hybrid4_helltracker_drag = 2131230947;
  public static final int hybrid4_helltracker_effect = 2131230951;
  /**
   * hwsetup_enter_1 is not next to its siblings. It is 2131231955, which is 989 above
   * hwsetup_enter_2 at 2131230966. It opens a second helltracker run that continues with the
   * wgsearch_enter and localsearch_statistics fields up to 2131231960.
   */
  public static final int hybrid4_helltracker_hwsetup_enter_1 = 2131231955;
  public static final int hybrid4_helltracker_hwsetup_enter_2 = 2131230966;
  public static final int hybrid4_helltracker_hwsetup_enter_3 = 2131230967;
  public static final int hybrid4_helltracker_layout_item = 2131230950;
  /**
   * The two localsearch statistics formats are 2131231959 and 2131231960, the top of the second
   * helltracker run. Directly above them, hwsetup_title_name starts at 2131231961.
   */
  public static final int hybrid4_helltracker_localsearch_statistics_format = 2131231959;
  public static final int hybrid4_helltracker_localsearch_statistics_key_format = 2131231960;
  public static final int hybrid4_helltracker_longclick = 2131230946;
  public static final int hybrid4_helltracker_setting_item = 2131230948;
  public static final int hybrid4_helltracker_sort_item = 2131230949;
  public static final int hybrid4_helltracker_switch_off = 2131230953;
  public static final int hybrid4_helltracker_switch_on = 2131230952;
  public static final int hybrid4_helltracker_thememgr_enter_1 = 2131230961;
  public static final int hybrid4_helltracker_thememgr_enter_2 = 2131230962;
  public static final int hybrid4_helltracker_thememgr_enter_3 = 2131230963;
  /**
   * wallet_enter_1 to 3 take 968 to 970, just after hwsetup_enter_2 and 3 (966, 967).
   * thememgr_enter_1 to 3 sit lower at 961 to 963, so the three-step enter groups are thememgr,
   * desktop_setting, hwsetup, wallet in value order.
   */
  public static final int hybrid4_helltracker_wallet_enter_1 = 2131230968;
  public static final int hybrid4_helltracker_wallet_enter_2 = 2131230969;
  public static final int hybrid4_helltracker_wallet_enter_3 = 2131230970;
  /**
   * wallpaper_enter_1, at 2131230981, is the top of the first helltracker run. The next value,
   * 2131230982, is hybrid4_lifeplatform_zxing_back.
   */
  public static final int hybrid4_helltracker_wallpaper_enter_1 = 2131230981;
  /**
   * The wgsearch_enter entries are numbered swipeup 1956, writting 1957, voice 1958. The listing
   * puts voice before writting, so name order and value order diverge within these three.
   */
  public static final int hybrid4_helltracker_wgsearch_enter_with_swipeup = 2131231956;
  public static final int hybrid4_helltracker_wgsearch_enter_with_voice = 2131231958;
  public static final int hybrid4_helltracker_wgsearch_enter_with_writting = 2131231957;
  /**
   * The innerapp labels run mall 1383, news 1384, thememgr 1385, voicesearch 1386, wosign 1387,
   * feedback 1388, scan 1389, desktopsettings 1390, cleaning 1391. cleaning is listed first but
   * has the highest value.
   */
  public static final int hybrid4_innerapp_label_cleaning = 2131231391;
  public static final int hybrid4_innerapp_label_desktopsettings = 2131231390;
  public static final int hybrid4_innerapp_label_feedback = 2131231388;
  public static final int hybrid4_innerapp_label_mall = 2131231383;
  public static final int hybrid4_innerapp_label_news = 2131231384;
  public static final int hybrid4_innerapp_label_scan = 2131231389;
  public static final int hybrid4_innerapp_label_thememgr = 2131231385;
  public static final int hybrid4_innerapp_label_voicesearch = 2131231386;
  public static final int hybrid4_innerapp_label_wosign = 2131231387;
  /**
   * Within each innerwidget name, the _41 variant takes the lowest value: searchbar_41 1374 then
   * searchbar_22 1375, weather_41 1376, weather_42 1377, weather_22 1378, lifeplatform_41 1379
   * then lifeplatform_3in1 1380.
   */
  public static final int hybrid4_innerwidget_name_wglifeplatform_3in1 = 2131231380;
  public static final int hybrid4_innerwidget_name_wglifeplatform_41 = 2131231379;
  public static final int hybrid4_innerwidget_name_wgsearchbar_22 = 2131231375;
  public static final int hybrid4_innerwidget_name_wgsearchbar_41 = 2131231374;
  public static final int hybrid4_innerwidget_name_wgweather_22 = 2131231378;
  public static final int hybrid4_innerwidget_name_wgweather_41 = 2131231376;
  public static final int hybrid4_innerwidget_name_wgweather_42 = 2131231377;
  /**
   * The lifeplatform_zxing fields fill 2131230982 to 2131231108, which is 127 values for 127
   * names. back 982 and scan 983 open the run even though scan is listed near its end.
   * action_settings 984, app_picker_name 985 and bookmark_picker_name 986 come before the buttons.
   */
  public static final int hybrid4_lifeplatform_zxing_action_settings = 2131230984;
  public static final int hybrid4_lifeplatform_zxing_app_picker_name = 2131230985;
  public static final int hybrid4_lifeplatform_zxing_back = 2131230982;
  public static final int hybrid4_lifeplatform_zxing_bookmark_picker_name = 2131230986;
  /**
   * The 26 zxing button_ fields run 2131230987 to 2131231012, and here name order and value order
   * agree: add_calendar is 987, ok is 999, open_browser is 1000, wifi is 1012.
   */
  public static final int hybrid4_lifeplatform_zxing_button_add_calendar = 2131230987;
  public static final int hybrid4_lifeplatform_zxing_button_add_contact = 2131230988;
  public static final int hybrid4_lifeplatform_zxing_button_back = 2131230989;
  public static final int hybrid4_lifeplatform_zxing_button_book_search = 2131230990;
  public static final int hybrid4_lifeplatform_zxing_button_cancel = 2131230991;
  public static final int hybrid4_lifeplatform_zxing_button_custom_product_search = 2131230992;
  public static final int hybrid4_lifeplatform_zxing_button_dial = 2131230993;
  public static final int hybrid4_lifeplatform_zxing_button_done = 2131230994;
  public static final int hybrid4_lifeplatform_zxing_button_email = 2131230995;
  public static final int hybrid4_lifeplatform_zxing_button_get_directions = 2131230996;
  public static final int hybrid4_lifeplatform_zxing_button_google_shopper = 2131230997;
  public static final int hybrid4_lifeplatform_zxing_button_mms = 2131230998;
  public static final int hybrid4_lifeplatform_zxing_button_ok = 2131230999;
  public static final int hybrid4_lifeplatform_zxing_button_open_browser = 2131231000;
  public static final int hybrid4_lifeplatform_zxing_button_product_search = 2131231001;
  public static final int hybrid4_lifeplatform_zxing_button_search_book_contents = 2131231002;
  public static final int hybrid4_lifeplatform_zxing_button_share_app = 2131231003;
  public static final int hybrid4_lifeplatform_zxing_button_share_bookmark = 2131231004;
  public static final int hybrid4_lifeplatform_zxing_button_share_by_email = 2131231005;
  public static final int hybrid4_lifeplatform_zxing_button_share_by_sms = 2131231006;
  public static final int hybrid4_lifeplatform_zxing_button_share_clipboard = 2131231007;
  public static final int hybrid4_lifeplatform_zxing_button_share_contact = 2131231008;
  public static final int hybrid4_lifeplatform_zxing_button_show_map = 2131231009;
  public static final int hybrid4_lifeplatform_zxing_button_sms = 2131231010;
  public static final int hybrid4_lifeplatform_zxing_button_web_search = 2131231011;
  public static final int hybrid4_lifeplatform_zxing_button_wifi = 2131231012;
  /**
   * The contents_ entries are contact 1013, email 1014, location 1015, phone 1016, sms 1017,
   * text_color 1018. history_clear_text follows at 1019.
   */
  public static final int hybrid4_lifeplatform_zxing_contents_contact = 2131231013;
  public static final int hybrid4_lifeplatform_zxing_contents_email = 2131231014;
  public static final int hybrid4_lifeplatform_zxing_contents_location = 2131231015;
  public static final int hybrid4_lifeplatform_zxing_contents_phone = 2131231016;
  public static final int hybrid4_lifeplatform_zxing_contents_sms = 2131231017;
  public static final int hybrid4_lifeplatform_zxing_contents_text_color = 2131231018;
  /**
   * clear_one_history_text is 2131231020, one above clear_text at 1019, although it is listed
   * first. The rest of history_ runs email_title 1021 through title 1025.
   */
  public static final int hybrid4_lifeplatform_zxing_history_clear_one_history_text = 2131231020;
  public static final int hybrid4_lifeplatform_zxing_history_clear_text = 2131231019;
  public static final int hybrid4_lifeplatform_zxing_history_email_title = 2131231021;
  public static final int hybrid4_lifeplatform_zxing_history_empty = 2131231022;
  public static final int hybrid4_lifeplatform_zxing_history_empty_detail = 2131231023;
  public static final int hybrid4_lifeplatform_zxing_history_send = 2131231024;
  public static final int hybrid4_lifeplatform_zxing_history_title = 2131231025;
  /**
   * The menu_ entries are encode_mecard 1026, encode_vcard 1027, help 1028, history 1029, settings
   * 1030, share 1031. The msg_ entries then fill 1032 (bulk_mode_scanned) to 1059 (unmount_usb) in
   * listing order.
   */
  public static final int hybrid4_lifeplatform_zxing_menu_encode_mecard = 2131231026;
  public static final int hybrid4_lifeplatform_zxing_menu_encode_vcard = 2131231027;
  public static final int hybrid4_lifeplatform_zxing_menu_help = 2131231028;
  public static final int hybrid4_lifeplatform_zxing_menu_history = 2131231029;
  public static final int hybrid4_lifeplatform_zxing_menu_settings = 2131231030;
  public static final int hybrid4_lifeplatform_zxing_menu_share = 2131231031;
  public static final int hybrid4_lifeplatform_zxing_msg_bulk_mode_scanned = 2131231032;
  public static final int hybrid4_lifeplatform_zxing_msg_camera_framework_bug = 2131231033;
  public static final int hybrid4_lifeplatform_zxing_msg_default_format = 2131231034;
  public static final int hybrid4_lifeplatform_zxing_msg_default_meta = 2131231035;
  public static final int hybrid4_lifeplatform_zxing_msg_default_mms_subject = 2131231036;
  public static final int hybrid4_lifeplatform_zxing_msg_default_status = 2131231037;
  public static final int hybrid4_lifeplatform_zxing_msg_default_time = 2131231038;
  public static final int hybrid4_lifeplatform_zxing_msg_default_type = 2131231039;
  public static final int hybrid4_lifeplatform_zxing_msg_encode_contents_failed = 2131231040;
  public static final int hybrid4_lifeplatform_zxing_msg_google_books = 2131231041;
  public static final int hybrid4_lifeplatform_zxing_msg_google_product = 2131231042;
  public static final int hybrid4_lifeplatform_zxing_msg_google_shopper_missing = 2131231043;
  public static final int hybrid4_lifeplatform_zxing_msg_install_google_shopper = 2131231044;
  public static final int hybrid4_lifeplatform_zxing_msg_intent_failed = 2131231045;
  public static final int hybrid4_lifeplatform_zxing_msg_redirect = 2131231046;
  public static final int hybrid4_lifeplatform_zxing_msg_sbc_book_not_searchable = 2131231047;
  public static final int hybrid4_lifeplatform_zxing_msg_sbc_failed = 2131231048;
  public static final int hybrid4_lifeplatform_zxing_msg_sbc_no_page_returned = 2131231049;
  public static final int hybrid4_lifeplatform_zxing_msg_sbc_page = 2131231050;
  public static final int hybrid4_lifeplatform_zxing_msg_sbc_results = 2131231051;
  public static final int hybrid4_lifeplatform_zxing_msg_sbc_searching_book = 2131231052;
  public static final int hybrid4_lifeplatform_zxing_msg_sbc_snippet_unavailable = 2131231053;
  public static final int hybrid4_lifeplatform_zxing_msg_sbc_unknown_page = 2131231054;
  public static final int hybrid4_lifeplatform_zxing_msg_share_explanation = 2131231055;
  public static final int hybrid4_lifeplatform_zxing_msg_share_subject_line = 2131231056;
  public static final int hybrid4_lifeplatform_zxing_msg_share_text = 2131231057;
  public static final int hybrid4_lifeplatform_zxing_msg_sure = 2131231058;
  public static final int hybrid4_lifeplatform_zxing_msg_unmount_usb = 2131231059;
  public static final int hybrid4_lifeplatform_zxing_preferences_actions_title = 2131231060;
  public static final int hybrid4_lifeplatform_zxing_preferences_auto_focus_title = 2131231061;
  public static final int hybrid4_lifeplatform_zxing_preferences_bulk_mode_summary = 2131231062;
  public static final int hybrid4_lifeplatform_zxing_preferences_bulk_mode_title = 2131231063;
  public static final int hybrid4_lifeplatform_zxing_preferences_copy_to_clipboard_title = 2131231064;
  public static final int hybrid4_lifeplatform_zxing_preferences_custom_product_search_summary = 2131231065;
  public static final int hybrid4_lifeplatform_zxing_preferences_custom_product_search_title = 2131231066;
  public static final int hybrid4_lifeplatform_zxing_preferences_decode_1D_title = 2131231067;
  public static final int hybrid4_lifeplatform_zxing_preferences_decode_Data_Matrix_title = 2131231068;
  public static final int hybrid4_lifeplatform_zxing_preferences_decode_QR_title = 2131231069;
  public static final int hybrid4_lifeplatform_zxing_preferences_device_bug_workarounds_title = 2131231070;
  public static final int hybrid4_lifeplatform_zxing_preferences_disable_continuous_focus_summary = 2131231071;
  public static final int hybrid4_lifeplatform_zxing_preferences_disable_continuous_focus_title = 2131231072;
  public static final int hybrid4_lifeplatform_zxing_preferences_disable_exposure_title = 2131231073;
  /**
   * In the front_light preferences, summary (1074) and title (1075) come before auto 1076, off
   * 1077 and on 1078. The listing shows auto, off, on first, so the first front_light name listed
   * is not the lowest value.
   */
  public static final int hybrid4_lifeplatform_zxing_preferences_front_light_auto = 2131231076;
  public static final int hybrid4_lifeplatform_zxing_preferences_front_light_off = 2131231077;
  public static final int hybrid4_lifeplatform_zxing_preferences_front_light_on = 2131231078;
  public static final int hybrid4_lifeplatform_zxing_preferences_front_light_summary = 2131231074;
  public static final int hybrid4_lifeplatform_zxing_preferences_front_light_title = 2131231075;
  public static final int hybrid4_lifeplatform_zxing_preferences_general_title = 2131231079;
  /**
   * invert_scan_title is 2131231080 and invert_scan_summary is 2131231081, title first.
   * general_title at 1079 sits just below, and preferences_name continues at 1082.
   */
  public static final int hybrid4_lifeplatform_zxing_preferences_invert_scan_summary = 2131231081;
  public static final int hybrid4_lifeplatform_zxing_preferences_invert_scan_title = 2131231080;
  public static final int hybrid4_lifeplatform_zxing_preferences_name = 2131231082;
  public static final int hybrid4_lifeplatform_zxing_preferences_play_beep_title = 2131231083;
  public static final int hybrid4_lifeplatform_zxing_preferences_remember_duplicates_summary = 2131231084;
  public static final int hybrid4_lifeplatform_zxing_preferences_remember_duplicates_title = 2131231085;
  public static final int hybrid4_lifeplatform_zxing_preferences_result_title = 2131231086;
  public static final int hybrid4_lifeplatform_zxing_preferences_scanning_title = 2131231087;
  /**
   * The values run search_country 1088, try_bsplus 1089, try_bsplus_summary 1090,
   * supplemental_summary 1091, supplemental_title 1092. try_bsplus is listed after supplemental
   * but numbered before it. vibrate_title closes the preferences at 1093.
   */
  public static final int hybrid4_lifeplatform_zxing_preferences_search_country = 2131231088;
  public static final int hybrid4_lifeplatform_zxing_preferences_supplemental_summary = 2131231091;
  public static final int hybrid4_lifeplatform_zxing_preferences_supplemental_title = 2131231092;
  public static final int hybrid4_lifeplatform_zxing_preferences_try_bsplus = 2131231089;
  public static final int hybrid4_lifeplatform_zxing_preferences_try_bsplus_summary = 2131231090;
  public static final int hybrid4_lifeplatform_zxing_preferences_vibrate_title = 2131231093;
  /**
   * The result_ entries run address_book 1094 to wifi 1104 in listing order. They are followed by
   * sbc_name 1105 and the three wifi_ labels 1106 to 1108.
   */
  public static final int hybrid4_lifeplatform_zxing_result_address_book = 2131231094;
  public static final int hybrid4_lifeplatform_zxing_result_calendar = 2131231095;
  public static final int hybrid4_lifeplatform_zxing_result_email_address = 2131231096;
  public static final int hybrid4_lifeplatform_zxing_result_geo = 2131231097;
  public static final int hybrid4_lifeplatform_zxing_result_isbn = 2131231098;
  public static final int hybrid4_lifeplatform_zxing_result_product = 2131231099;
  public static final int hybrid4_lifeplatform_zxing_result_sms = 2131231100;
  public static final int hybrid4_lifeplatform_zxing_result_tel = 2131231101;
  public static final int hybrid4_lifeplatform_zxing_result_text = 2131231102;
  public static final int hybrid4_lifeplatform_zxing_result_uri = 2131231103;
  public static final int hybrid4_lifeplatform_zxing_result_wifi = 2131231104;
  public static final int hybrid4_lifeplatform_zxing_sbc_name = 2131231105;
  public static final int hybrid4_lifeplatform_zxing_scan = 2131230983;
  /**
   * wifi_changing_network 1106, wifi_ssid_label 1107 and wifi_type_label 1108 end the zxing run.
   * lockpattern_title_unlock follows at 1109.
   */
  public static final int hybrid4_lifeplatform_zxing_wifi_changing_network = 2131231106;
  public static final int hybrid4_lifeplatform_zxing_wifi_ssid_label = 2131231107;
  public static final int hybrid4_lifeplatform_zxing_wifi_type_label = 2131231108;
  public static final int hybrid4_loading_percent = 2131231401;
  /**
   * The lockpattern values go title_unlock 1109, title_add_psw 1110, msg_draw_saved_psw 1111,
   * msg_err_psw 1112, msg_draw_psw 1113, msg_draw_psw_again 1114, msg_release_finger 1115,
   * least_4_dots 1116, different_psw 1117, new_psw 1118, save_new_psw 1119, too_much_err_1 1120,
   * too_much_err_2 1121.
   */
  public static final int hybrid4_lockpattern_different_psw = 2131231117;
  public static final int hybrid4_lockpattern_least_4_dots = 2131231116;
  public static final int hybrid4_lockpattern_msg_draw_psw = 2131231113;
  public static final int hybrid4_lockpattern_msg_draw_psw_again = 2131231114;
  public static final int hybrid4_lockpattern_msg_draw_saved_psw = 2131231111;
  public static final int hybrid4_lockpattern_msg_err_psw = 2131231112;
  public static final int hybrid4_lockpattern_msg_release_finger = 2131231115;
  public static final int hybrid4_lockpattern_new_psw = 2131231118;
  public static final int hybrid4_lockpattern_save_new_psw = 2131231119;
  public static final int hybrid4_lockpattern_title_add_psw = 2131231110;
  public static final int hybrid4_lockpattern_title_unlock = 2131231109;
  public static final int hybrid4_lockpattern_too_much_err_1 = 2131231120;
  public static final int hybrid4_lockpattern_too_much_err_2 = 2131231121;
  /**
   * The lockscreen entries are formart_string 1122, mms 1123, into_app 1124, text_hint 1125, so
   * mms comes before into_app by value. lottery_text follows at 1126.
   */
  public static final int hybrid4_lockscreen_formart_string = 2131231122;
  public static final int hybrid4_lockscreen_into_app = 2131231124;
  public static final int hybrid4_lockscreen_mms = 2131231123;
  public static final int hybrid4_lockscreen_text_hint = 2131231125;
  public static final int hybrid4_lottery_text = 2131231126;
  /**
   * The 33 memoinfo fields fill 2131231127 to 2131231159. already_clock is the lowest and
   * manage_title the highest. add_memoinfo is 1132, between show_desktop (1131) and yesterday
   * (1133).
   */
  public static final int hybrid4_memoinfo_add_memoinfo = 2131231132;
  public static final int hybrid4_memoinfo_already_clock = 2131231127;
  public static final int hybrid4_memoinfo_already_saved = 2131231128;
  public static final int hybrid4_memoinfo_clock_prompt_ok = 2131231153;
  public static final int hybrid4_memoinfo_clock_prompt_remind = 2131231152;
  public static final int hybrid4_memoinfo_clock_prompt_reset = 2131231154;
  public static final int hybrid4_memoinfo_date_format = 2131231129;
  public static final int hybrid4_memoinfo_delete = 2131231130;
  /**
   * dialog_exceed_count is 2131231145 but dialog_exceed_count_prompt is 2131231149. They are
   * separated by dialog_yes 1146, dialog_no 1147 and time_prompt 1148.
   */
  public static final int hybrid4_memoinfo_dialog_exceed_count = 2131231145;
  public static final int hybrid4_memoinfo_dialog_exceed_count_prompt = 2131231149;
  public static final int hybrid4_memoinfo_dialog_is_delete = 2131231143;
  public static final int hybrid4_memoinfo_dialog_is_save = 2131231142;
  public static final int hybrid4_memoinfo_dialog_no = 2131231147;
  public static final int hybrid4_memoinfo_dialog_no_input = 2131231141;
  /**
   * The show_desktop ids are spread out: memoinfo_show_desktop 1131, dialog_show_desktop 1144,
   * dialog_show_desktop_ok 1150, dialog_show_desktop_no 1151. ok comes before no here, unlike the
   * listing.
   */
  public static final int hybrid4_memoinfo_dialog_show_desktop = 2131231144;
  public static final int hybrid4_memoinfo_dialog_show_desktop_no = 2131231151;
  public static final int hybrid4_memoinfo_dialog_show_desktop_ok = 2131231150;
  public static final int hybrid4_memoinfo_dialog_yes = 2131231146;
  public static final int hybrid4_memoinfo_edit = 2131231140;
  public static final int hybrid4_memoinfo_item_manage = 2131231139;
  public static final int hybrid4_memoinfo_manage_title = 2131231159;
  public static final int hybrid4_memoinfo_show_desktop = 2131231131;
  public static final int hybrid4_memoinfo_time_prompt = 2131231148;
  public static final int hybrid4_memoinfo_time_setting_cancel = 2131231157;
  public static final int hybrid4_memoinfo_time_setting_invalid = 2131231158;
  public static final int hybrid4_memoinfo_time_setting_ok = 2131231156;
  public static final int hybrid4_memoinfo_time_setting_title = 2131231155;
  /**
   * week1 to week5 are 2131231133 + n for n from 1 to 5, so week3 is 2131231136. yesterday takes
   * 1133, one below week1.
   */
  public static final int hybrid4_memoinfo_week1 = 2131231134;
  public static final int hybrid4_memoinfo_week2 = 2131231135;
  public static final int hybrid4_memoinfo_week3 = 2131231136;
  public static final int hybrid4_memoinfo_week4 = 2131231137;
  public static final int hybrid4_memoinfo_week5 = 2131231138;
  public static final int hybrid4_memoinfo_yesterday = 2131231133;
  /**
   * note_ctie_default_description is 2131231392, immediately above innerapp_label_cleaning (1391),
   * the top of the innerapp run.
   */
  public static final int hybrid4_note_ctie_default_description = 2131231392;
  public static final int hybrid4_predefined_account_name = 2131231165;
  public static final int hybrid4_predefined_copyright_show = 2131231162;
  public static final int hybrid4_predefined_ctie_span_right_1 = 2131231167;
  public static final int hybrid4_predefined_ctie_url_right_1 = 2131231166;
  public static final int hybrid4_predefined_mall_url = 2131231163;
  public static final int hybrid4_predefined_share_url = 2131231164;
  public static final int hybrid4_predefined_tutorials_show = 2131231161;
  /**
   * product_update_msg (1400) and loading_percent (1401) sit just below the first thememgr id at
   * 1402. yesno_dlg_msg_dismiss_folder, at 1399, is directly beneath them.
   */
  public static final int hybrid4_product_update_msg = 2131231400;
  public static final int hybrid4_recmdapp_name_yiqiwo = 2131231381;
  public static final int hybrid4_recmdapp_recmd_words_yiqiwo = 2131231382;
  /**
   * The 34 hybrid4_setting_hwsetup fields fill 2131231177 to 2131231210. Each plain hwsetup field
   * of the same suffix is exactly 784 higher. For example, bg_color is 2131231184 here and
   * 2131231968 as hwsetup_bg_color.
   */
  public static final int hybrid4_setting_hwsetup_bg_color = 2131231184;
  public static final int hybrid4_setting_hwsetup_brush = 2131231180;
  public static final int hybrid4_setting_hwsetup_cancel = 2131231194;
  public static final int hybrid4_setting_hwsetup_color_chromatic_circle = 2131231182;
  public static final int hybrid4_setting_hwsetup_color_chromatography = 2131231183;
  public static final int hybrid4_setting_hwsetup_confirm = 2131231193;
  public static final int hybrid4_setting_hwsetup_handwrite_allow_in_keyboard = 2131231188;
  public static final int hybrid4_setting_hwsetup_handwrite_color = 2131231185;
  public static final int hybrid4_setting_hwsetup_handwrite_continue = 2131231191;
  public static final int hybrid4_setting_hwsetup_handwrite_effect = 2131231179;
  public static final int hybrid4_setting_hwsetup_handwrite_fading = 2131231192;
  public static final int hybrid4_setting_hwsetup_handwrite_interval = 2131231187;
  public static final int hybrid4_setting_hwsetup_handwrite_overlay = 2131231190;
  public static final int hybrid4_setting_hwsetup_handwrite_style = 2131231189;
  public static final int hybrid4_setting_hwsetup_handwrite_width = 2131231186;
  public static final int hybrid4_setting_hwsetup_hw_distinguish = 2131231201;
  public static final int hybrid4_setting_hwsetup_hw_strokes = 2131231200;
  public static final int hybrid4_setting_hwsetup_hw_type = 2131231202;
  /**
   * The hwspeed values climb short 1208, middle 1209, long 1210, so they rise with the word's
   * meaning even though the listing reads long, middle, short.
   */
  public static final int hybrid4_setting_hwsetup_hwspeed_long = 2131231210;
  public static final int hybrid4_setting_hwsetup_hwspeed_middle = 2131231209;
  public static final int hybrid4_setting_hwsetup_hwspeed_short = 2131231208;
  public static final int hybrid4_setting_hwsetup_no = 2131231196;
  public static final int hybrid4_setting_hwsetup_nomal = 2131231181;
  public static final int hybrid4_setting_hwsetup_off = 2131231198;
  public static final int hybrid4_setting_hwsetup_on = 2131231197;
  public static final int hybrid4_setting_hwsetup_second = 2131231199;
  public static final int hybrid4_setting_hwsetup_setting = 2131231178;
  /**
   * The stroke widths climb thin 1203, second_thin 1204, middle 1205, second_thick 1206, thick
   * 1207. Adjacent widths differ by one, which the alphabetical listing hides.
   */
  public static final int hybrid4_setting_hwsetup_strokwidht_middle = 2131231205;
  public static final int hybrid4_setting_hwsetup_strokwidht_second_thick = 2131231206;
  public static final int hybrid4_setting_hwsetup_strokwidht_second_thin = 2131231204;
  public static final int hybrid4_setting_hwsetup_strokwidht_thick = 2131231207;
  public static final int hybrid4_setting_hwsetup_strokwidht_thin = 2131231203;
  public static final int hybrid4_setting_hwsetup_title_name = 2131231177;
  public static final int hybrid4_setting_hwsetup_yes = 2131231195;
  /**
   * The three setting_panel fields (1353–1355) are exactly 3 above the settings_panel fields of
   * the same suffix (1350–1352). For example, gallery is 2131231354 here and 2131231351 in
   * settings_panel.
   */
  public static final int hybrid4_setting_panel_choose_wallpaper_resource = 2131231353;
  public static final int hybrid4_setting_panel_gallery = 2131231354;
  public static final int hybrid4_setting_panel_winguo_wallpaper_online = 2131231355;
  public static final int hybrid4_settings_about_copyright = 2131231323;
  public static final int hybrid4_settings_about_license = 2131231324;
  public static final int hybrid4_settings_about_name = 2131231321;
  public static final int hybrid4_settings_about_title = 2131231320;
  public static final int hybrid4_settings_about_update = 2131231322;
  public static final int hybrid4_settings_about_word = 2131231325;
  public static final int hybrid4_settings_cancel = 2131231273;
  /**
   * The feedback fields fill 1326 to 1341 in the order title, conversation_title, your_suggest,
   * user_phone, phone_digits, phone_hint, suggest_hint, clean, submit, input_empty, submit_error,
   * submit_ok, then prompt_title, prompt_content, prompt_delete_title, prompt_delete_content.
   */
  public static final int hybrid4_settings_feedback_clean = 2131231333;
  public static final int hybrid4_settings_feedback_conversation_title = 2131231327;
  public static final int hybrid4_settings_feedback_input_empty = 2131231335;
  public static final int hybrid4_settings_feedback_phone_digits = 2131231330;
  public static final int hybrid4_settings_feedback_phone_hint = 2131231331;
  public static final int hybrid4_settings_feedback_prompt_content = 2131231339;
  public static final int hybrid4_settings_feedback_prompt_delete_content = 2131231341;
  public static final int hybrid4_settings_feedback_prompt_delete_title = 2131231340;
  public static final int hybrid4_settings_feedback_prompt_title = 2131231338;
  public static final int hybrid4_settings_feedback_submit = 2131231334;
  public static final int hybrid4_settings_feedback_submit_error = 2131231336;
  public static final int hybrid4_settings_feedback_submit_ok = 2131231337;
  public static final int hybrid4_settings_feedback_suggest_hint = 2131231332;
  public static final int hybrid4_settings_feedback_title = 2131231326;
  public static final int hybrid4_settings_feedback_user_phone = 2131231329;
  public static final int hybrid4_settings_feedback_your_suggest = 2131231328;
  /**
   * bar_not_support (1246) is 16 above bar_support (1230). bar_not_support sits between
   * layout_l_r_layout (1245) and font_title (1247), not beside its counterpart.
   */
  public static final int hybrid4_settings_launcher_bar_not_support = 2131231246;
  public static final int hybrid4_settings_launcher_bar_support = 2131231230;
  public static final int hybrid4_settings_launcher_clean_defalut_msg = 2131231312;
  public static final int hybrid4_settings_launcher_clean_defalut_title = 2131231311;
  public static final int hybrid4_settings_launcher_custom = 2131231214;
  public static final int hybrid4_settings_launcher_default = 2131231218;
  /**
   * effects (1222) stands apart from effects_title (1287). effects_n is 2131231287 + n for n from
   * 1 to 7, so effects_7 is 2131231294, one below smart_3line.
   */
  public static final int hybrid4_settings_launcher_effects = 2131231222;
  public static final int hybrid4_settings_launcher_effects_1 = 2131231288;
  public static final int hybrid4_settings_launcher_effects_2 = 2131231289;
  public static final int hybrid4_settings_launcher_effects_3 = 2131231290;
  public static final int hybrid4_settings_launcher_effects_4 = 2131231291;
  public static final int hybrid4_settings_launcher_effects_5 = 2131231292;
  public static final int hybrid4_settings_launcher_effects_6 = 2131231293;
  public static final int hybrid4_settings_launcher_effects_7 = 2131231294;
  public static final int hybrid4_settings_launcher_effects_title = 2131231287;
  public static final int hybrid4_settings_launcher_engine = 2131231236;
  public static final int hybrid4_settings_launcher_feedback = 2131231232;
  /**
   * The font sizes run small 1250, medium 1251, big 1252. They are preceded by font_title 1247,
   * title_color 1248 and title_size 1249.
   */
  public static final int hybrid4_settings_launcher_font = 2131231224;
  public static final int hybrid4_settings_launcher_font_big = 2131231252;
  public static final int hybrid4_settings_launcher_font_color = 2131231253;
  public static final int hybrid4_settings_launcher_font_color_auto_change = 2131231254;
  public static final int hybrid4_settings_launcher_font_color_auto_change_about = 2131231255;
  /**
   * The font entries after big go color 1253, color_auto_change 1254, color_auto_change_about
   * 1255, shadow_color 1256, typeface 1257, defalut 1258, custom 1259, recover_default 1260, style
   * 1261, scan 1262, scan_des 1263, scan_ing 1264, scan_cancel 1265, totals 1266.
   */
  public static final int hybrid4_settings_launcher_font_custom = 2131231259;
  public static final int hybrid4_settings_launcher_font_defalut = 2131231258;
  public static final int hybrid4_settings_launcher_font_medium = 2131231251;
  public static final int hybrid4_settings_launcher_font_recover_default = 2131231260;
  public static final int hybrid4_settings_launcher_font_scan = 2131231262;
  public static final int hybrid4_settings_launcher_font_scan_cancel = 2131231265;
  public static final int hybrid4_settings_launcher_font_scan_des = 2131231263;
  public static final int hybrid4_settings_launcher_font_scan_ing = 2131231264;
  public static final int hybrid4_settings_launcher_font_shadow_color = 2131231256;
  public static final int hybrid4_settings_launcher_font_small = 2131231250;
  public static final int hybrid4_settings_launcher_font_style = 2131231261;
  public static final int hybrid4_settings_launcher_font_title = 2131231247;
  public static final int hybrid4_settings_launcher_font_title_color = 2131231248;
  public static final int hybrid4_settings_launcher_font_title_size = 2131231249;
  public static final int hybrid4_settings_launcher_font_totals = 2131231266;
  public static final int hybrid4_settings_launcher_font_typeface = 2131231257;
  /**
   * gesture (1231) stands apart from its options. Those follow font_totals: up 1267, gosearch
   * 1268, down 1269, gosort 1270, multi 1271, gosrcmgr 1272.
   */
  public static final int hybrid4_settings_launcher_gesture = 2131231231;
  public static final int hybrid4_settings_launcher_gesture_down = 2131231269;
  public static final int hybrid4_settings_launcher_gesture_gosearch = 2131231268;
  public static final int hybrid4_settings_launcher_gesture_gosort = 2131231270;
  public static final int hybrid4_settings_launcher_gesture_gosrcmgr = 2131231272;
  public static final int hybrid4_settings_launcher_gesture_multi = 2131231271;
  public static final int hybrid4_settings_launcher_gesture_up = 2131231267;
  public static final int hybrid4_settings_launcher_hw_tips = 2131231317;
  public static final int hybrid4_settings_launcher_icon = 2131231223;
  /**
   * The icon sizes run small 1280, medium 1281, big 1282. They come after icon_title 1275, preview
   * 1276, size 1277, effect 1278 and tille_line_feed 1279, and before restore 1283, ok 1284,
   * show_original 1285 and label_line_feed 1286.
   */
  public static final int hybrid4_settings_launcher_icon_big = 2131231282;
  public static final int hybrid4_settings_launcher_icon_effect = 2131231278;
  public static final int hybrid4_settings_launcher_icon_label_line_feed = 2131231286;
  public static final int hybrid4_settings_launcher_icon_medium = 2131231281;
  public static final int hybrid4_settings_launcher_icon_ok = 2131231284;
  public static final int hybrid4_settings_launcher_icon_preview = 2131231276;
  public static final int hybrid4_settings_launcher_icon_restore = 2131231283;
  public static final int hybrid4_settings_launcher_icon_show_original = 2131231285;
  public static final int hybrid4_settings_launcher_icon_size = 2131231277;
  public static final int hybrid4_settings_launcher_icon_small = 2131231280;
  public static final int hybrid4_settings_launcher_icon_tille_line_feed = 2131231279;
  public static final int hybrid4_settings_launcher_icon_title = 2131231275;
  public static final int hybrid4_settings_launcher_layout = 2131231220;
  /**
   * The layout grid entries are 4_4 1344, 4_5 1345 and 5_5 1346. lock_layout (1342) and
   * icon_auto_sort (1343) sit just below them, far from layout_title (1244) and l_r_layout (1245).
   */
  public static final int hybrid4_settings_launcher_layout_4_4 = 2131231344;
  public static final int hybrid4_settings_launcher_layout_4_5 = 2131231345;
  public static final int hybrid4_settings_launcher_layout_5_5 = 2131231346;
  public static final int hybrid4_settings_launcher_layout_icon_auto_sort = 2131231343;
  public static final int hybrid4_settings_launcher_layout_l_r_layout = 2131231245;
  public static final int hybrid4_settings_launcher_layout_lock_layout = 2131231342;
  public static final int hybrid4_settings_launcher_layout_title = 2131231244;
  public static final int hybrid4_settings_launcher_lbs = 2131231237;
  public static final int hybrid4_settings_launcher_lbs_prompt = 2131231238;
  public static final int hybrid4_settings_launcher_lifeplatform_push_notification = 2131231316;
  public static final int hybrid4_settings_launcher_loop_page = 2131231227;
  /**
   * The first settings_launcher values run title 1211, selfdom 1212, normal 1213, custom 1214,
   * search 1215, push_notification 1216, other 1217, default 1218, screensafety 1219, layout 1220.
   * smart_folder, effects, icon, font and thememgr continue the run at 1221 to 1225.
   */
  public static final int hybrid4_settings_launcher_normal = 2131231213;
  public static final int hybrid4_settings_launcher_noti_reboot_msg = 2131231229;
  public static final int hybrid4_settings_launcher_notificationbar = 2131231228;
  public static final int hybrid4_settings_launcher_other = 2131231217;
  public static final int hybrid4_settings_launcher_push_notification = 2131231216;
  public static final int hybrid4_settings_launcher_reboot = 2131231234;
  public static final int hybrid4_settings_launcher_reboot_msg = 2131231319;
  public static final int hybrid4_settings_launcher_reboot_title = 2131231318;
  public static final int hybrid4_settings_launcher_screensafety = 2131231219;
  public static final int hybrid4_settings_launcher_screensafety_change_password = 2131231242;
  public static final int hybrid4_settings_launcher_screensafety_close_password = 2131231243;
  public static final int hybrid4_settings_launcher_screensafety_open_lock_screen = 2131231240;
  public static final int hybrid4_settings_launcher_screensafety_setting_password = 2131231241;
  public static final int hybrid4_settings_launcher_screensafety_setting_title = 2131231239;
  public static final int hybrid4_settings_launcher_search = 2131231215;
  public static final int hybrid4_settings_launcher_selfdom = 2131231212;
  public static final int hybrid4_settings_launcher_set_default_msg = 2131231313;
  /**
   * The smart_ options go 3line 1295, 4line 1296, 5line 1297, sort_newapp 1298, quick_sort 1299,
   * accurate_sort 1300. Their summaries go 3line 1305, 4line 1306, 5line 1307, then sort_newapp
   * 1308, accurate_sort 1309, quick_sort 1310. So quick and accurate swap places between the two
   * sets.
   */
  public static final int hybrid4_settings_launcher_smart_3line = 2131231295;
  public static final int hybrid4_settings_launcher_smart_3line_summary = 2131231305;
  public static final int hybrid4_settings_launcher_smart_4line = 2131231296;
  public static final int hybrid4_settings_launcher_smart_4line_summary = 2131231306;
  public static final int hybrid4_settings_launcher_smart_5line = 2131231297;
  public static final int hybrid4_settings_launcher_smart_5line_summary = 2131231307;
  public static final int hybrid4_settings_launcher_smart_accurate_sort = 2131231300;
  public static final int hybrid4_settings_launcher_smart_accurate_sort_info = 2131231302;
  public static final int hybrid4_settings_launcher_smart_accurate_sort_summary = 2131231309;
  public static final int hybrid4_settings_launcher_smart_apply = 2131231303;
  public static final int hybrid4_settings_launcher_smart_folder = 2131231221;
  public static final int hybrid4_settings_launcher_smart_quick_sort = 2131231299;
  public static final int hybrid4_settings_launcher_smart_quick_sort_info = 2131231301;
  public static final int hybrid4_settings_launcher_smart_quick_sort_summary = 2131231310;
  public static final int hybrid4_settings_launcher_smart_recovery_default = 2131231304;
  public static final int hybrid4_settings_launcher_smart_sort_newapp = 2131231298;
  public static final int hybrid4_settings_launcher_smart_sort_newapp_summary = 2131231308;
  public static final int hybrid4_settings_launcher_thememgr = 2131231225;
  public static final int hybrid4_settings_launcher_title = 2131231211;
  public static final int hybrid4_settings_launcher_update = 2131231233;
  public static final int hybrid4_settings_launcher_voice = 2131231235;
  /**
   * voice_quavador is listed before voice_engine even though "q" sorts after "e", which breaks
   * name order. Its value, 2131231348, is one above voice_iflytek (1347) and well away from
   * voice_engine (1315).
   */
  public static final int hybrid4_settings_launcher_voice_quavador = 2131231348;
  public static final int hybrid4_settings_launcher_voice_engine = 2131231315;
  public static final int hybrid4_settings_launcher_voice_iflytek = 2131231347;
  public static final int hybrid4_settings_launcher_voice_title = 2131231314;
  public static final int hybrid4_settings_launcher_wall_roll = 2131231226;
  /**
   * settings_ok is 2131231274, one above settings_cancel at 1273. Both sit between
   * gesture_gosrcmgr (1272) and icon_title (1275).
   */
  public static final int hybrid4_settings_ok = 2131231274;
  public static final int hybrid4_settings_panel_choose_wallpaper_resource = 2131231350;
  public static final int hybrid4_settings_panel_fontsize_test = 2131231349;
  public static final int hybrid4_settings_panel_gallery = 2131231351;
  public static final int hybrid4_settings_panel_winguo_wallpaper_online = 2131231352;
  /**
   * The 60 thememgr fields fill 2131231402 to 2131231461. The pull_to_refresh labels take the
   * bottom, 1402 to 1409. install_electronics_market is the top at 1461.
   */
  public static final int hybrid4_thememgr_already_buy = 2131231454;
  public static final int hybrid4_thememgr_already_buy_prompt = 2131231455;
  public static final int hybrid4_thememgr_apply_theme_error_other = 2131231445;
  public static final int hybrid4_thememgr_apply_theme_error_version = 2131231444;
  public static final int hybrid4_thememgr_author = 2131231449;
  public static final int hybrid4_thememgr_customer_service_phone = 2131231456;
  public static final int hybrid4_thememgr_default_theme_info_about = 2131231430;
  public static final int hybrid4_thememgr_default_theme_name = 2131231440;
  public static final int hybrid4_thememgr_delete_theme_fail = 2131231427;
  public static final int hybrid4_thememgr_delete_theme_succ = 2131231426;
  public static final int hybrid4_thememgr_details = 2131231448;
  public static final int hybrid4_thememgr_details_down = 2131231457;
  public static final int hybrid4_thememgr_details_install = 2131231458;
  public static final int hybrid4_thememgr_details_use = 2131231459;
  public static final int hybrid4_thememgr_download = 2131231439;
  public static final int hybrid4_thememgr_download_fail = 2131231438;
  public static final int hybrid4_thememgr_download_fail_sdcard_error = 2131231442;
  public static final int hybrid4_thememgr_download_ing = 2131231437;
  public static final int hybrid4_thememgr_download_task_max = 2131231441;
  public static final int hybrid4_thememgr_get_download_url_error = 2131231436;
  public static final int hybrid4_thememgr_install_electronics_market = 2131231461;
  public static final int hybrid4_thememgr_local_theme_apply = 2131231424;
  public static final int hybrid4_thememgr_local_theme_title = 2131231415;
  public static final int hybrid4_thememgr_local_theme_used = 2131231425;
  /**
   * The online_theme_download_state values run unziping 1410, unzip_fail 1411, done 1412, download
   * 1413, wait_download 1414. Listing order is done, download, unzip_fail, unziping,
   * wait_download.
   */
  public static final int hybrid4_thememgr_online_theme_download_state_done = 2131231412;
  public static final int hybrid4_thememgr_online_theme_download_state_download = 2131231413;
  public static final int hybrid4_thememgr_online_theme_download_state_unzip_fail = 2131231411;
  public static final int hybrid4_thememgr_online_theme_download_state_unziping = 2131231410;
  public static final int hybrid4_thememgr_online_theme_download_state_wait_download = 2131231414;
  public static final int hybrid4_thememgr_online_theme_title = 2131231416;
  public static final int hybrid4_thememgr_online_theme_type_free = 2131231419;
  public static final int hybrid4_thememgr_online_theme_type_limit_free = 2131231420;
  public static final int hybrid4_thememgr_online_theme_type_megagame_theme = 2131231421;
  public static final int hybrid4_thememgr_phone = 2131231453;
  public static final int hybrid4_thememgr_please_wait = 2131231446;
  /**
   * The thememgr pull_to_refresh labels sit 94 below the plain ones for the header (pull 1402
   * against 1496) but only 92 below for the footer (release 1407 against 1499). That is because
   * succ 1405 and fail 1406 are inserted between the two sets here.
   */
  public static final int hybrid4_thememgr_pull_to_refresh_fail = 2131231406;
  public static final int hybrid4_thememgr_pull_to_refresh_footer_pull_label = 2131231408;
  public static final int hybrid4_thememgr_pull_to_refresh_footer_refreshing_label = 2131231409;
  public static final int hybrid4_thememgr_pull_to_refresh_footer_release_label = 2131231407;
  public static final int hybrid4_thememgr_pull_to_refresh_pull_label = 2131231402;
  public static final int hybrid4_thememgr_pull_to_refresh_refreshing_label = 2131231404;
  public static final int hybrid4_thememgr_pull_to_refresh_release_label = 2131231403;
  public static final int hybrid4_thememgr_pull_to_refresh_succ = 2131231405;
  public static final int hybrid4_thememgr_retrieving_orderss = 2131231447;
  public static final int hybrid4_thememgr_sdcard_error_no_exist = 2131231443;
  public static final int hybrid4_thememgr_size = 2131231450;
  public static final int hybrid4_thememgr_summary = 2131231452;
  public static final int hybrid4_thememgr_theme_has_been_used = 2131231460;
  /**
   * The theme_info values run title 1428, team 1429, then default_theme_info_about 1430, author
   * 1431, size 1432, update_time 1433, about 1434. So a field outside the theme_info prefix is
   * numbered inside that run.
   */
  public static final int hybrid4_thememgr_theme_info_about = 2131231434;
  public static final int hybrid4_thememgr_theme_info_author = 2131231431;
  public static final int hybrid4_thememgr_theme_info_size = 2131231432;
  public static final int hybrid4_thememgr_theme_info_team = 2131231429;
  public static final int hybrid4_thememgr_theme_info_title = 2131231428;
  public static final int hybrid4_thememgr_theme_info_update_time = 2131231433;
  public static final int hybrid4_thememgr_theme_manager = 2131231418;
  public static final int hybrid4_thememgr_theme_no_data = 2131231422;
  public static final int hybrid4_thememgr_theme_purchase = 2131231435;
  public static final int hybrid4_thememgr_theme_request_data_ing = 2131231423;
  public static final int hybrid4_thememgr_toll_theme_title = 2131231417;
  public static final int hybrid4_thememgr_update_time = 2131231451;
  /**
   * The tile entries run title_winguo_news 1462, title_winguo_issue 1463, select_add_type 1464,
   * select_add_app 1465, too_many_tiles 1466, type_app 1467, type_memo 1468, type_photo 1469,
   * delete 1470.
   */
  public static final int hybrid4_tile_delete = 2131231470;
  public static final int hybrid4_tile_select_add_app = 2131231465;
  public static final int hybrid4_tile_select_add_type = 2131231464;
  public static final int hybrid4_tile_title_winguo_issue = 2131231463;
  public static final int hybrid4_tile_title_winguo_news = 2131231462;
  public static final int hybrid4_tile_too_many_tiles = 2131231466;
  public static final int hybrid4_tile_type_app = 2131231467;
  public static final int hybrid4_tile_type_memo = 2131231468;
  public static final int hybrid4_tile_type_photo = 2131231469;
  /**
   * The toast entries fill 1359 to 1370: screen_can_not_place, screen_out_of_space,
   * add_widget_failed, add_innerapp_failed, add_folder_failed, unsupport_func, max_folder_item,
   * exceed_max_folder_item_after_combine, missing_intent, myshop_icon_created,
   * contact_is_unavailable, media_is_unavailable.
   */
  public static final int hybrid4_toast_add_folder_failed = 2131231363;
  public static final int hybrid4_toast_add_innerapp_failed = 2131231362;
  public static final int hybrid4_toast_add_widget_failed = 2131231361;
  public static final int hybrid4_toast_contact_is_unavailable = 2131231369;
  public static final int hybrid4_toast_exceed_max_folder_item_after_combine = 2131231366;
  public static final int hybrid4_toast_max_folder_item = 2131231365;
  public static final int hybrid4_toast_media_is_unavailable = 2131231370;
  public static final int hybrid4_toast_missing_intent = 2131231367;
  public static final int hybrid4_toast_myshop_icon_created = 2131231368;
  public static final int hybrid4_toast_screen_can_not_place = 2131231359;
  public static final int hybrid4_toast_screen_out_of_space = 2131231360;
  public static final int hybrid4_toast_unsupport_func = 2131231364;
  /**
   * The tutorials run slider_title 1471, slider_title_content 1472, type_normal 1473, type_XQX
   * 1474, type_MM 1475, type_NS 1476, memory_tips 1477, fluency_tips 1478, popularity_tips 1479.
   * Upper-case suffixes sort before "normal", which is why type_normal is listed last.
   */
  public static final int hybrid4_tutorials_fluency_tips = 2131231478;
  public static final int hybrid4_tutorials_memory_tips = 2131231477;
  public static final int hybrid4_tutorials_popularity_tips = 2131231479;
  public static final int hybrid4_tutorials_slider_title = 2131231471;
  public static final int hybrid4_tutorials_slider_title_content = 2131231472;
  public static final int hybrid4_tutorials_slider_type_MM = 2131231475;
  public static final int hybrid4_tutorials_slider_type_NS = 2131231476;
  public static final int hybrid4_tutorials_slider_type_XQX = 2131231474;
  public static final int hybrid4_tutorials_slider_type_normal = 2131231473;
  /**
   * The wallpaper entries fill 1480 to 1495, from last to delete_failure. wallpaper_loading is cut
   * off from them at 1502, because the six pull_to_refresh labels take 1496 to 1501.
   */
  public static final int hybrid4_wallpaper_apply = 2131231492;
  public static final int hybrid4_wallpaper_applying = 2131231493;
  public static final int hybrid4_wallpaper_are_you_delete = 2131231487;
  public static final int hybrid4_wallpaper_cancel = 2131231488;
  public static final int hybrid4_wallpaper_category = 2131231481;
  public static final int hybrid4_wallpaper_delete = 2131231486;
  public static final int hybrid4_wallpaper_delete_failure = 2131231495;
  public static final int hybrid4_wallpaper_delete_finish = 2131231494;
  public static final int hybrid4_wallpaper_download_failure = 2131231490;
  public static final int hybrid4_wallpaper_download_finish = 2131231489;
  public static final int hybrid4_wallpaper_last = 2131231480;
  public static final int hybrid4_wallpaper_loading = 2131231502;
  public static final int hybrid4_wallpaper_local = 2131231482;
  public static final int hybrid4_wallpaper_localphoto = 2131231483;
  public static final int hybrid4_wallpaper_localphoto_select = 2131231485;
  public static final int hybrid4_wallpaper_more = 2131231484;
  public static final int hybrid4_wallpaper_space_low = 2131231491;
  /**
   * The dialog ids run warning_dlg_title 1395, warning_dlg_msg_init_hw_failed 1396,
   * warning_dlg_caption 1397, yesno_dlg_title 1398, yesno_dlg_msg_dismiss_folder 1399. The title
   * comes first in each dialog.
   */
  public static final int hybrid4_warning_dlg_caption = 2131231397;
  public static final int hybrid4_warning_dlg_msg_init_hw_failed = 2131231396;
  public static final int hybrid4_warning_dlg_title = 2131231395;
  /**
   * The weatherrecmd defaults run test_word 1526, city 1527, date 1528, week 1529, phenomena 1530,
   * temperature 1531. edit_custom_tab continues at 1532.
   */
  public static final int hybrid4_weatherrecmd_default_city = 2131231527;
  public static final int hybrid4_weatherrecmd_default_date = 2131231528;
  public static final int hybrid4_weatherrecmd_default_phenomena = 2131231530;
  public static final int hybrid4_weatherrecmd_default_temperature = 2131231531;
  public static final int hybrid4_weatherrecmd_default_test_word = 2131231526;
  public static final int hybrid4_weatherrecmd_default_week = 2131231529;
  /**
   * These three wgwidget labels are need_upgrade 1371, load_failed 1372, loading 1373.
   * launcher_support_wgwidget_msg_need_upgrade is a separate field at 1806, not an alias of this
   * one.
   */
  public static final int hybrid4_wgwidget_label_load_failed = 2131231372;
  public static final int hybrid4_wgwidget_label_loading = 2131231373;
  public static final int hybrid4_wgwidget_label_need_upgrade = 2131231371;
  public static final int hybrid4_winguo_share_promotion_word_def = 2131230916;
  public static final int hybrid4_winguo_share_promotion_word_prefix = 2131230917;
  public static final int hybrid4_yesno_dlg_msg_dismiss_folder = 2131231399;
  public static final int hybrid4_yesno_dlg_title = 2131231398;
  /**
   * ctie_label_img_loading (1544) and ctie_label_img_unavailable (1545) open the launcher_support
   * range. folder_label_default follows at 1546.
   */
  public static final int launcher_support_ctie_label_img_loading = 2131231544;
  public static final int launcher_support_ctie_label_img_unavailable = 2131231545;
  /**
   * The folder key groups are numbered in this sequence: tool 1564–1570 (7), deco 1571–1576 (6),
   * internet 1577–1582 (6), player 1583–1591 (9), market 1592–1598 (7), chat 1599–1602 (4), office
   * 1603–1611 (9), finance 1612–1629 (18), map 1630–1633 (4), reader 1634–1645 (12).
   */
  public static final int launcher_support_folder_chat_key_1 = 2131231599;
  public static final int launcher_support_folder_chat_key_2 = 2131231600;
  public static final int launcher_support_folder_chat_key_3 = 2131231601;
  public static final int launcher_support_folder_chat_key_4 = 2131231602;
  public static final int launcher_support_folder_deco_key_1 = 2131231571;
  public static final int launcher_support_folder_deco_key_2 = 2131231572;
  public static final int launcher_support_folder_deco_key_3 = 2131231573;
  public static final int launcher_support_folder_deco_key_4 = 2131231574;
  public static final int launcher_support_folder_deco_key_5 = 2131231575;
  public static final int launcher_support_folder_deco_key_6 = 2131231576;
  /**
   * finance_key_n is 2131231611 + n for n from 1 to 18. Because names sort as text, the listing
   * runs 1, 10 to 18, then 2 to 9. So finance_key_10 (1621) is listed right after key_1 (1612).
   */
  public static final int launcher_support_folder_finance_key_1 = 2131231612;
  public static final int launcher_support_folder_finance_key_10 = 2131231621;
  public static final int launcher_support_folder_finance_key_11 = 2131231622;
  public static final int launcher_support_folder_finance_key_12 = 2131231623;
  public static final int launcher_support_folder_finance_key_13 = 2131231624;
  public static final int launcher_support_folder_finance_key_14 = 2131231625;
  public static final int launcher_support_folder_finance_key_15 = 2131231626;
  public static final int launcher_support_folder_finance_key_16 = 2131231627;
  public static final int launcher_support_folder_finance_key_17 = 2131231628;
  public static final int launcher_support_folder_finance_key_18 = 2131231629;
  public static final int launcher_support_folder_finance_key_2 = 2131231613;
  public static final int launcher_support_folder_finance_key_3 = 2131231614;
  public static final int launcher_support_folder_finance_key_4 = 2131231615;
  public static final int launcher_support_folder_finance_key_5 = 2131231616;
  public static final int launcher_support_folder_finance_key_6 = 2131231617;
  public static final int launcher_support_folder_finance_key_7 = 2131231618;
  public static final int launcher_support_folder_finance_key_8 = 2131231619;
  public static final int launcher_support_folder_finance_key_9 = 2131231620;
  public static final int launcher_support_folder_internet_key_1 = 2131231577;
  public static final int launcher_support_folder_internet_key_2 = 2131231578;
  public static final int launcher_support_folder_internet_key_3 = 2131231579;
  public static final int launcher_support_folder_internet_key_4 = 2131231580;
  public static final int launcher_support_folder_internet_key_5 = 2131231581;
  public static final int launcher_support_folder_internet_key_6 = 2131231582;
  /**
   * folder_label_n is 2131231646 + n for n from 0 to 138. For example, label_100 is 1746 and
   * label_138 is 1784. Text sorting puts label_10 and label_100 to 109 before label_11, so the
   * listing jumps around while the values do not.
   */
  public static final int launcher_support_folder_label_0 = 2131231646;
  public static final int launcher_support_folder_label_1 = 2131231647;
  public static final int launcher_support_folder_label_10 = 2131231656;
  public static final int launcher_support_folder_label_100 = 2131231746;
  public static final int launcher_support_folder_label_101 = 2131231747;
  public static final int launcher_support_folder_label_102 = 2131231748;
  public static final int launcher_support_folder_label_103 = 2131231749;
  public static final int launcher_support_folder_label_104 = 2131231750;
  public static final int launcher_support_folder_label_105 = 2131231751;
  public static final int launcher_support_folder_label_106 = 2131231752;
  public static final int launcher_support_folder_label_107 = 2131231753;
  public static final int launcher_support_folder_label_108 = 2131231754;
  public static final int launcher_support_folder_label_109 = 2131231755;
  public static final int launcher_support_folder_label_11 = 2131231657;
  public static final int launcher_support_folder_label_110 = 2131231756;
  public static final int launcher_support_folder_label_111 = 2131231757;
  public static final int launcher_support_folder_label_112 = 2131231758;
  public static final int launcher_support_folder_label_113 = 2131231759;
  public static final int launcher_support_folder_label_114 = 2131231760;
  public static final int launcher_support_folder_label_115 = 2131231761;
  public static final int launcher_support_folder_label_116 = 2131231762;
  public static final int launcher_support_folder_label_117 = 2131231763;
  public static final int launcher_support_folder_label_118 = 2131231764;
  public static final int launcher_support_folder_label_119 = 2131231765;
  public static final int launcher_support_folder_label_12 = 2131231658;
  public static final int launcher_support_folder_label_120 = 2131231766;
  public static final int launcher_support_folder_label_121 = 2131231767;
  public static final int launcher_support_folder_label_122 = 2131231768;
  public static final int launcher_support_folder_label_123 = 2131231769;
  public static final int launcher_support_folder_label_124 = 2131231770;
  public static final int launcher_support_folder_label_125 = 2131231771;
  public static final int launcher_support_folder_label_126 = 2131231772;
  public static final int launcher_support_folder_label_127 = 2131231773;
  public static final int launcher_support_folder_label_128 = 2131231774;
  public static final int launcher_support_folder_label_129 = 2131231775;
  public static final int launcher_support_folder_label_13 = 2131231659;
  public static final int launcher_support_folder_label_130 = 2131231776;
  public static final int launcher_support_folder_label_131 = 2131231777;
  public static final int launcher_support_folder_label_132 = 2131231778;
  public static final int launcher_support_folder_label_133 = 2131231779;
  public static final int launcher_support_folder_label_134 = 2131231780;
  public static final int launcher_support_folder_label_135 = 2131231781;
  public static final int launcher_support_folder_label_136 = 2131231782;
  public static final int launcher_support_folder_label_137 = 2131231783;
  public static final int launcher_support_folder_label_138 = 2131231784;
  public static final int launcher_support_folder_label_14 = 2131231660;
  public static final int launcher_support_folder_label_15 = 2131231661;
  public static final int launcher_support_folder_label_16 = 2131231662;
  public static final int launcher_support_folder_label_17 = 2131231663;
  public static final int launcher_support_folder_label_18 = 2131231664;
  public static final int launcher_support_folder_label_19 = 2131231665;
  /**
   * label_2 is 2131231648, two above label_0. In the listing it follows label_19 (1665), so a
   * label's place in the listing does not tell its value. Only the 1646 + n rule does.
   */
  public static final int launcher_support_folder_label_2 = 2131231648;
  public static final int launcher_support_folder_label_20 = 2131231666;
  public static final int launcher_support_folder_label_21 = 2131231667;
  public static final int launcher_support_folder_label_22 = 2131231668;
  public static final int launcher_support_folder_label_23 = 2131231669;
  public static final int launcher_support_folder_label_24 = 2131231670;
  public static final int launcher_support_folder_label_25 = 2131231671;
  public static final int launcher_support_folder_label_26 = 2131231672;
  public static final int launcher_support_folder_label_27 = 2131231673;
  public static final int launcher_support_folder_label_28 = 2131231674;
  public static final int launcher_support_folder_label_29 = 2131231675;
  public static final int launcher_support_folder_label_3 = 2131231649;
  public static final int launcher_support_folder_label_30 = 2131231676;
  public static final int launcher_support_folder_label_31 = 2131231677;
  public static final int launcher_support_folder_label_32 = 2131231678;
  public static final int launcher_support_folder_label_33 = 2131231679;
  public static final int launcher_support_folder_label_34 = 2131231680;
  public static final int launcher_support_folder_label_35 = 2131231681;
  public static final int launcher_support_folder_label_36 = 2131231682;
  public static final int launcher_support_folder_label_37 = 2131231683;
  public static final int launcher_support_folder_label_38 = 2131231684;
  public static final int launcher_support_folder_label_39 = 2131231685;
  public static final int launcher_support_folder_label_4 = 2131231650;
  public static final int launcher_support_folder_label_40 = 2131231686;
  public static final int launcher_support_folder_label_41 = 2131231687;
  public static final int launcher_support_folder_label_42 = 2131231688;
  public static final int launcher_support_folder_label_43 = 2131231689;
  public static final int launcher_support_folder_label_44 = 2131231690;
  public static final int launcher_support_folder_label_45 = 2131231691;
  public static final int launcher_support_folder_label_46 = 2131231692;
  public static final int launcher_support_folder_label_47 = 2131231693;
  public static final int launcher_support_folder_label_48 = 2131231694;
  public static final int launcher_support_folder_label_49 = 2131231695;
  public static final int launcher_support_folder_label_5 = 2131231651;
  public static final int launcher_support_folder_label_50 = 2131231696;
  public static final int launcher_support_folder_label_51 = 2131231697;
  public static final int launcher_support_folder_label_52 = 2131231698;
  public static final int launcher_support_folder_label_53 = 2131231699;
  public static final int launcher_support_folder_label_54 = 2131231700;
  public static final int launcher_support_folder_label_55 = 2131231701;
  public static final int launcher_support_folder_label_56 = 2131231702;
  public static final int launcher_support_folder_label_57 = 2131231703;
  public static final int launcher_support_folder_label_58 = 2131231704;
  public static final int launcher_support_folder_label_59 = 2131231705;
  public static final int launcher_support_folder_label_6 = 2131231652;
  public static final int launcher_support_folder_label_60 = 2131231706;
  public static final int launcher_support_folder_label_61 = 2131231707;
  public static final int launcher_support_folder_label_62 = 2131231708;
  public static final int launcher_support_folder_label_63 = 2131231709;
  public static final int launcher_support_folder_label_64 = 2131231710;
  public static final int launcher_support_folder_label_65 = 2131231711;
  public static final int launcher_support_folder_label_66 = 2131231712;
  public static final int launcher_support_folder_label_67 = 2131231713;
  public static final int launcher_support_folder_label_68 = 2131231714;
  public static final int launcher_support_folder_label_69 = 2131231715;
  public static final int launcher_support_folder_label_7 = 2131231653;
  public static final int launcher_support_folder_label_70 = 2131231716;
  public static final int launcher_support_folder_label_71 = 2131231717;
  public static final int launcher_support_folder_label_72 = 2131231718;
  public static final int launcher_support_folder_label_73 = 2131231719;
  public static final int launcher_support_folder_label_74 = 2131231720;
  public static final int launcher_support_folder_label_75 = 2131231721;
  public static final int launcher_support_folder_label_76 = 2131231722;
  public static final int launcher_support_folder_label_77 = 2131231723;
  public static final int launcher_support_folder_label_78 = 2131231724;
  public static final int launcher_support_folder_label_79 = 2131231725;
  public static final int launcher_support_folder_label_8 = 2131231654;
  public static final int launcher_support_folder_label_80 = 2131231726;
  public static final int launcher_support_folder_label_81 = 2131231727;
  public static final int launcher_support_folder_label_82 = 2131231728;
  public static final int launcher_support_folder_label_83 = 2131231729;
  public static final int launcher_support_folder_label_84 = 2131231730;
  public static final int launcher_support_folder_label_85 = 2131231731;
  public static final int launcher_support_folder_label_86 = 2131231732;
  public static final int launcher_support_folder_label_87 = 2131231733;
  public static final int launcher_support_folder_label_88 = 2131231734;
  public static final int launcher_support_folder_label_89 = 2131231735;
  public static final int launcher_support_folder_label_9 = 2131231655;
  public static final int launcher_support_folder_label_90 = 2131231736;
  public static final int launcher_support_folder_label_91 = 2131231737;
  public static final int launcher_support_folder_label_92 = 2131231738;
  public static final int launcher_support_folder_label_93 = 2131231739;
  public static final int launcher_support_folder_label_94 = 2131231740;
  public static final int launcher_support_folder_label_95 = 2131231741;
  public static final int launcher_support_folder_label_96 = 2131231742;
  public static final int launcher_support_folder_label_97 = 2131231743;
  public static final int launcher_support_folder_label_98 = 2131231744;
  public static final int launcher_support_folder_label_99 = 2131231745;
  /**
   * The named folder labels run default 1546, sys 1547, tools 1548, desktop 1549, internet 1550,
   * other 1551, player 1552, market 1553, life 1554, chat 1555, finance 1556, reader 1557, map
   * 1558, office 1559, unavailable 1560, shortcut 1561, contact 1562, music 1563.
   */
  public static final int launcher_support_folder_label_chat = 2131231555;
  public static final int launcher_support_folder_label_contact = 2131231562;
  public static final int launcher_support_folder_label_default = 2131231546;
  public static final int launcher_support_folder_label_desktop = 2131231549;
  public static final int launcher_support_folder_label_finance = 2131231556;
  public static final int launcher_support_folder_label_internet = 2131231550;
  public static final int launcher_support_folder_label_life = 2131231554;
  public static final int launcher_support_folder_label_map = 2131231558;
  public static final int launcher_support_folder_label_market = 2131231553;
  public static final int launcher_support_folder_label_music = 2131231563;
  public static final int launcher_support_folder_label_office = 2131231559;
  public static final int launcher_support_folder_label_other = 2131231551;
  public static final int launcher_support_folder_label_player = 2131231552;
  public static final int launcher_support_folder_label_reader = 2131231557;
  public static final int launcher_support_folder_label_shortcut = 2131231561;
  public static final int launcher_support_folder_label_sys = 2131231547;
  public static final int launcher_support_folder_label_tools = 2131231548;
  public static final int launcher_support_folder_label_unavailable = 2131231560;
  public static final int launcher_support_folder_map_key_1 = 2131231630;
  public static final int launcher_support_folder_map_key_2 = 2131231631;
  public static final int launcher_support_folder_map_key_3 = 2131231632;
  public static final int launcher_support_folder_map_key_4 = 2131231633;
  public static final int launcher_support_folder_market_key_1 = 2131231592;
  public static final int launcher_support_folder_market_key_2 = 2131231593;
  public static final int launcher_support_folder_market_key_3 = 2131231594;
  public static final int launcher_support_folder_market_key_4 = 2131231595;
  public static final int launcher_support_folder_market_key_5 = 2131231596;
  public static final int launcher_support_folder_market_key_6 = 2131231597;
  public static final int launcher_support_folder_market_key_7 = 2131231598;
  public static final int launcher_support_folder_office_key_1 = 2131231603;
  public static final int launcher_support_folder_office_key_2 = 2131231604;
  public static final int launcher_support_folder_office_key_3 = 2131231605;
  public static final int launcher_support_folder_office_key_4 = 2131231606;
  public static final int launcher_support_folder_office_key_5 = 2131231607;
  public static final int launcher_support_folder_office_key_6 = 2131231608;
  public static final int launcher_support_folder_office_key_7 = 2131231609;
  public static final int launcher_support_folder_office_key_8 = 2131231610;
  public static final int launcher_support_folder_office_key_9 = 2131231611;
  public static final int launcher_support_folder_player_key_1 = 2131231583;
  public static final int launcher_support_folder_player_key_2 = 2131231584;
  public static final int launcher_support_folder_player_key_3 = 2131231585;
  public static final int launcher_support_folder_player_key_4 = 2131231586;
  public static final int launcher_support_folder_player_key_5 = 2131231587;
  public static final int launcher_support_folder_player_key_6 = 2131231588;
  public static final int launcher_support_folder_player_key_7 = 2131231589;
  public static final int launcher_support_folder_player_key_8 = 2131231590;
  public static final int launcher_support_folder_player_key_9 = 2131231591;
  /**
   * reader_key_n is 2131231633 + n for n from 1 to 12, so reader_key_12 is 2131231645. That is the
   * top key value, one below folder_label_0.
   */
  public static final int launcher_support_folder_reader_key_1 = 2131231634;
  public static final int launcher_support_folder_reader_key_10 = 2131231643;
  public static final int launcher_support_folder_reader_key_11 = 2131231644;
  public static final int launcher_support_folder_reader_key_12 = 2131231645;
  public static final int launcher_support_folder_reader_key_2 = 2131231635;
  public static final int launcher_support_folder_reader_key_3 = 2131231636;
  public static final int launcher_support_folder_reader_key_4 = 2131231637;
  public static final int launcher_support_folder_reader_key_5 = 2131231638;
  public static final int launcher_support_folder_reader_key_6 = 2131231639;
  public static final int launcher_support_folder_reader_key_7 = 2131231640;
  public static final int launcher_support_folder_reader_key_8 = 2131231641;
  public static final int launcher_support_folder_reader_key_9 = 2131231642;
  public static final int launcher_support_folder_tool_key_1 = 2131231564;
  public static final int launcher_support_folder_tool_key_2 = 2131231565;
  public static final int launcher_support_folder_tool_key_3 = 2131231566;
  public static final int launcher_support_folder_tool_key_4 = 2131231567;
  public static final int launcher_support_folder_tool_key_5 = 2131231568;
  public static final int launcher_support_folder_tool_key_6 = 2131231569;
  public static final int launcher_support_folder_tool_key_7 = 2131231570;
  /**
   * The icon entries run label_unavailable 1785, toast_warning_unavailable 1786,
   * toast_contact_unavailable 1787, toast_ctie_added 1788. folder_label_138 ends at 1784, directly
   * beneath them.
   */
  public static final int launcher_support_icon_label_unavailable = 2131231785;
  public static final int launcher_support_icon_toast_contact_unavailable = 2131231787;
  public static final int launcher_support_icon_toast_ctie_added = 2131231788;
  public static final int launcher_support_icon_toast_warning_unavailable = 2131231786;
  /**
   * The voice apk titles are consecutive but in the reverse of their listing order: google is
   * 2131231794 and quavador is 2131231795.
   */
  public static final int launcher_support_voice_apk_title_quavador = 2131231795;
  public static final int launcher_support_voice_apk_title_google = 2131231794;
  /**
   * The voice download values go not_download_title_prefix 1789, req_download_msg_prefix 1790,
   * download_now 1791, download_cancel 1792, open_failed 1793. So download_now is one below
   * download_cancel, though it is listed after it.
   */
  public static final int launcher_support_voice_download_cancel = 2131231792;
  public static final int launcher_support_voice_download_now = 2131231791;
  public static final int launcher_support_voice_not_download_title_prefix = 2131231789;
  public static final int launcher_support_voice_open_failed = 2131231793;
  public static final int launcher_support_voice_req_download_msg_prefix = 2131231790;
  /**
   * The webshell entries run gb_back 1796, refresh 1797, hintext 1798, network_fail 1799,
   * unsupport_func 1800, timeout 1801, file_chooser_title 1802.
   */
  public static final int launcher_support_webshell_file_chooser_title = 2131231802;
  public static final int launcher_support_webshell_gb_back = 2131231796;
  public static final int launcher_support_webshell_hintext = 2131231798;
  public static final int launcher_support_webshell_network_fail = 2131231799;
  public static final int launcher_support_webshell_refresh = 2131231797;
  public static final int launcher_support_webshell_timeout = 2131231801;
  public static final int launcher_support_webshell_unsupport_func = 2131231800;
  /**
   * The wgwidget download entries run not_download_title_prefix 1803, download_now 1804,
   * download_cancel 1805, msg_need_upgrade 1806. This is the same prefix, now, cancel order the
   * voice download entries use at 1789, 1791 and 1792.
   */
  public static final int launcher_support_wgwidget_download_cancel = 2131231805;
  public static final int launcher_support_wgwidget_download_now = 2131231804;
  public static final int launcher_support_wgwidget_msg_need_upgrade = 2131231806;
  public static final int launcher_support_wgwidget_not_download_title_prefix = 2131231803;
  /**
   * The 94 localsearch fields fill 2131231995 to 2131232088. config_should_alpheChanage_theme is
   * the lowest, result_notresult is 1996, and the memoinfo_dialog entries close the run.
   */
  public static final int localsearch_activity_not_found = 2131232029;
  public static final int localsearch_allapp_setting_title = 2131232030;
  public static final int localsearch_audio_album = 2131232065;
  public static final int localsearch_audio_artist = 2131232064;
  public static final int localsearch_audio_title = 2131232063;
  public static final int localsearch_back_cancel_btn = 2131232067;
  public static final int localsearch_back_message = 2131232068;
  public static final int localsearch_back_ok_btn = 2131232066;
  public static final int localsearch_back_prompt = 2131232069;
  public static final int localsearch_bar_name = 2131232005;
  public static final int localsearch_clean_history_message = 2131232034;
  public static final int localsearch_config_should_alpheChanage_theme = 2131231995;
  public static final int localsearch_edittext_hint = 2131232035;
  /**
   * The email types are consecutive: home 2039, mobile 2040, other 2041, work 2042. The phone
   * types follow from 2043.
   */
  public static final int localsearch_email_home = 2131232039;
  public static final int localsearch_email_mobile = 2131232040;
  public static final int localsearch_email_other = 2131232041;
  public static final int localsearch_email_work = 2131232042;
  /**
   * The guide values run text1 2073, text2 2074, longpressing 2075, so_easy 2076, i_know 2077,
   * do_it 2078.
   */
  public static final int localsearch_guide_do_it = 2131232078;
  public static final int localsearch_guide_i_know = 2131232077;
  public static final int localsearch_guide_longpressing = 2131232075;
  public static final int localsearch_guide_so_easy = 2131232076;
  public static final int localsearch_guide_text1 = 2131232073;
  public static final int localsearch_guide_text2 = 2131232074;
  public static final int localsearch_history_cleaned = 2131232026;
  public static final int localsearch_im_inner = 2131232080;
  public static final int localsearch_im_system = 2131232079;
  public static final int localsearch_is_not_root_str = 2131232036;
  /**
   * Each localsearch memoinfo_dialog field is exactly 941 above the hybrid4_memoinfo_dialog field
   * of the same suffix. For example, no_input is 2131232082 here and 2131231141 there, and
   * dialog_no is 2131232088 against 2131231147. add_prompt (2081) has no same-suffix partner.
   */
  public static final int localsearch_memoinfo_add_prompt = 2131232081;
  public static final int localsearch_memoinfo_dialog_exceed_count = 2131232086;
  public static final int localsearch_memoinfo_dialog_is_delete = 2131232084;
  public static final int localsearch_memoinfo_dialog_is_save = 2131232083;
  public static final int localsearch_memoinfo_dialog_no = 2131232088;
  public static final int localsearch_memoinfo_dialog_no_input = 2131232082;
  public static final int localsearch_memoinfo_dialog_show_desktop = 2131232085;
  public static final int localsearch_memoinfo_dialog_yes = 2131232087;
  /**
   * phone_ISDN is listed first only because "I" sorts before lower-case letters. Its value,
   * 2131232050, falls between phone_home 2049 and phone_main 2051.
   */
  public static final int localsearch_phone_ISDN = 2131232050;
  public static final int localsearch_phone_assistant = 2131232043;
  public static final int localsearch_phone_callback = 2131232044;
  public static final int localsearch_phone_car = 2131232045;
  public static final int localsearch_phone_company = 2131232046;
  public static final int localsearch_phone_faxhome = 2131232047;
  /**
   * The fax types are not adjacent: faxhome is 2047 and faxwork is 2048, but faxother is 2055,
   * between phone_other (2054) and phone_pager (2056).
   */
  public static final int localsearch_phone_faxother = 2131232055;
  public static final int localsearch_phone_faxwork = 2131232048;
  public static final int localsearch_phone_home = 2131232049;
  public static final int localsearch_phone_main = 2131232051;
  public static final int localsearch_phone_mms = 2131232052;
  public static final int localsearch_phone_mobile = 2131232053;
  public static final int localsearch_phone_other = 2131232054;
  public static final int localsearch_phone_pager = 2131232056;
  public static final int localsearch_phone_radio = 2131232057;
  /**
   * phone_telex is 2131232058 and phone_tdd is 2131232059, the reverse of the listing. work
   * (2060), work_mobile (2061) and work_pager (2062) follow.
   */
  public static final int localsearch_phone_tdd = 2131232059;
  public static final int localsearch_phone_telex = 2131232058;
  public static final int localsearch_phone_work = 2131232060;
  public static final int localsearch_phone_work_mobile = 2131232061;
  public static final int localsearch_phone_work_pager = 2131232062;
  /**
   * The result_app values run version 2006, position 2007, number 2008, the reverse of the
   * listing. result_dial_number (2002) and the two create_contact entries (2003, 2004) come just
   * before localsearch_bar_name at 2005.
   */
  public static final int localsearch_result_app_number = 2131232008;
  public static final int localsearch_result_app_position = 2131232007;
  public static final int localsearch_result_app_version = 2131232006;
  public static final int localsearch_result_create_contact = 2131232003;
  public static final int localsearch_result_create_contact_people = 2131232004;
  public static final int localsearch_result_dial_number = 2131232002;
  public static final int localsearch_result_item_app_share = 2131232020;
  public static final int localsearch_result_item_app_shortcut = 2131232019;
  public static final int localsearch_result_item_app_start = 2131232018;
  public static final int localsearch_result_item_app_uninstall = 2131232021;
  public static final int localsearch_result_item_audio_folder = 2131232024;
  public static final int localsearch_result_item_audio_play = 2131232022;
  public static final int localsearch_result_item_audio_share = 2131232023;
  public static final int localsearch_result_item_audio_share_content = 2131232025;
  public static final int localsearch_result_item_contact_call = 2131232014;
  public static final int localsearch_result_item_contact_edit = 2131232015;
  public static final int localsearch_result_item_contact_share = 2131232017;
  public static final int localsearch_result_item_contact_sms = 2131232016;
  /**
   * The delete entries go item_delete_ok 2009, item_delete_cancel 2010, item_delete_title 2011,
   * item_delete_content 2012, item_delete 2013. So the bare item_delete has the highest of the
   * five values.
   */
  public static final int localsearch_result_item_delete = 2131232013;
  public static final int localsearch_result_item_delete_cancel = 2131232010;
  public static final int localsearch_result_item_delete_content = 2131232012;
  public static final int localsearch_result_item_delete_ok = 2131232009;
  public static final int localsearch_result_item_delete_title = 2131232011;
  /**
   * result_more_open is 2071 and result_more_close is 2072, open first. selete_call_phone (2070)
   * sits just below them.
   */
  public static final int localsearch_result_more_close = 2131232072;
  public static final int localsearch_result_more_open = 2131232071;
  public static final int localsearch_result_notresult = 2131231996;
  public static final int localsearch_result_notresult_icon = 2131231997;
  /**
   * The result_type values run all 1998, contact 1999, app 2000, music 2001. So contact comes
   * before app, unlike the listing.
   */
  public static final int localsearch_result_type_all = 2131231998;
  public static final int localsearch_result_type_app = 2131232000;
  public static final int localsearch_result_type_contact = 2131231999;
  public static final int localsearch_result_type_music = 2131232001;
  public static final int localsearch_searchbar_type = 2131232037;
  public static final int localsearch_selete_call_phone = 2131232070;
  public static final int localsearch_semantic_grid_title = 2131232031;
  /**
   * The semantic entries are grid_title 2031, shutdown 2032, reboot 2033, with shutdown numbered
   * ahead of reboot.
   */
  public static final int localsearch_semantic_reboot = 2131232033;
  public static final int localsearch_semantic_shutdown = 2131232032;
  public static final int localsearch_share_back = 2131232038;
  public static final int localsearch_share_email_title = 2131232027;
  public static final int localsearch_share_prompt_no_content = 2131232028;
  /**
   * majin_config_ctrl_separator_enable is 2131232089, between the top localsearch value (2088) and
   * wgsearch_gao_majin_sym_mode_caption (2090).
   */
  public static final int majin_config_ctrl_separator_enable = 2131232089;
  /**
   * These six pull_to_refresh labels fill 1496 to 1501 in the order pull, release, refreshing,
   * footer_release, footer_pull, footer_refreshing. The footer set starts with release, while the
   * header set starts with pull.
   */
  public static final int pull_to_refresh_footer_pull_label = 2131231500;
  public static final int pull_to_refresh_footer_refreshing_label = 2131231501;
  public static final int pull_to_refresh_footer_release_label = 2131231499;
  public static final int pull_to_refresh_pull_label = 2131231496;
  public static final int pull_to_refresh_refreshing_label = 2131231498;
  public static final int pull_to_refresh_release_label = 2131231497;
  /**
   * The quick_panel entries run accurate_sort 1168, quick_sort 1169, recovery 1170, sort_newapp
   * 1171, tile_allapp 1172, hand_tips 1173, hand_note 1174, hand_kown 1175, hand_try 1176.
   * hybrid4_setting_hwsetup_title_name continues at 1177.
   */
  public static final int quick_panel_accurate_sort = 2131231168;
  public static final int quick_panel_hand_kown = 2131231175;
  public static final int quick_panel_hand_note = 2131231174;
  public static final int quick_panel_hand_tips = 2131231173;
  public static final int quick_panel_hand_try = 2131231176;
  public static final int quick_panel_quick_sort = 2131231169;
  public static final int quick_panel_recovery = 2131231170;
  public static final int quick_panel_sort_newapp = 2131231171;
  public static final int quick_panel_tile_allapp = 2131231172;
  /**
   * The 56 test fields fill 2131231807 to 2131231862. test_app_name is the lowest and
   * test_commnity the highest. test_account, listed first, is 1843, in the middle of the run.
   */
  public static final int test_account = 2131231843;
  public static final int test_allappmgr3 = 2131231826;
  public static final int test_allappview = 2131231827;
  public static final int test_app_name = 2131231807;
  public static final int test_appmgr = 2131231822;
  public static final int test_appseldlg = 2131231828;
  public static final int test_appseldlg2 = 2131231829;
  public static final int test_btn_label_add_startup_ctie = 2131231842;
  public static final int test_btn_label_auto_update = 2131231835;
  public static final int test_btn_label_auto_update_slient = 2131231836;
  public static final int test_btn_label_cancel = 2131231861;
  public static final int test_btn_label_check_update = 2131231837;
  public static final int test_btn_label_clear_provider = 2131231840;
  public static final int test_btn_label_enter_launcher = 2131231839;
  /**
   * test_btn_label_start_n is 2131231854 + n for n from 1 to 6, so start_6 is 1860.
   * stop_lock_screen sits directly below at 1854, and test_btn_label_cancel directly above at
   * 1861.
   */
  public static final int test_btn_label_start_1 = 2131231855;
  public static final int test_btn_label_start_2 = 2131231856;
  public static final int test_btn_label_start_3 = 2131231857;
  public static final int test_btn_label_start_4 = 2131231858;
  public static final int test_btn_label_start_5 = 2131231859;
  public static final int test_btn_label_start_6 = 2131231860;
  public static final int test_btn_label_start_lock_screen = 2131231853;
  public static final int test_btn_label_stop_lock_screen = 2131231854;
  public static final int test_btn_label_test_slient_update = 2131231851;
  public static final int test_btn_label_test_wgsearch_engine = 2131231852;
  public static final int test_btn_label_use_test_theme = 2131231848;
  public static final int test_commnity = 2131231862;
  public static final int test_desktoppanel = 2131231821;
  public static final int test_download_mgr = 2131231824;
  public static final int test_drag = 2131231812;
  public static final int test_handwrite_widget = 2131231849;
  public static final int test_icon_helper_app_name = 2131231808;
  public static final int test_iconcache3 = 2131231825;
  public static final int test_launcher = 2131231838;
  public static final int test_layout_app_name = 2131231809;
  public static final int test_layout_spec = 2131231813;
  /**
   * test_loader is 1815, but test_weather (1816) sits between it and test_loader2 (1817). loader3
   * (1818) and loader4 (1819) follow.
   */
  public static final int test_loader = 2131231815;
  public static final int test_loader2 = 2131231817;
  public static final int test_loader3 = 2131231818;
  public static final int test_loader4 = 2131231819;
  public static final int test_loadrecmd = 2131231850;
  public static final int test_lock = 2131231845;
  public static final int test_memoinfo = 2131231810;
  public static final int test_note = 2131231841;
  public static final int test_provider = 2131231814;
  public static final int test_recommendappshortcutview4 = 2131231833;
  public static final int test_shortcuts = 2131231846;
  public static final int test_shortcutview3 = 2131231832;
  public static final int test_shortcutview4 = 2131231831;
  public static final int test_theme_mgr = 2131231820;
  public static final int test_tutorials = 2131231830;
  public static final int test_umeng_update = 2131231834;
  public static final int test_voicewnd = 2131231823;
  public static final int test_wallpaper = 2131231844;
  public static final int test_weather = 2131231816;
  public static final int test_weather_info = 2131231847;
  public static final int test_whiteboard = 2131231811;
  /**
   * text_upload_contacts (1953) and text_upload_success (1954) sit between voicefun_call_title
   * (1952) and hybrid4_helltracker_hwsetup_enter_1 (1955).
   */
  public static final int text_upload_contacts = 2131231953;
  public static final int text_upload_success = 2131231954;
  /**
   * The umeng_common entries fill 1863 to 1877: action_info_exist, info_interrupt, action_pause,
   * action_continue, action_cancel, download_notification_prefix, pause_notification_prefix,
   * start_download_notification, start_patch_notification, network_break_alert, download_failed,
   * download_finish, patch_finish, silent_download_finish, icon.
   */
  public static final int umeng_common_action_cancel = 2131231867;
  public static final int umeng_common_action_continue = 2131231866;
  public static final int umeng_common_action_info_exist = 2131231863;
  public static final int umeng_common_action_pause = 2131231865;
  public static final int umeng_common_download_failed = 2131231873;
  public static final int umeng_common_download_finish = 2131231874;
  public static final int umeng_common_download_notification_prefix = 2131231868;
  public static final int umeng_common_icon = 2131231877;
  public static final int umeng_common_info_interrupt = 2131231864;
  public static final int umeng_common_network_break_alert = 2131231872;
  public static final int umeng_common_patch_finish = 2131231875;
  public static final int umeng_common_pause_notification_prefix = 2131231869;
  public static final int umeng_common_silent_download_finish = 2131231876;
  public static final int umeng_common_start_download_notification = 2131231870;
  public static final int umeng_common_start_patch_notification = 2131231871;
  /**
   * umeng_connect_fail (1908) belongs to a run of four placed above the UM block: is_new_version
   * 1906, server_busy 1907, connect_fail 1908, is_not_wifi_content 1909.
   */
  public static final int umeng_connect_fail = 2131231908;
  /**
   * The umeng_fb entries fill 1878 to 1891. contact_info_hint is the lowest and
   * notification_content_formatter_multiple_msg the highest. Just below it, single_msg is 1890 and
   * ticker_text is 1889.
   */
  public static final int umeng_fb_back = 2131231880;
  public static final int umeng_fb_contact_info = 2131231883;
  public static final int umeng_fb_contact_info_hint = 2131231878;
  public static final int umeng_fb_contact_title = 2131231882;
  public static final int umeng_fb_contact_update_at = 2131231879;
  public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131231891;
  public static final int umeng_fb_notification_content_formatter_single_msg = 2131231890;
  public static final int umeng_fb_notification_ticker_text = 2131231889;
  public static final int umeng_fb_powered_by = 2131231888;
  public static final int umeng_fb_reply_content_default = 2131231886;
  public static final int umeng_fb_reply_content_hint = 2131231884;
  public static final int umeng_fb_reply_date_default = 2131231887;
  public static final int umeng_fb_send = 2131231885;
  public static final int umeng_fb_title = 2131231881;
  public static final int umeng_is_new_version = 2131231906;
  public static final int umeng_is_not_wifi_content = 2131231909;
  public static final int umeng_server_busy = 2131231907;
  /**
   * The 36 voicefun fields fill 2131231917 to 2131231952. prompt_init_failed is the lowest and
   * call_title the highest. sendmsg_title sits one below call_title at 1951.
   */
  public static final int voicefun_call_title = 2131231952;
  public static final int voicefun_info_dial = 2131231933;
  public static final int voicefun_prompt_calling = 2131231932;
  public static final int voicefun_prompt_cannot_find_contact = 2131231929;
  public static final int voicefun_prompt_cannot_listen = 2131231922;
  public static final int voicefun_prompt_choose_contact = 2131231928;
  public static final int voicefun_prompt_contact_no_number = 2131231930;
  public static final int voicefun_prompt_handling = 2131231931;
  public static final int voicefun_prompt_init_failed = 2131231917;
  public static final int voicefun_prompt_input_content = 2131231927;
  /**
   * The prompt values run init_failed 1917, speak_prepare 1918, speaking 1919, no_speech 1920,
   * no_speech_comin 1921, cannot_listen 1922, teach_des 1923, network_abnormal 1924, recognizing
   * 1925, send_over 1926, input_content 1927, choose_contact 1928, cannot_find_contact 1929,
   * contact_no_number 1930, handling 1931, calling 1932.
   */
  public static final int voicefun_prompt_network_abnormal = 2131231924;
  public static final int voicefun_prompt_no_speech = 2131231920;
  public static final int voicefun_prompt_no_speech_comin = 2131231921;
  public static final int voicefun_prompt_recognizing = 2131231925;
  public static final int voicefun_prompt_send_over = 2131231926;
  public static final int voicefun_prompt_speak_prepare = 2131231918;
  public static final int voicefun_prompt_speaking = 2131231919;
  public static final int voicefun_prompt_teach_des = 2131231923;
  public static final int voicefun_sendmsg_title = 2131231951;
  public static final int voicefun_text_back = 2131231941;
  public static final int voicefun_text_backwards_cancel = 2131231946;
  public static final int voicefun_text_call = 2131231939;
  public static final int voicefun_text_call_backwards_cancel = 2131231947;
  public static final int voicefun_text_cancel = 2131231937;
  public static final int voicefun_text_comefrom = 2131231950;
  /**
   * The text_ values run go_dial 1934, speak_again 1935, speak_over 1936, cancel 1937, send 1938,
   * call 1939, sending 1940, back 1941, original 1942, send_successed 1943, send_failed 1944,
   * send_waiting 1945, backwards_cancel 1946, call_backwards_cancel 1947, sending_cancel 1948,
   * send_over 1949, comefrom 1950.
   */
  public static final int voicefun_text_go_dial = 2131231934;
  public static final int voicefun_text_original = 2131231942;
  public static final int voicefun_text_send = 2131231938;
  public static final int voicefun_text_send_failed = 2131231944;
  public static final int voicefun_text_send_over = 2131231949;
  public static final int voicefun_text_send_successed = 2131231943;
  public static final int voicefun_text_send_waiting = 2131231945;
  public static final int voicefun_text_sending = 2131231940;
  public static final int voicefun_text_sending_cancel = 2131231948;
  public static final int voicefun_text_speak_again = 2131231935;
  public static final int voicefun_text_speak_over = 2131231936;
  /**
   * The 23 weather fields fill 2131231503 to 2131231525. click_hand is the lowest and
   * information_auto_locate_agin the highest. wallpaper_loading lies just below, at 1502.
   */
  public static final int weather_city_name_selete = 2131231508;
  public static final int weather_cityname_hiden_leftdrawale = 2131231514;
  public static final int weather_click_city = 2131231505;
  public static final int weather_click_hand = 2131231503;
  public static final int weather_click_time_setting = 2131231506;
  public static final int weather_click_weatherinfo = 2131231504;
  public static final int weather_date_format = 2131231509;
  public static final int weather_date_format_hiden_year = 2131231510;
  public static final int weather_date_hiden_year = 2131231512;
  public static final int weather_fetch_weather_error = 2131231511;
  public static final int weather_icon_root_click_refresh = 2131231515;
  /**
   * The weather_information entries run add_city 1519, city_manager 1520, city_selector 1521,
   * open_auto_locate 1522, positioning 1523, auto_locate_failed 1524, auto_locate_agin 1525. They
   * come right after weather_tomorrow at 1518.
   */
  public static final int weather_information_add_city = 2131231519;
  public static final int weather_information_auto_locate_agin = 2131231525;
  public static final int weather_information_auto_locate_failed = 2131231524;
  public static final int weather_information_city_manager = 2131231520;
  public static final int weather_information_city_selector = 2131231521;
  public static final int weather_information_open_auto_locate = 2131231522;
  public static final int weather_information_positioning = 2131231523;
  public static final int weather_longest_cityname = 2131231517;
  public static final int weather_refresh_icon_disclick = 2131231516;
  public static final int weather_selete_city = 2131231507;
  public static final int weather_single_temperature = 2131231513;
  public static final int weather_tomorrow = 2131231518;
  /**
   * The wgsearch_gao_majin entries run sym_mode_caption 2090, hw_setup_title 2091, share_title
   * 2092, share_prompt_no_content 2093. So sym_mode_caption, listed last, has the lowest value.
   */
  public static final int wgsearch_gao_majin_hw_setup_title = 2131232091;
  public static final int wgsearch_gao_majin_share_prompt_no_content = 2131232093;
  public static final int wgsearch_gao_majin_share_title = 2131232092;
  public static final int wgsearch_gao_majin_sym_mode_caption = 2131232090;
  /**
   * The winguo_theme fields fill 2131232094 to 2131232103, the top of the table. The values run
   * clock_pivoty 2094, clock_height_percent 2095, clock_horizontal_gravity 2096,
   * date_horizontal_gravity 2097, lock_pivoty 2098, is_week_hide 2099, week_pivoty 2100, type
   * 2101, square_icon_xfermode 2102, normal_icon_xfermode 2103.
   */
  public static final int winguo_theme_clock_height_percent = 2131232095;
  public static final int winguo_theme_clock_horizontal_gravity = 2131232096;
  public static final int winguo_theme_clock_pivoty = 2131232094;
  public static final int winguo_theme_date_horizontal_gravity = 2131232097;
  public static final int winguo_theme_is_week_hide = 2131232099;
  public static final int winguo_theme_lock_pivoty = 2131232098;
  /**
   * normal_icon_xfermode is 2131232103, the largest value in the table. It is still 16251544 below
   * Integer.MAX_VALUE, so every id here is a positive int.
   */
  public static final int winguo_theme_normal_icon_xfermode = 2131232103;
  public static final int winguo_theme_square_icon_xfermode = 2131232102;
  public static final int winguo_theme_type = 2131232101;
  public static final int winguo_theme_week_pivoty = 2131232100;
}
