/*
 * Defines named int constants, one for each string entry, so callers can refer to an entry by name
 * instead of by a literal number. Every field is public static final with a literal initializer,
 * which makes it a compile-time constant. The Java compiler therefore copies the number into each
 * class that uses it, and changing a value here has no effect on those classes until they are
 * recompiled. The class holds no other state and has no methods, so there is no call order to
 * follow. Values rise strictly from the top of the list to the bottom, so no two names share a
 * number.
 */
package com.uc.searchbox.resources2;

public final class StringResources
{
  /**
   * Lowest value in the class. Each later field is larger, which means a reordered or inserted
   * field must keep a distinct number. Because these are compile-time constants, any of them can
   * serve as a case label in a switch statement.
   */
  public static final int accountFlag = 2131558403;
  public static final int account_label_alipay = 2131558404;
  public static final int account_label_taobao = 2131558405;
  /**
   * The gap from account_label_taobao (2131558405) to here (2131558415) is 10. Neighbouring fields
   * are not generally consecutive, so one value cannot in general be computed from another by
   * adding an offset.
   */
  public static final int added_queue = 2131558415;
  public static final int alert_title = 2131558429;
  public static final int alimember_account = 2131558430;
  public static final int alimember_arrow = 2131558431;
  public static final int alimember_assist_account_history = 2131558432;
  public static final int alimember_assist_account_input = 2131558433;
  public static final int alimember_assist_clear = 2131558434;
  public static final int alimember_assist_password_hide = 2131558435;
  public static final int alimember_assist_password_input = 2131558436;
  public static final int alimember_assist_password_show = 2131558437;
  public static final int alimember_hidepwd = 2131558438;
  public static final int alimember_password = 2131558439;
  public static final int alimember_showpwd = 2131558440;
  public static final int alipayAccountHint = 2131558441;
  public static final int alipayLogin = 2131558442;
  public static final int alipay_protocol = 2131558447;
  public static final int alipayuserloginTitle = 2131558449;
  public static final int aliusersdk_close = 2131558450;
  public static final int aliusersdk_help = 2131558451;
  public static final int aliusersdk_help_center = 2131558452;
  public static final int aliusersdk_taobaouserloginTitle = 2131558453;
  public static final int aliusersdk_title_back = 2131558454;
  /**
   * appName (2131558459) and app_name (2131558461) differ by 2. They are separate entries, not
   * aliases, so a switch can list both as cases without a duplicate-label compile error.
   */
  public static final int appName = 2131558459;
  public static final int app_name = 2131558461;
  public static final int auth_cancle = 2131558469;
  public static final int auth_error_title = 2131558470;
  public static final int auth_failed = 2131558471;
  public static final int availd_text = 2131558472;
  public static final int back = 2131558473;
  public static final int beauty_card_label = 2131558478;
  public static final int bind_alipay_tip = 2131558485;
  public static final int bind_alipayaccount = 2131558486;
  public static final int bind_taobao_tip = 2131558487;
  public static final int bind_taobaoaccount = 2131558488;
  public static final int btn_download = 2131558494;
  public static final int btn_exit = 2131558495;
  public static final int button_cancel_download = 2131558497;
  public static final int button_queue_for_wifi = 2131558500;
  public static final int button_start_now = 2131558501;
  public static final int camera_open_error_des = 2131558534;
  public static final int camera_open_error_title = 2131558535;
  public static final int cancel = 2131558541;
  public static final int checkBoxText = 2131558596;
  public static final int checkCodeLoading = 2131558597;
  public static final int choiceregion = 2131558599;
  public static final int clean_history_alert_title = 2131558600;
  public static final int clear_all = 2131558602;
  public static final int clear_download_msg = 2131558603;
  public static final int clear_download_title = 2131558604;
  public static final int comfirm = 2131558620;
  public static final int comfirmBind = 2131558621;
  public static final int common_msg_no_network_available = 2131558626;
  public static final int common_waiting = 2131558627;
  public static final int confirm_cancel = 2131558628;
  public static final int confirm_ok = 2131558629;
  public static final int confirm_phone_msg = 2131558630;
  public static final int confirm_phone_title = 2131558631;
  public static final int continue_download = 2131558633;
  public static final int coupon_notify_dialog_text = 2131558647;
  public static final int coupon_notify_title = 2131558650;
  /**
   * The cube_ptr and cube_views fields run without gaps from 2131558665 to 2131558678, 14 values
   * for 14 names. Only within runs like this one does adding 1 give the next field.
   */
  public static final int cube_ptr_hours_ago = 2131558665;
  public static final int cube_ptr_last_update = 2131558666;
  public static final int cube_ptr_minutes_ago = 2131558667;
  public static final int cube_ptr_pull_down = 2131558668;
  public static final int cube_ptr_pull_down_to_refresh = 2131558669;
  public static final int cube_ptr_refresh_complete = 2131558670;
  public static final int cube_ptr_refreshing = 2131558671;
  public static final int cube_ptr_release_to_refresh = 2131558672;
  public static final int cube_ptr_seconds_ago = 2131558673;
  public static final int cube_views_load_more_click_to_load_more = 2131558674;
  public static final int cube_views_load_more_error = 2131558675;
  public static final int cube_views_load_more_loaded_empty = 2131558676;
  public static final int cube_views_load_more_loaded_no_more = 2131558677;
  public static final int cube_views_load_more_loading = 2131558678;
  public static final int default_account_name = 2131558680;
  public static final int default_region = 2131558683;
  public static final int dologin = 2131558697;
  public static final int double_eleven_good_thing = 2131558698;
  /**
   * download_clear through download_installed take 2131558701 to 2131558708. The next field,
   * download_no_network, is 2131558711, so two numbers are skipped before the following contiguous
   * run.
   */
  public static final int download_clear = 2131558701;
  public static final int download_complete = 2131558702;
  public static final int download_delete = 2131558703;
  public static final int download_failed = 2131558704;
  public static final int download_file_hint = 2131558705;
  public static final int download_file_option = 2131558706;
  public static final int download_file_size = 2131558707;
  public static final int download_installed = 2131558708;
  public static final int download_no_network = 2131558711;
  public static final int download_no_sdcard = 2131558712;
  public static final int download_no_space = 2131558713;
  /**
   * download_notification_downloading_one through download_waiting, plus downloading_label, run
   * from 2131558714 to 2131558727 with no gaps.
   */
  public static final int download_notification_downloading_one = 2131558714;
  public static final int download_only_wifi = 2131558715;
  public static final int download_pause_by_network = 2131558716;
  public static final int download_paused = 2131558717;
  public static final int download_percent = 2131558718;
  public static final int download_size_msg = 2131558719;
  public static final int download_start = 2131558720;
  public static final int download_success = 2131558721;
  public static final int download_uninstall = 2131558722;
  public static final int download_unknow_size = 2131558723;
  public static final int download_unknown_title = 2131558724;
  public static final int download_wait_wifi = 2131558725;
  public static final int download_waiting = 2131558726;
  public static final int downloading_label = 2131558727;
  public static final int findPwd = 2131558745;
  public static final int getCheckCode = 2131558753;
  public static final int history_switch_alert_title = 2131558762;
  public static final int hour_ago = 2131558766;
  public static final int humor_card_label = 2131558767;
  public static final int iknow = 2131558770;
  public static final int inputPwdHint = 2131558775;
  public static final int loading = 2131558792;
  public static final int login = 2131558795;
  public static final int loginPasswordFlag = 2131558796;
  public static final int main_account_type = 2131558804;
  public static final int main_api_downloading_msg = 2131558805;
  public static final int minutes_ago = 2131558812;
  public static final int mobile_checkCode = 2131558813;
  public static final int network_connection_issue = 2131558822;
  public static final int network_error = 2131558823;
  public static final int network_error_check_network = 2131558824;
  public static final int network_error_interupted = 2131558825;
  public static final int network_error_ssl_error = 2131558826;
  public static final int network_error_wait_retry = 2131558827;
  public static final int network_settings = 2131558828;
  public static final int news_card_default_name = 2131558833;
  public static final int nextStep = 2131558834;
  public static final int no = 2131558836;
  public static final int no_continue = 2131558838;
  public static final int no_download = 2131558839;
  public static final int no_file = 2131558840;
  public static final int no_wifi_hint = 2131558847;
  public static final int no_wifi_msg = 2131558848;
  public static final int notification_download_complete = 2131558852;
  public static final int notification_download_failed = 2131558853;
  public static final int notification_filename_extras = 2131558854;
  public static final int notification_filename_separator = 2131558855;
  public static final int notification_need_wifi_for_size = 2131558856;
  public static final int ok = 2131558866;
  public static final int page_can_not_open = 2131558922;
  public static final int pay_password_tip = 2131558927;
  /**
   * Each permdesc field sits exactly 18 below the permlab field with the same suffix. For example,
   * permlab_downloadManager (2131558952) minus permdesc_downloadManager (2131558934) is 18, and
   * the same difference holds for all five pairs.
   */
  public static final int permdesc_accessAllDownloads = 2131558931;
  public static final int permdesc_downloadCacheNonPurgeable = 2131558932;
  public static final int permdesc_downloadCompletedIntent = 2131558933;
  public static final int permdesc_downloadManager = 2131558934;
  public static final int permdesc_downloadManagerAdvanced = 2131558935;
  /**
   * Each permission field and its matching _desc field are adjacent numbers. For example,
   * permission_group_alipay_account is 2131558936 and its _desc is 2131558937, and the pattern
   * continues through 2131558947.
   */
  public static final int permission_group_alipay_account = 2131558936;
  public static final int permission_group_alipay_account_desc = 2131558937;
  public static final int permission_group_taobao_account = 2131558938;
  public static final int permission_group_taobao_account_desc = 2131558939;
  public static final int permission_update_alipay_account_credentials = 2131558940;
  public static final int permission_update_alipay_account_credentials_desc = 2131558941;
  public static final int permission_update_taobao_account_credentials = 2131558942;
  public static final int permission_update_taobao_account_credentials_desc = 2131558943;
  public static final int permission_use_alipay_account_credentials = 2131558944;
  public static final int permission_use_alipay_account_credentials_desc = 2131558945;
  public static final int permission_use_taobao_account_credentials = 2131558946;
  public static final int permission_use_taobao_account_credentials_desc = 2131558947;
  public static final int permlab_accessAllDownloads = 2131558949;
  public static final int permlab_downloadCacheNonPurgeable = 2131558950;
  public static final int permlab_downloadCompletedIntent = 2131558951;
  public static final int permlab_downloadManager = 2131558952;
  public static final int permlab_downloadManagerAdvanced = 2131558953;
  public static final int phoneNumber = 2131558954;
  public static final int phone_wrong = 2131558955;
  /**
   * The eight pickerview fields take 2131558961 to 2131558968 with no gaps. pickerview_cancel is
   * the lowest of them and pickerview_year the highest.
   */
  public static final int pickerview_cancel = 2131558961;
  public static final int pickerview_day = 2131558962;
  public static final int pickerview_hours = 2131558963;
  public static final int pickerview_minutes = 2131558964;
  public static final int pickerview_month = 2131558965;
  public static final int pickerview_seconds = 2131558966;
  public static final int pickerview_submit = 2131558967;
  public static final int pickerview_year = 2131558968;
  public static final int possible_reason = 2131558970;
  public static final int post = 2131558971;
  public static final int pref_about = 2131558974;
  public static final int pref_item1 = 2131558975;
  public static final int pref_item2 = 2131558976;
  public static final int pref_value1_alipay = 2131558977;
  public static final int pref_value1_taobao = 2131558978;
  public static final int pref_value2_alipay = 2131558979;
  public static final int pref_value2_taobao = 2131558980;
  public static final int pref_version = 2131558981;
  public static final int protocol = 2131558984;
  public static final int qq_friend_share_name = 2131558986;
  public static final int qq_qzone_share_name = 2131558987;
  public static final int refresh_retry = 2131558995;
  public static final int region = 2131558996;
  public static final int registNew = 2131558997;
  public static final int reregister = 2131559000;
  public static final int resendCheckCode = 2131559001;
  public static final int retry = 2131559004;
  public static final int rightCheckCode = 2131559005;
  public static final int search_core_downloading_msg = 2131559015;
  public static final int search_hot_label = 2131559018;
  public static final int sendCheckCode = 2131559029;
  public static final int server_error_wait_retry = 2131559073;
  public static final int setting_pay_password = 2131559120;
  public static final int share_cancle = 2131559122;
  /**
   * share_code_0 through share_code_6 are consecutive, so share_code_0 + n equals share_code_n for
   * n from 0 to 6. For example, 2131559124 + 3 = 2131559127, which is share_code_3.
   * share_code_default (2131559131) follows immediately after share_code_6 (2131559130).
   */
  public static final int share_code_0 = 2131559124;
  public static final int share_code_1 = 2131559125;
  public static final int share_code_2 = 2131559126;
  public static final int share_code_3 = 2131559127;
  public static final int share_code_4 = 2131559128;
  public static final int share_code_5 = 2131559129;
  public static final int share_code_6 = 2131559130;
  public static final int share_code_default = 2131559131;
  public static final int share_failed = 2131559133;
  public static final int share_link_text = 2131559134;
  public static final int share_success = 2131559137;
  public static final int share_title = 2131559138;
  public static final int sina_user = 2131559143;
  public static final int smsCodeInput = 2131559145;
  public static final int smsForMobileTip = 2131559146;
  public static final int some_data_msg = 2131559147;
  public static final int sso_version_code_key = 2131559153;
  public static final int system_error = 2131559172;
  public static final int taobaoAccountHint = 2131559177;
  public static final int taobaoLogin = 2131559178;
  public static final int taobao_pro = 2131559182;
  public static final int taobao_protocol = 2131559183;
  public static final int timeAfter = 2131559184;
  public static final int time_duration_error = 2131559187;
  /**
   * The six time_picker fields run from 2131559192 to 2131559197. time_duration_error (2131559187)
   * sits four numbers below the first of them, so it is not part of this run.
   */
  public static final int time_picker_date = 2131559192;
  public static final int time_picker_hour = 2131559193;
  public static final int time_picker_max_year = 2131559194;
  public static final int time_picker_minute = 2131559195;
  public static final int time_picker_mouth = 2131559196;
  public static final int time_picker_year = 2131559197;
  /**
   * The update fields form a 16-value run from 2131559206 to 2131559221. The next field,
   * user_agent, jumps to 2131559233.
   */
  public static final int update_description = 2131559206;
  public static final int update_dialog_cancel = 2131559207;
  public static final int update_dialog_confirm = 2131559208;
  public static final int update_dialog_exit = 2131559209;
  public static final int update_dialog_title = 2131559210;
  public static final int update_dialog_zero = 2131559211;
  public static final int update_dwonload_running = 2131559212;
  public static final int update_error_toast = 2131559213;
  public static final int update_loading = 2131559214;
  public static final int update_mobile_hint = 2131559215;
  public static final int update_msg = 2131559216;
  public static final int update_nothing = 2131559217;
  public static final int update_notification_title = 2131559218;
  public static final int update_sdcard_disable = 2131559219;
  public static final int update_sdcard_not_found = 2131559220;
  public static final int update_wifi_hint = 2131559221;
  /**
   * The gap from user_agent (2131559233) to user_no_data (2131559258) is 25, the widest step
   * between neighbours near the end of the list.
   */
  public static final int user_agent = 2131559233;
  public static final int user_no_data = 2131559258;
  public static final int user_no_income = 2131559259;
  public static final int video_card_default_name = 2131559271;
  public static final int weather_card_label = 2131559274;
  public static final int web_exception = 2131559290;
  public static final int webview_back_msg = 2131559292;
  public static final int weibo_share_name = 2131559293;
  public static final int wifi_recommended_body = 2131559294;
  public static final int wifi_recommended_title = 2131559295;
  public static final int wifi_required_body = 2131559296;
  public static final int wifi_required_title = 2131559297;
  public static final int wx_friend_share_name = 2131559299;
  public static final int wx_time_line_share_name = 2131559300;
  /**
   * Highest value in the class. 2131559302 is below Integer.MAX_VALUE (2147483647), so every field
   * fits in a positive int without overflow.
   */
  public static final int yes = 2131559301;
  public static final int yes_continue = 2131559302;
}
