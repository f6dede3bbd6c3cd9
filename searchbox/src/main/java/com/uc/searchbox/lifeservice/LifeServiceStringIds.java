/*
 * Defines a final holder class whose only members are 616 public static final int constants, one
 * per name, each set from an integer literal. No method reads or changes them. Callers refer to a
 * constant by its exact, case-sensitive name and get back the literal shown. Because each field is
 * a compile-time constant, javac copies its value into every class that uses it, so the numbers
 * here and in already-compiled users must move together. Declaration order matches ascending
 * value: each value is larger than the one before, so no two names share a number, though the
 * sequence has many gaps.
 */
package com.uc.searchbox.lifeservice;

/**
 * The class is final, so it cannot be subclassed, but it declares no constructor, so Java supplies
 * a public no-argument one; an instance would carry no state, since every field is static. Each
 * field is a constant variable: reading one compiles to the literal itself, not a field lookup.
 * Editing a value here therefore has no effect on a class that was compiled against the old value
 * until that class is recompiled too. These constants are also legal as switch case labels, and
 * because all values differ, any set of them can share one switch without a duplicate-label
 * compile error.
 */
public final class LifeServiceStringIds {
    /**
     * accept_order holds the smallest value in the table, 2131558402, which is the lower end of
     * the range the whole class spans. Every later field is strictly greater than the field above
     * it. Code that checks whether an int came from this table cannot rely on that range alone,
     * because the gaps inside it belong to no name here.
     */
    public static final int accept_order = 2131558402;
    public static final int accountFlag = 2131558403;
    public static final int account_label_alipay = 2131558404;
    public static final int account_label_taobao = 2131558405;
    /**
     * The numbering jumps here: account_label_taobao is 2131558405 and added_queue is 2131558415,
     * so the nine values from 2131558406 through 2131558414 match no field. Jumps like this recur
     * throughout the table. The code gives no rule for them, so do not fill a gap assuming the
     * number is free for some particular purpose.
     */
    public static final int added_queue = 2131558415;
    public static final int address_search = 2131558416;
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
    public static final int alipay_bind_label = 2131558443;
    public static final int alipay_dialog_title = 2131558444;
    public static final int alipay_know = 2131558445;
    public static final int alipay_msg = 2131558446;
    public static final int alipay_protocol = 2131558447;
    public static final int alipay_verified = 2131558448;
    public static final int alipayuserloginTitle = 2131558449;
    public static final int aliusersdk_close = 2131558450;
    public static final int aliusersdk_help = 2131558451;
    public static final int aliusersdk_help_center = 2131558452;
    public static final int aliusersdk_taobaouserloginTitle = 2131558453;
    public static final int aliusersdk_title_back = 2131558454;
    public static final int all_photos = 2131558455;
    public static final int amount_hint = 2131558456;
    public static final int amount_label = 2131558457;
    /**
     * appName (2131558459) and app_name (2131558461, next line) are separate constants with
     * different values, and 2131558460 between them is unused. Swapping one name for the other
     * changes the number a caller receives. Names follow plain character-code order, where an
     * uppercase letter sorts before an underscore, which is why appName comes first.
     */
    public static final int appName = 2131558459;
    public static final int app_name = 2131558461;
    public static final int apply_verification = 2131558463;
    public static final int appointment_failed = 2131558464;
    public static final int assrl_search = 2131558465;
    public static final int audio_duration = 2131558466;
    public static final int audio_msg_tip = 2131558467;
    public static final int audio_play_err = 2131558468;
    public static final int auth_cancle = 2131558469;
    public static final int auth_error_title = 2131558470;
    public static final int auth_failed = 2131558471;
    public static final int availd_text = 2131558472;
    /**
     * back is 2131558473 and the next field, beauty_card_label, is 2131558478. The four values in
     * between match no name, so code cannot step from one constant to the next by adding one.
     */
    public static final int back = 2131558473;
    public static final int beauty_card_label = 2131558478;
    public static final int bind_alipay_tip = 2131558485;
    public static final int bind_alipayaccount = 2131558486;
    public static final int bind_taobao_tip = 2131558487;
    public static final int bind_taobaoaccount = 2131558488;
    public static final int browse_number_hint = 2131558493;
    public static final int btn_download = 2131558494;
    public static final int btn_exit = 2131558495;
    public static final int button_call = 2131558496;
    public static final int button_cancel_download = 2131558497;
    public static final int button_delete_empty = 2131558498;
    /**
     * button_no (2131558499) and button_yes (2131558502) are different fields from the plain yes
     * constant further down (2131559301). Code that compares against one of them will not match
     * the others.
     */
    public static final int button_no = 2131558499;
    public static final int button_queue_for_wifi = 2131558500;
    public static final int button_start_now = 2131558501;
    public static final int button_yes = 2131558502;
    /**
     * The four calendar_ values run without gaps from 2131558504 to 2131558507, in name order:
     * afternoon, just_now, morning, yesterday. That adjacency comes only from the current
     * literals; nothing ties them together, so index-style arithmetic on this group would depend
     * on values that can change.
     */
    public static final int calendar_afternoon = 2131558504;
    public static final int calendar_just_now = 2131558505;
    public static final int calendar_morning = 2131558506;
    public static final int calendar_yesterday = 2131558507;
    public static final int call_failed = 2131558508;
    public static final int call_little_phone = 2131558509;
    public static final int camera = 2131558510;
    public static final int camera_open_error_des = 2131558534;
    public static final int camera_open_error_title = 2131558535;
    public static final int cancel = 2131558541;
    public static final int cancel_pay = 2131558542;
    public static final int cancel_record_tip = 2131558543;
    public static final int cancel_set_top = 2131558544;
    public static final int cancel_set_top_failed = 2131558545;
    public static final int capture_error = 2131558548;
    public static final int capture_picture = 2131558549;
    public static final int chat_input_button_send = 2131558593;
    public static final int chat_input_edit_hint = 2131558594;
    public static final int chat_manager = 2131558595;
    /**
     * checkBoxText (2131558596) comes before checkCodeLoading (2131558597) because B sorts before
     * C. This shows that the mixed camelCase names are ordered by their raw characters, just like
     * the underscore names.
     */
    public static final int checkBoxText = 2131558596;
    public static final int checkCodeLoading = 2131558597;
    public static final int choiceregion = 2131558599;
    public static final int clean_history_alert_title = 2131558600;
    public static final int clean_search_history = 2131558601;
    public static final int clear_all = 2131558602;
    public static final int clear_download_msg = 2131558603;
    public static final int clear_download_title = 2131558604;
    public static final int clear_history = 2131558605;
    public static final int clear_search_history = 2131558606;
    public static final int collect_data_loading_tip = 2131558613;
    public static final int collect_order = 2131558614;
    public static final int collect_service = 2131558615;
    public static final int collect_service_failed = 2131558616;
    public static final int collect_time_tip = 2131558617;
    public static final int collect_title = 2131558618;
    public static final int collected_service = 2131558619;
    /**
     * comfirm (2131558620) and comfirmBind (2131558621) must be spelled exactly as written. A
     * caller that uses a differently spelled identifier gets a compile error, not a fallback
     * value.
     */
    public static final int comfirm = 2131558620;
    public static final int comfirmBind = 2131558621;
    public static final int comment_fail = 2131558622;
    public static final int comment_success = 2131558623;
    public static final int comment_title = 2131558624;
    public static final int common_hint = 2131558625;
    public static final int common_msg_no_network_available = 2131558626;
    public static final int common_waiting = 2131558627;
    public static final int confirm_cancel = 2131558628;
    public static final int confirm_ok = 2131558629;
    public static final int confirm_phone_msg = 2131558630;
    public static final int confirm_phone_title = 2131558631;
    public static final int contact_hint = 2131558632;
    public static final int continue_download = 2131558633;
    public static final int coupon_notify_dialog_text = 2131558647;
    public static final int coupon_notify_title = 2131558650;
    public static final int craftman_post_service = 2131558657;
    public static final int craftsman = 2131558658;
    public static final int create_order = 2131558662;
    public static final int create_order_in_im = 2131558663;
    public static final int create_service_tip = 2131558664;
    /**
     * The nine cube_ptr_ fields are numbered 2131558665 through 2131558673 with no gap. The five
     * cube_views_load_more_ fields then continue at 2131558674 through 2131558678, so the two
     * prefixes form one unbroken run of fourteen values.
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
    public static final int default_location = 2131558682;
    public static final int default_region = 2131558683;
    public static final int delete_chat_records = 2131558686;
    public static final int delete_chat_records_failed = 2131558687;
    public static final int delete_conversation = 2131558688;
    public static final int delete_image_hint = 2131558689;
    public static final int delete_records_tip = 2131558690;
    public static final int delete_service = 2131558692;
    public static final int delete_service_hint = 2131558693;
    public static final int detail = 2131558695;
    public static final int discount_yuan = 2131558696;
    public static final int dologin = 2131558697;
    public static final int double_eleven_good_thing = 2131558698;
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
    public static final int edit_service = 2131558728;
    public static final int empty_no_comment = 2131558729;
    public static final int error_code = 2131558731;
    public static final int error_phone = 2131558732;
    public static final int exit_edit_hint = 2131558735;
    public static final int exit_login = 2131558736;
    public static final int feedback = 2131558737;
    public static final int feedback_contact_error = 2131558738;
    public static final int feedback_fail = 2131558739;
    public static final int feedback_hint = 2131558740;
    public static final int feedback_no_enough = 2131558741;
    public static final int feedback_submiting = 2131558742;
    public static final int feedback_success = 2131558743;
    /**
     * findPwd is 2131558745 and the next field, find_help_tip, is 2131558746; uppercase P sorts
     * before the underscore. The value 2131558744 just before this line matches no name.
     */
    public static final int findPwd = 2131558745;
    public static final int find_help_tip = 2131558746;
    public static final int find_help_types_tip = 2131558747;
    public static final int find_near_services = 2131558748;
    public static final int function_introduce = 2131558749;
    public static final int getCheckCode = 2131558753;
    public static final int hello_blank_fragment = 2131558758;
    public static final int history_label = 2131558761;
    public static final int history_switch_alert_title = 2131558762;
    public static final int hot = 2131558763;
    public static final int hot_service_label = 2131558764;
    public static final int hour_ago = 2131558766;
    public static final int humor_card_label = 2131558767;
    public static final int i_am_service_provider = 2131558768;
    /**
     * i_known (2131558769) and iknow (2131558770) are adjacent but distinct constants. The
     * underscore sorts before lowercase k, which puts i_known first even though it is the longer
     * name.
     */
    public static final int i_known = 2131558769;
    public static final int iknow = 2131558770;
    public static final int im_load_image_error = 2131558771;
    public static final int im_login_failed = 2131558772;
    public static final int image_loading = 2131558773;
    public static final int inputPwdHint = 2131558775;
    public static final int kick_logout = 2131558781;
    public static final int kick_msg = 2131558782;
    public static final int km = 2131558783;
    public static final int limitation = 2131558789;
    public static final int limitation_period = 2131558790;
    public static final int load_preview_messages_failed = 2131558791;
    public static final int loading = 2131558792;
    public static final int locate_failed = 2131558793;
    public static final int locating = 2131558794;
    public static final int login = 2131558795;
    public static final int loginPasswordFlag = 2131558796;
    /**
     * login_fail (2131558797) and login_failure (2131558798) are separate fields with different
     * values. The shorter name comes first because a name that is a prefix of another sorts ahead
     * of it.
     */
    public static final int login_fail = 2131558797;
    public static final int login_failure = 2131558798;
    public static final int login_msg = 2131558799;
    public static final int login_success = 2131558800;
    public static final int login_title = 2131558801;
    public static final int logining = 2131558802;
    /**
     * main_account_type is 2131558804 and main_api_downloading_msg is 2131558805. The next field,
     * max_img_limit_reached, jumps to 2131558807, so 2131558806 is unused.
     */
    public static final int main_account_type = 2131558804;
    public static final int main_api_downloading_msg = 2131558805;
    public static final int max_img_limit_reached = 2131558807;
    public static final int minutes_ago = 2131558812;
    public static final int mobile_checkCode = 2131558813;
    public static final int more_promotions = 2131558814;
    public static final int more_tip = 2131558815;
    public static final int my_provide_services = 2131558817;
    public static final int my_service = 2131558818;
    public static final int network_connection_issue = 2131558822;
    public static final int network_error = 2131558823;
    public static final int network_error_check_network = 2131558824;
    public static final int network_error_interupted = 2131558825;
    public static final int network_error_ssl_error = 2131558826;
    public static final int network_error_wait_retry = 2131558827;
    public static final int network_settings = 2131558828;
    public static final int new_chat_conversation_fail = 2131558829;
    public static final int new_message_notify_content = 2131558831;
    public static final int news_card_default_name = 2131558833;
    public static final int nextStep = 2131558834;
    public static final int no = 2131558836;
    public static final int no_continue = 2131558838;
    public static final int no_download = 2131558839;
    public static final int no_file = 2131558840;
    public static final int no_network = 2131558841;
    public static final int no_score = 2131558843;
    public static final int no_search_words = 2131558844;
    public static final int no_service = 2131558845;
    public static final int no_services_tip = 2131558846;
    public static final int no_wifi_hint = 2131558847;
    public static final int no_wifi_msg = 2131558848;
    public static final int not_show_search_history_alert = 2131558850;
    public static final int notification_download_complete = 2131558852;
    public static final int notification_download_failed = 2131558853;
    public static final int notification_filename_extras = 2131558854;
    public static final int notification_filename_separator = 2131558855;
    public static final int notification_need_wifi_for_size = 2131558856;
    public static final int ok = 2131558866;
    public static final int one_day_hours = 2131558867;
    public static final int one_day_once = 2131558868;
    /**
     * The twenty order_action_ fields take every value from 2131558874 to 2131558893 without a
     * break. Counting them confirms this: 2131558893 minus 2131558874 plus one equals twenty. The
     * dialog_ variants sort among them by name, not beside the actions they are named after.
     */
    public static final int order_action_cancel_order = 2131558874;
    public static final int order_action_comment = 2131558875;
    public static final int order_action_confirm_order = 2131558876;
    public static final int order_action_confirm_pay_offline = 2131558877;
    public static final int order_action_delete_order = 2131558878;
    public static final int order_action_dialog_cancel = 2131558879;
    public static final int order_action_dialog_confirm_pay_offline = 2131558880;
    public static final int order_action_dialog_delete = 2131558881;
    public static final int order_action_dialog_refuse = 2131558882;
    public static final int order_action_do_nothing = 2131558883;
    public static final int order_action_fail_common = 2131558884;
    public static final int order_action_fail_paid_offline = 2131558885;
    public static final int order_action_fail_paid_online = 2131558886;
    public static final int order_action_fail_paying = 2131558887;
    public static final int order_action_initiate_collection = 2131558888;
    public static final int order_action_initiate_payment = 2131558889;
    public static final int order_action_pay_again = 2131558890;
    public static final int order_action_pay_online = 2131558891;
    public static final int order_action_refuse_order = 2131558892;
    public static final int order_action_show_comments = 2131558893;
    public static final int order_amount_pattern = 2131558894;
    public static final int order_amount_prefix = 2131558895;
    public static final int order_bought = 2131558896;
    /**
     * The order_comment_ trio (2131558897 to 2131558899) is followed at once by the eight
     * order_detail_ fields (2131558900 to 2131558907). The whole order_ prefix therefore continues
     * with no gap from 2131558874 up to order_status_waiting_for_payment.
     */
    public static final int order_comment_both_commented = 2131558897;
    public static final int order_comment_commented = 2131558898;
    public static final int order_comment_user_commented = 2131558899;
    public static final int order_detail = 2131558900;
    public static final int order_detail_actor_buyer = 2131558901;
    public static final int order_detail_actor_seller = 2131558902;
    public static final int order_detail_order_id = 2131558903;
    public static final int order_detail_schedule = 2131558904;
    public static final int order_detail_time_pattern = 2131558905;
    public static final int order_detail_timestamp_create = 2131558906;
    public static final int order_detail_title = 2131558907;
    public static final int order_from = 2131558908;
    public static final int order_label = 2131558909;
    public static final int order_list = 2131558910;
    public static final int order_list_empty_text = 2131558911;
    public static final int order_message_service = 2131558912;
    public static final int order_message_title = 2131558913;
    public static final int order_sold = 2131558914;
    public static final int order_speech_title = 2131558915;
    /**
     * The six order_status_ fields run from 2131558916 to 2131558921 in name order.
     * order_status_unknown therefore sits in the middle at 2131558918, not at either end, so a
     * range check on the first and last values would also include it.
     */
    public static final int order_status_order_closed = 2131558916;
    public static final int order_status_order_success = 2131558917;
    public static final int order_status_unknown = 2131558918;
    public static final int order_status_waiting_for_confirmation = 2131558919;
    public static final int order_status_waiting_for_confirmation_of_buyer = 2131558920;
    public static final int order_status_waiting_for_payment = 2131558921;
    public static final int page_can_not_open = 2131558922;
    public static final int pay_exist_order = 2131558923;
    public static final int pay_label = 2131558924;
    public static final int pay_msg_title = 2131558925;
    public static final int pay_order = 2131558926;
    public static final int pay_password_tip = 2131558927;
    public static final int pay_tip = 2131558928;
    public static final int pay_title = 2131558929;
    public static final int people = 2131558930;
    /**
     * The five permdesc_ fields (2131558931 to 2131558935) and the five permlab_ fields
     * (2131558949 to 2131558953) share suffixes in the same order, and each permlab_ value is its
     * permdesc_ partner plus 18. For example, 2131558931 plus 18 gives 2131558949. This offset is
     * a result of the current literals, not a rule the code enforces.
     */
    public static final int permdesc_accessAllDownloads = 2131558931;
    public static final int permdesc_downloadCacheNonPurgeable = 2131558932;
    public static final int permdesc_downloadCompletedIntent = 2131558933;
    public static final int permdesc_downloadManager = 2131558934;
    public static final int permdesc_downloadManagerAdvanced = 2131558935;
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
    /**
     * permlab_accessAllDownloads is 2131558949, and the field above it ends at 2131558947, so
     * 2131558948 is one of the unused values inside the range.
     */
    public static final int permlab_accessAllDownloads = 2131558949;
    public static final int permlab_downloadCacheNonPurgeable = 2131558950;
    public static final int permlab_downloadCompletedIntent = 2131558951;
    public static final int permlab_downloadManager = 2131558952;
    public static final int permlab_downloadManagerAdvanced = 2131558953;
    public static final int phoneNumber = 2131558954;
    public static final int phone_wrong = 2131558955;
    public static final int photo_coper_title = 2131558956;
    public static final int photo_head_image_title = 2131558957;
    public static final int photo_picker_title = 2131558958;
    public static final int photo_unit = 2131558959;
    public static final int pick_picture = 2131558960;
    /**
     * The eight pickerview_ fields fill 2131558961 to 2131558968. Because they are in name order,
     * pickerview_seconds (2131558966) sorts between pickerview_month and pickerview_submit, not in
     * unit order.
     */
    public static final int pickerview_cancel = 2131558961;
    public static final int pickerview_day = 2131558962;
    public static final int pickerview_hours = 2131558963;
    public static final int pickerview_minutes = 2131558964;
    public static final int pickerview_month = 2131558965;
    public static final int pickerview_seconds = 2131558966;
    public static final int pickerview_submit = 2131558967;
    public static final int pickerview_year = 2131558968;
    public static final int picture = 2131558969;
    public static final int possible_reason = 2131558970;
    public static final int post = 2131558971;
    public static final int post_service = 2131558972;
    public static final int post_service_success_hint = 2131558973;
    public static final int pref_about = 2131558974;
    public static final int pref_item1 = 2131558975;
    public static final int pref_item2 = 2131558976;
    public static final int pref_value1_alipay = 2131558977;
    public static final int pref_value1_taobao = 2131558978;
    public static final int pref_value2_alipay = 2131558979;
    public static final int pref_value2_taobao = 2131558980;
    public static final int pref_version = 2131558981;
    public static final int preview = 2131558982;
    public static final int protocol = 2131558984;
    public static final int provide_services_num = 2131558985;
    public static final int qq_friend_share_name = 2131558986;
    public static final int qq_qzone_share_name = 2131558987;
    public static final int re_location_tip = 2131558988;
    public static final int receive_order_num = 2131558989;
    public static final int recent_collectors = 2131558990;
    public static final int recent_visitors = 2131558991;
    public static final int recommend_label = 2131558992;
    public static final int reconnect_im_tip = 2131558993;
    public static final int refresh_retry = 2131558995;
    public static final int region = 2131558996;
    public static final int registNew = 2131558997;
    public static final int reply_comment = 2131558998;
    public static final int reply_comment_hint = 2131558999;
    public static final int reregister = 2131559000;
    public static final int resendCheckCode = 2131559001;
    public static final int reserve_msg_title = 2131559002;
    public static final int restore_connetced_with_im = 2131559003;
    public static final int retry = 2131559004;
    public static final int rightCheckCode = 2131559005;
    public static final int score = 2131559011;
    public static final int score_hint = 2131559012;
    public static final int search = 2131559013;
    public static final int search_core_downloading_msg = 2131559015;
    public static final int search_hot_label = 2131559018;
    public static final int search_location_hint = 2131559022;
    public static final int search_resualts_empty_tip = 2131559023;
    public static final int search_service = 2131559024;
    public static final int search_service_hint = 2131559025;
    public static final int see_all_categories = 2131559027;
    public static final int select_service_time = 2131559028;
    public static final int sendCheckCode = 2131559029;
    public static final int send_again = 2131559030;
    public static final int send_comment = 2131559032;
    public static final int send_order = 2131559034;
    public static final int send_order_audio_error = 2131559035;
    public static final int send_order_content_edit_price_hint = 2131559036;
    public static final int send_order_content_edit_service_hint = 2131559037;
    public static final int send_order_content_edit_service_time_hint = 2131559038;
    /**
     * Within the send_order_content_edit_service_time_ group, values follow character order, not
     * the numeric-looking suffix. one_one is 2131559039, one_three is 2131559040 and one_two is
     * 2131559041, so one_three is smaller than one_two. Code that picks one of these by position
     * must account for that.
     */
    public static final int send_order_content_edit_service_time_one_one = 2131559039;
    public static final int send_order_content_edit_service_time_one_three = 2131559040;
    public static final int send_order_content_edit_service_time_one_two = 2131559041;
    public static final int send_order_content_edit_service_time_three = 2131559042;
    public static final int send_order_content_edit_service_time_two = 2131559043;
    public static final int send_order_content_price_info_empty_hint = 2131559044;
    public static final int send_order_content_retry_record = 2131559045;
    public static final int send_order_content_service_info_empty_hint = 2131559046;
    public static final int send_order_content_service_limit_empty_hint = 2131559047;
    public static final int send_order_content_title = 2131559048;
    public static final int send_order_content_voice = 2131559049;
    public static final int send_order_filter_softinput = 2131559050;
    public static final int send_order_filter_voice = 2131559051;
    public static final int send_order_record_left_time = 2131559052;
    public static final int send_order_record_not_userful_time = 2131559053;
    public static final int send_order_record_on_space = 2131559054;
    public static final int send_order_record_permisson_error = 2131559055;
    public static final int send_order_service_list_empty = 2131559056;
    public static final int send_order_service_list_error = 2131559057;
    public static final int send_order_service_list_loading = 2131559058;
    public static final int send_order_service_list_no_more_list_tip = 2131559059;
    public static final int send_order_service_list_title = 2131559060;
    public static final int send_order_session_empty = 2131559061;
    public static final int send_order_time_error = 2131559062;
    public static final int send_order_title_cancel = 2131559063;
    public static final int send_order_title_confirm = 2131559064;
    public static final int send_order_title_name = 2131559065;
    public static final int send_order_upload_file_is_null = 2131559066;
    /**
     * server_error_wait_retry is 2131559073, while send_order_upload_file_is_null on the line
     * above is 2131559066. The six values 2131559067 through 2131559072 match no field.
     */
    public static final int server_error_wait_retry = 2131559073;
    public static final int service_address_list_loading = 2131559075;
    public static final int service_address_no_more_list_tip = 2131559076;
    public static final int service_assess_num = 2131559077;
    public static final int service_category = 2131559078;
    public static final int service_comment_hint = 2131559079;
    public static final int service_desc_hint = 2131559080;
    public static final int service_detail = 2131559081;
    public static final int service_detail_load_more = 2131559082;
    public static final int service_exposure = 2131559083;
    public static final int service_exposure_disable_hint = 2131559084;
    public static final int service_exposure_hint = 2131559085;
    public static final int service_exposure_title = 2131559086;
    public static final int service_introduce = 2131559087;
    public static final int service_is_reported = 2131559088;
    public static final int service_label = 2131559089;
    public static final int service_limit_empty_hint = 2131559090;
    public static final int service_limit_hint = 2131559091;
    public static final int service_limit_price = 2131559092;
    public static final int service_limit_price_hint = 2131559093;
    public static final int service_limit_time_empty_hint = 2131559094;
    public static final int service_list = 2131559095;
    public static final int service_location_error = 2131559096;
    public static final int service_outside_publish = 2131559098;
    public static final int service_platform_included_info = 2131559099;
    public static final int service_platform_included_title = 2131559100;
    public static final int service_price = 2131559101;
    public static final int service_price_hint = 2131559102;
    public static final int service_pulled_shelves = 2131559103;
    public static final int service_score = 2131559104;
    public static final int service_search_address_error = 2131559105;
    public static final int service_subscribe = 2131559106;
    public static final int service_subscribe_hint = 2131559107;
    public static final int service_time = 2131559108;
    public static final int service_title_hint = 2131559109;
    public static final int service_verification_failed = 2131559110;
    public static final int service_waiting_verification = 2131559111;
    public static final int services_loading = 2131559112;
    public static final int session_list_title = 2131559113;
    public static final int set_alais_faield = 2131559114;
    public static final int set_back_name = 2131559115;
    public static final int set_chat_top = 2131559116;
    public static final int set_conversation_top = 2131559117;
    public static final int set_nickname = 2131559118;
    public static final int setting_pay_password = 2131559120;
    public static final int share_cancle = 2131559122;
    public static final int share_client_title = 2131559123;
    /**
     * share_code_0 through share_code_6 are 2131559124 through 2131559130, so with the present
     * literals share_code_n equals 2131559124 plus n; share_code_3, for example, is 2131559127.
     * share_code_default follows at 2131559131. Nothing in the class keeps that arithmetic true if
     * a literal is edited, so referencing the named fields is the form that keeps working.
     */
    public static final int share_code_0 = 2131559124;
    public static final int share_code_1 = 2131559125;
    public static final int share_code_2 = 2131559126;
    public static final int share_code_3 = 2131559127;
    public static final int share_code_4 = 2131559128;
    public static final int share_code_5 = 2131559129;
    public static final int share_code_6 = 2131559130;
    public static final int share_code_default = 2131559131;
    public static final int share_default_title = 2131559132;
    public static final int share_failed = 2131559133;
    public static final int share_link_text = 2131559134;
    public static final int share_server_title = 2131559135;
    public static final int share_service = 2131559136;
    public static final int share_success = 2131559137;
    public static final int share_title = 2131559138;
    /**
     * cyrano_customer_service sits between share_title and show_detail, out of the alphabetical
     * order used elsewhere. Its value, 2131559139, still lies between theirs (2131559138 and
     * 2131559141), so the table stays in ascending numeric order even here.
     */
    public static final int cyrano_customer_service = 2131559139;
    public static final int show_detail = 2131559141;
    public static final int sina_user = 2131559143;
    public static final int single_photo_picker_title = 2131559144;
    public static final int smsCodeInput = 2131559145;
    public static final int smsForMobileTip = 2131559146;
    public static final int some_data_msg = 2131559147;
    /**
     * sort_1 through sort_4 are the four consecutive values 2131559148 to 2131559151. As with the
     * share_code_ group, the matching suffix and offset hold only for the current literals.
     */
    public static final int sort_1 = 2131559148;
    public static final int sort_2 = 2131559149;
    public static final int sort_3 = 2131559150;
    public static final int sort_4 = 2131559151;
    /**
     * sso_version_code_key (2131559153) follows sort_4 (2131559151), leaving 2131559152 unused.
     * Although its name says key, it is an int constant like every other field in this class, not
     * a string.
     */
    public static final int sso_version_code_key = 2131559153;
    public static final int start_order = 2131559155;
    public static final int start_record_tip = 2131559156;
    public static final int stop_for_order = 2131559157;
    public static final int stop_for_order_hint = 2131559158;
    public static final int submit = 2131559159;
    public static final int subscribe_now = 2131559164;
    public static final int suggest_us = 2131559171;
    public static final int system_error = 2131559172;
    public static final int ta_has_not_services = 2131559173;
    public static final int ta_services = 2131559174;
    public static final int tao_price = 2131559175;
    public static final int tao_side = 2131559176;
    public static final int taobaoAccountHint = 2131559177;
    public static final int taobaoLogin = 2131559178;
    public static final int taobao_login_cancel = 2131559179;
    public static final int taobao_login_failed = 2131559180;
    public static final int taobao_login_text = 2131559181;
    public static final int taobao_pro = 2131559182;
    public static final int taobao_protocol = 2131559183;
    public static final int timeAfter = 2131559184;
    public static final int time_duration_error = 2131559187;
    /**
     * The six time_picker_ fields occupy 2131559192 to 2131559197 in name order: date, hour,
     * max_year, minute, mouth, year. Like the pickerview_ group, they are sorted by spelling, not
     * by time unit.
     */
    public static final int time_picker_date = 2131559192;
    public static final int time_picker_hour = 2131559193;
    public static final int time_picker_max_year = 2131559194;
    public static final int time_picker_minute = 2131559195;
    public static final int time_picker_mouth = 2131559196;
    public static final int time_picker_year = 2131559197;
    public static final int top_services = 2131559199;
    public static final int total_collector = 2131559200;
    public static final int total_comment = 2131559201;
    public static final int total_visitor = 2131559202;
    public static final int try_to_locate = 2131559203;
    public static final int uncollect_service_failed = 2131559204;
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
     * user_agent (2131559233) begins the user_ fields, which run without a gap to user_viewer_num
     * at 2131559269. That block of 37 consecutive values is the longest unbroken run in the table.
     */
    public static final int user_agent = 2131559233;
    public static final int user_anonymous_phone = 2131559234;
    public static final int user_bind_hint = 2131559235;
    public static final int user_bind_ok = 2131559236;
    public static final int user_bind_phone = 2131559237;
    public static final int user_bookmark = 2131559238;
    public static final int user_center = 2131559239;
    public static final int user_center_title_name = 2131559240;
    public static final int user_code_hint = 2131559241;
    public static final int user_collect_service = 2131559242;
    public static final int user_daily_income = 2131559243;
    public static final int user_download = 2131559244;
    public static final int user_edit_account = 2131559245;
    public static final int user_edit_bind = 2131559246;
    public static final int user_edit_exit = 2131559247;
    public static final int user_edit_headimg = 2131559248;
    public static final int user_get_code = 2131559249;
    public static final int user_income = 2131559250;
    public static final int user_input_code = 2131559251;
    public static final int user_label = 2131559252;
    public static final int user_login = 2131559253;
    public static final int user_logout_tips = 2131559254;
    public static final int user_message = 2131559255;
    public static final int user_month_income = 2131559256;
    public static final int user_monthly_income = 2131559257;
    public static final int user_no_data = 2131559258;
    public static final int user_no_income = 2131559259;
    public static final int user_no_service_tip = 2131559260;
    public static final int user_order = 2131559261;
    public static final int user_post_service = 2131559262;
    public static final int user_rebind_phone = 2131559263;
    public static final int user_sell_service = 2131559264;
    public static final int user_service = 2131559265;
    public static final int user_service_order = 2131559266;
    public static final int user_setting = 2131559267;
    public static final int user_unbind_phone = 2131559268;
    public static final int user_viewer_num = 2131559269;
    public static final int video_card_default_name = 2131559271;
    public static final int voice_tip = 2131559272;
    public static final int waiting_for_order = 2131559273;
    public static final int weather_card_label = 2131559274;
    /**
     * web_exception is 2131559290, a jump of sixteen from weather_card_label at 2131559274. The
     * values between them match no field.
     */
    public static final int web_exception = 2131559290;
    public static final int webview_back_msg = 2131559292;
    public static final int weibo_share_name = 2131559293;
    public static final int wifi_recommended_body = 2131559294;
    public static final int wifi_recommended_title = 2131559295;
    public static final int wifi_required_body = 2131559296;
    public static final int wifi_required_title = 2131559297;
    public static final int write_service_requirement = 2131559298;
    public static final int wx_friend_share_name = 2131559299;
    public static final int wx_time_line_share_name = 2131559300;
    public static final int yes = 2131559301;
    public static final int yes_continue = 2131559302;
    /**
     * yuan holds the largest value, 2131559303. That is 15924344 below Integer.MAX_VALUE
     * (2147483647), so every literal fits in a positive int. From 2131558402 to 2131559303 there
     * are 902 possible values; with 616 fields, 286 of them are unused.
     */
    public static final int yuan = 2131559303;
}
