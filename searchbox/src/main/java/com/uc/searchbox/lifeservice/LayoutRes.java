/*
 * Holds layout resource identifiers as named int constants, so other code can refer to a layout by
 * name instead of by a raw hexadecimal number. The class has no methods and no mutable state. Each
 * field is a public static final int set from a literal, which makes it a compile-time constant
 * that javac copies into every class that reads it. A changed value therefore reaches callers only
 * once they are recompiled. Every value here shares the upper half 0x7f03, which is what separates
 * these numbers from the 0x7f08 values in StyleRes.
 */
package com.uc.searchbox.lifeservice;

// 资源索引类

public final class LayoutRes {
    /**
     * As a signed int, 0x7f030003 is 0x7f*16777216 + 0x03*65536 + 3 = 2130903043. It is positive
     * because the top byte 0x7f is below 0x80, and the same holds for every value in this class.
     */
    public static final int activity_photoselector = 0x7f030003;
    /**
     * Declaration order does not follow numeric order: 0x7f030003 is followed here by 0x7f030106,
     * whose low half 0x0106 is 262. Position in this list says nothing about a value, and nothing
     * rejects two fields with the same value, so a pasted duplicate would still compile.
     */
    public static final int photo_orange_button = 0x7f030106;
    public static final int activity_photopreview = 0x7f030002;
    public static final int suggest_layout = 0x7f030132;
    public static final int pay_dialog_layout = 0x7f030105;
    public static final int search_service_layout = 0x7f030113;
    public static final int search_service_clear_history = 0x7f030111;
    public static final int my_order_layout = 0x7f0300f0;
    public static final int comment_send_layout = 0x7f030062;
    public static final int address_list_item = 0x7f03000a;
    public static final int camera_base_fragment = 0x7f03002e;
    /**
     * 0x7f030001 is the lowest value in the class and 0x7f03015b at the end is the highest, so the
     * low halves span 1 to 347.
     */
    public static final int activity_photo_croper = 0x7f030001;
    /**
     * Send and receive variants sit one apart even when declared far from each other: audio
     * receive is 0x7f030046 and audio send is 0x7f030047, and the image pair is 0x44 and 0x45.
     */
    public static final int chat_item_order_audio_send = 0x7f030047;
    public static final int chat_item_order_send = 0x7f03004b;
    public static final int fragment_image_browser = 0x7f030089;
    public static final int login_dialog_layout = 0x7f0300d9;
    public static final int item_post_service_pic = 0x7f0300bd;
    public static final int chat_item_order_audio_receive = 0x7f030046;
    public static final int comment_header_layout = 0x7f030061;
    /**
     * The session entries form the consecutive run 0x7f030120 to 0x7f030124 (container, im_item,
     * list, list_header, system_item), although they are scattered through this block.
     */
    public static final int session_container = 0x7f030120;
    public static final int session_im_item = 0x7f030121;
    public static final int activity_search_services__list = 0x7f030004;
    public static final int chat_services = 0x7f030058;
    public static final int chat_system_manager = 0x7f030059;
    public static final int fragment_craftsman = 0x7f030088;
    public static final int order_list_activity = 0x7f0300fd;
    public static final int include_optionspicker = 0x7f0300a7;
    public static final int hot_service_item = 0x7f0300a0;
    public static final int chat_item_image_receive = 0x7f030044;
    /**
     * The system_chat values run 0x7f030133 to 0x7f030138, counting system_chat_layout and
     * system_chat_list declared further down.
     */
    public static final int system_chat_item_open_service_receive = 0x7f030135;
    public static final int chat_list = 0x7f030054;
    public static final int chat_item_order_for_small_number_send = 0x7f030049;
    public static final int address_list_layout = 0x7f03000b;
    public static final int layout_photoitem = 0x7f0300d3;
    public static final int search_title_bar = 0x7f030118;
    public static final int system_chat_item_open_order_receive = 0x7f030134;
    public static final int guide_lifeservice_certification = 0x7f03009a;
    public static final int chat_layout = 0x7f030053;
    public static final int reply_comment_panel = 0x7f03010c;
    public static final int item_catalog = 0x7f0300ae;
    public static final int guide_lifeservice_makeappointment = 0x7f03009b;
    public static final int chat_user_provide_service_item = 0x7f03005d;
    public static final int fragment_search_service = 0x7f030091;
    public static final int order_send_layout = 0x7f030100;
    public static final int chat_provide_services = 0x7f030056;
    public static final int order_send_service_list_item = 0x7f030103;
    public static final int img_browser_item_layout = 0x7f0300a6;
    public static final int fragment_my_service_list = 0x7f03008b;
    public static final int item_comment = 0x7f0300b0;
    public static final int share_layout = 0x7f030128;
    public static final int emojicon_grid = 0x7f030081;
    public static final int smssend = 0x7f030129;
    public static final int chat_item_reserve_receive = 0x7f03004e;
    public static final int fragment_service_detail_header = 0x7f030093;
    public static final int order_send_filter = 0x7f0300ff;
    public static final int session_system_item = 0x7f030124;
    public static final int chat_user_provide_service_header = 0x7f03005c;
    public static final int chat_item_pay_send = 0x7f03004d;
    public static final int chat_im_manager = 0x7f030041;
    public static final int layout_no_servicelist = 0x7f0300d2;
    public static final int item_service_scroll = 0x7f0300c4;
    public static final int item_taobao = 0x7f0300c8;
    public static final int fragment_activity = 0x7f030087;
    public static final int chat_item_order_for_small_number_receive = 0x7f030048;
    public static final int fragment_service_detail = 0x7f030092;
    public static final int item_recommend_app = 0x7f0300bf;
    public static final int fragment_post_service = 0x7f030090;
    public static final int chat_service_provider_service = 0x7f030057;
    public static final int service_exposure_content = 0x7f03011e;
    public static final int emojicon_item = 0x7f030082;
    public static final int system_chat_item_text_receive = 0x7f030136;
    public static final int item_outside_service = 0x7f0300bc;
    public static final int item_recommend_movie = 0x7f0300c0;
    public static final int fragment_service_subscribe = 0x7f030095;
    public static final int item_tag_line_header = 0x7f0300c7;
    public static final int chat_item_audio_receive = 0x7f030042;
    public static final int search_service_item_layout = 0x7f030112;
    public static final int chat_transmitter = 0x7f03005a;
    public static final int item_service_visitor = 0x7f0300c5;
    public static final int session_list = 0x7f030122;
    public static final int item_recommend_service = 0x7f0300c1;
    public static final int chat_item_text_sysmsg = 0x7f030052;
    public static final int item_service = 0x7f0300c3;
    public static final int voice_msg_window = 0x7f030152;
    public static final int layout_album = 0x7f0300d1;
    public static final int discount_layout = 0x7f030078;
    public static final int item_taobao_title = 0x7f0300c9;
    public static final int item_tag_line = 0x7f0300c6;
    public static final int chat_item_reserve_send = 0x7f03004f;
    public static final int user_bind_phone_layout = 0x7f030144;
    public static final int fragment_neighborhood = 0x7f03008c;
    public static final int item_local_lifeservice = 0x7f0300b5;
    public static final int item_banner_pager = 0x7f0300ad;
    public static final int fragment_limit_price = 0x7f03008a;
    public static final int service_more_menu_layout = 0x7f03011f;
    public static final int session_list_header = 0x7f030123;
    public static final int no_service_layout = 0x7f0300f7;
    public static final int chat_item_text_send = 0x7f030051;
    public static final int include_timepicker = 0x7f0300a8;
    public static final int user_edit_layout = 0x7f030146;
    public static final int order_send_service_list_footer = 0x7f030102;
    public static final int chat_item_pay_receive = 0x7f03004c;
    public static final int order_send_voice_service_list_item = 0x7f030104;
    public static final int chat_item_audio_send = 0x7f030043;
    public static final int uik_filter_tab = 0x7f030140;
    public static final int item_my_service = 0x7f0300b6;
    public static final int item_order_speech = 0x7f0300bb;
    public static final int item_order_footer = 0x7f0300b8;
    public static final int activity_service_list = 0x7f030005;
    public static final int system_chat_list = 0x7f030138;
    public static final int guide_lifeservice_myservices = 0x7f03009c;
    public static final int chat_item_order_receive = 0x7f03004a;
    public static final int activity_user_avatar = 0x7f030008;
    public static final int item_order_header = 0x7f0300b9;
    public static final int user_rebind_phone_layout = 0x7f030148;
    public static final int item_four_column = 0x7f0300b2;
    public static final int alipay_dialog_layout = 0x7f030014;
    public static final int chat_item_image_send = 0x7f030045;
    public static final int chat_message_tools_box = 0x7f030055;
    public static final int user_service_header_layout = 0x7f03014a;
    public static final int system_chat_item_login_receive = 0x7f030133;
    public static final int chat_transmitter_sub_services = 0x7f03005b;
    public static final int user_collect_services = 0x7f030145;

    //toast
    public static final int common_toast = 0x7f03006d;
    //progress dialog
    public static final int common_progress_dialog = 0x7f03006b;

    // time picker
    public static final int pw_time = 0x7f03010a;
    /**
     * pw_options 0x109, pw_time 0x10a and region 0x10b are three consecutive values, so this group
     * is one contiguous run despite its order here.
     */
    public static final int region = 0x7f03010b;
    public static final int pw_options = 0x7f030109;

    /**
     * The common_ entries cluster between 0x7f030063 (common_border_horizontal) and 0x7f03006d
     * (common_toast). expandable_listview 0x68 and listview 0x69 are adjacent.
     */
    public static final int common_expandable_listview = 0x7f030068;
    // dialog
    public static final int common_dialog = 0x7f030064;
    public static final int common_listview = 0x7f030069;
    public static final int view_common_empty = 0x7f03014f;
    public static final int common_divider_horizontal = 0x7f030066;
    public static final int common_border_horizontal = 0x7f030063;

    /**
     * ap_abs_table_layout 0x017 and ap_checkcode_sender_horizontal_view 0x018 are adjacent numbers
     * although declared in separate groups.
     */
    public static final int ap_abs_table_layout = 0x7f030017;

    /**
     * The au_ values fill 0x7f03001a to 0x7f03001e: inputbox 0x1b, pwdinputbox 0x1c,
     * pwdpicinputbox 0x1d, title_bar 0x1e, with au_checkcode_geter_layout 0x1a declared lower in
     * the class.
     */
    public static final int au_inputbox = 0x7f03001b;
    public static final int au_pwdinputbox = 0x7f03001c;
    public static final int au_pwdpicinputbox = 0x7f03001d;

    /**
     * 0x7f030011 to 0x7f030016 form one unbroken run. Its members 0x14, 0x15 and 0x16 are declared
     * elsewhere in the class.
     */
    public static final int ali_user_register = 0x7f030011;
    public static final int ali_user_register_region = 0x7f030012;
    public static final int alipay_account_bind = 0x7f030013;
    public static final int ap_checkcode_sender_horizontal_view = 0x7f030018;

    public static final int au_title_bar = 0x7f03001e;
    /**
     * 登录相关
     */
    public static final int user_login_fragment = 0x7f030147;
    /**
     * user_login_fragment 0x147 in this group falls between user_edit_layout 0x146 and
     * user_rebind_phone_layout 0x148, which are declared in the first block.
     */
    public static final int fragment_user_layout = 0x7f030096;
    public static final int tab_flow_indicator = 0x7f030139;
    public static final int tab_title_flow_indicator = 0x7f03013b;
    /**
     * 0x149 sits directly before user_service_header_layout 0x14a, matching name order because '_'
     * sorts before 'e'.
     */
    public static final int user_service_head_zoom = 0x7f030149;

    /**
     * From here to the end of the class, values strictly ascend, from 0x7f03000f to 0x7f03015b, so
     * an entry in this block can be found by scanning in numeric order.
     */
    public static final int alert_set_nickname = 0x7f03000f;
    public static final int alertview = 0x7f030010;
    public static final int alipayuser_login_fragment = 0x7f030015;
    public static final int aliuser_webview = 0x7f030016;
    public static final int app_titlebar = 0x7f030019;
    public static final int au_checkcode_geter_layout = 0x7f03001a;
    public static final int autocompletetextview = 0x7f03001f;
    public static final int camera_control_base_layout = 0x7f03002f;
    public static final int camera_control_bottom_layout = 0x7f030030;
    public static final int camera_edit_image_base_fragment = 0x7f030033;
    /**
     * Pairs with chat_item_text_send 0x7f030051, one above this value.
     */
    public static final int chat_item_text_receive = 0x7f030050;
    public static final int chatting_item_split_view = 0x7f03005e;
    public static final int chatting_item_to_status = 0x7f03005f;
    public static final int checkbox_with_link_text = 0x7f030060;
    public static final int common_dialog_btn = 0x7f030065;
    public static final int contact_list_head = 0x7f03006e;
    public static final int cube_ptr_classic_default_header = 0x7f030071;
    public static final int cube_ptr_simple_loading = 0x7f030072;
    public static final int cube_views_load_more_default_footer = 0x7f030073;
    public static final int dialog_edit = 0x7f030075;
    public static final int dialog_single_select_layout = 0x7f030076;
    public static final int divider_service_detail = 0x7f030079;
    public static final int emojicons = 0x7f030083;
    public static final int frag_web_view = 0x7f030086;
    public static final int fragment_order_detail = 0x7f03008d;
    public static final int fragment_order_list = 0x7f03008e;
    public static final int fragment_order_schedule_item = 0x7f03008f;
    public static final int fragment_service_list = 0x7f030094;
    public static final int htmlwapactivity = 0x7f0300a2;
    public static final int im_activity_main = 0x7f0300a5;
    public static final int item_audio_play = 0x7f0300ab;
    public static final int item_banner_image = 0x7f0300ac;
    public static final int item_channel_view = 0x7f0300af;
    public static final int item_load_more = 0x7f0300b4;
    public static final int item_order_normal = 0x7f0300ba;
    public static final int item_publish_service = 0x7f0300be;
    /**
     * The five item_user_ cells take the consecutive values 0x0ca to 0x0ce.
     */
    public static final int item_user_left_profile_cell = 0x7f0300ca;
    public static final int item_user_left_profile_cell_no_divider = 0x7f0300cb;
    public static final int item_user_profile_cell = 0x7f0300cc;
    public static final int item_user_profile_cell_header = 0x7f0300cd;
    public static final int item_user_profile_cell_header_temp = 0x7f0300ce;
    public static final int letter_popupwindow = 0x7f0300d4;
    public static final int list_item_icon_text = 0x7f0300d5;
    /**
     * 0x0d6 is followed by 0x0d8, so the numbers are not contiguous and cannot be used to count or
     * loop over layouts.
     */
    public static final int list_item_night_icon_text = 0x7f0300d6;
    public static final int list_item_text = 0x7f0300d8;
    public static final int main_titlebar = 0x7f0300e7;
    public static final int message_box_text_message = 0x7f0300e9;
    public static final int notification_two_line_text = 0x7f0300f9;
    public static final int order_send_content = 0x7f0300fe;
    public static final int order_send_service_list = 0x7f030101;
    public static final int progress_dialog = 0x7f030108;
    public static final int search_service_box = 0x7f030110;
    public static final int security_recent_filter_item = 0x7f03011d;
    public static final int set_pay_password = 0x7f030125;
    public static final int share_item_layout = 0x7f030127;
    public static final int sso_login_confirm = 0x7f03012c;
    public static final int status_bar_ongoing_event_progress_bar = 0x7f030131;
    public static final int system_chat_layout = 0x7f030137;
    public static final int tab_fragment_activity = 0x7f03013a;
    public static final int taobao_account_bind = 0x7f03013c;
    public static final int taobaouser_login_fragment = 0x7f03013d;
    public static final int temp_contacts_list = 0x7f03013e;
    public static final int transient_notification = 0x7f03013f;
    /**
     * The uik_ entries take 0x141 to 0x143, directly after uik_filter_tab 0x140 declared in the
     * first block.
     */
    public static final int uik_listitem_filter_child = 0x7f030141;
    public static final int uik_listitem_filter_group = 0x7f030142;
    public static final int uik_listitem_filter_group_with_icon = 0x7f030143;
    public static final int user_service_titlebar_right = 0x7f03014b;
    public static final int view_common_item_list = 0x7f030150;
    public static final int view_more_categroies = 0x7f030151;
    public static final int web_error_layout = 0x7f030158;
    public static final int weibo_editor_layout = 0x7f030159;
    /**
     * 0x7f03015b is the highest value in the class; its low half is 347.
     */
    public static final int wukong_tips_layout = 0x7f03015b;

}
