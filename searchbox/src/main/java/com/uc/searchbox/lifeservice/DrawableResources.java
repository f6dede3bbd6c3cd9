/*
 * Holds a table of named int identifiers and nothing else: no methods, no state that changes, no
 * calls to order. Each field is a public static final int with a literal value, so any class that
 * reads one gets a compile-time constant. Fields are declared in name order, and values climb with
 * that order except for a few names whose values sit in a separate high run. Where names carry
 * counters, the gap between neighbouring values tells whether a counter can stand in for
 * arithmetic on the value.
 */
package com.uc.searchbox.lifeservice;

/**
 * The class is final and declares no constructor, so Java gives it a default public no-argument
 * constructor. An instance holds no fields of its own, because every member is static. Each member
 * is a compile-time constant, so javac copies its number into every class that reads it. If a
 * value here changes, each reading class must be recompiled, or it keeps the old number. The
 * constants can also serve as case labels in a switch, which only constant expressions allow.
 */
public final class DrawableResources {
    /**
     * This is the smallest value in the table, 2130837504, and the next four names take the next
     * four integers, 2130837505 to 2130837508, except the pressed variant below. Values are not
     * dense, though: numbers are skipped at many points. A loop that walks from this value upward
     * one step at a time will hit integers that no constant here holds.
     */
    public static final int actbar_btn_selector = 2130837504;
    public static final int actbar_btn_selector_disable = 2130837505;
    public static final int actbar_home_up_indicator = 2130837506;
    public static final int actionbar_bg = 2130837507;
    /**
     * The value 2130838804 breaks the rising order its neighbours keep. actionbar_bg is 2130837507
     * and actionbar_group_chat_icon is 2130837508, so they are adjacent even though this name sits
     * between them. Code must not find a pressed variant by adding one to the value of its base
     * name: 2130837507 + 1 gives actionbar_group_chat_icon.
     */
    public static final int actionbar_bg_pressed = 2130838804;
    public static final int actionbar_group_chat_icon = 2130837508;
    public static final int actionbar_selector = 2130837509;
    public static final int actionbar_setting_icon = 2130837510;
    /**
     * actionbar_setting_icon is 2130837510 and this is 2130837515, so 2130837511 to 2130837514
     * belong to no name in this table. A lookup from value back to name must handle such misses,
     * for example by returning a default instead of assuming every integer in range has an entry.
     */
    public static final int address_item_checked = 2130837515;
    /**
     * A second skip lies just before this constant: address_item_checked is 2130837515 and album
     * is 2130837524, leaving 2130837516 to 2130837523 without a name here. From here through
     * alert_right_button_pressed the values run without gaps, one per name.
     */
    public static final int album = 2130837524;
    public static final int album_item_placeholder = 2130837525;
    public static final int alert_bg = 2130837526;
    public static final int alert_bottom_button = 2130837527;
    public static final int alert_bottom_button_normal = 2130837528;
    public static final int alert_bottom_button_pressed = 2130837529;
    public static final int alert_left_button = 2130837530;
    public static final int alert_left_button_normal = 2130837531;
    public static final int alert_left_button_pressed = 2130837532;
    public static final int alert_middle_button = 2130837533;
    public static final int alert_middle_button_normal = 2130837534;
    public static final int alert_middle_button_pressed = 2130837535;
    public static final int alert_right_button = 2130837536;
    public static final int alert_right_button_normal = 2130837537;
    public static final int alert_right_button_pressed = 2130837538;
    public static final int alimember_btn_hide_password = 2130837539;
    public static final int alimember_btn_show_password = 2130837540;
    public static final int alipay_icon = 2130837541;
    /**
     * The numbered frames alipay_loading_01 to alipay_loading_34 are zero-padded to two digits, so
     * their text order matches their number order. Their values are consecutive, which makes frame
     * n equal to 2130837541 + n. For example, frame 01 is 2130837541 + 1 = 2130837542, as declared
     * here. This is unlike the cyrano_loading frames further down, where an offset does not work.
     */
    public static final int alipay_loading_01 = 2130837542;
    public static final int alipay_loading_02 = 2130837543;
    public static final int alipay_loading_03 = 2130837544;
    public static final int alipay_loading_04 = 2130837545;
    public static final int alipay_loading_05 = 2130837546;
    public static final int alipay_loading_06 = 2130837547;
    public static final int alipay_loading_07 = 2130837548;
    public static final int alipay_loading_08 = 2130837549;
    public static final int alipay_loading_09 = 2130837550;
    public static final int alipay_loading_10 = 2130837551;
    public static final int alipay_loading_11 = 2130837552;
    public static final int alipay_loading_12 = 2130837553;
    public static final int alipay_loading_13 = 2130837554;
    public static final int alipay_loading_14 = 2130837555;
    public static final int alipay_loading_15 = 2130837556;
    public static final int alipay_loading_16 = 2130837557;
    public static final int alipay_loading_17 = 2130837558;
    public static final int alipay_loading_18 = 2130837559;
    public static final int alipay_loading_19 = 2130837560;
    /**
     * A midpoint check of the rule: frame 20 gives 2130837541 + 20 = 2130837561, which matches
     * this value. A loop that builds frame ids by adding 1 to 34 to 2130837541 reaches the same
     * numbers as reading each field, as long as the frame set stays zero-padded and unbroken.
     */
    public static final int alipay_loading_20 = 2130837561;
    public static final int alipay_loading_21 = 2130837562;
    public static final int alipay_loading_22 = 2130837563;
    public static final int alipay_loading_23 = 2130837564;
    public static final int alipay_loading_24 = 2130837565;
    public static final int alipay_loading_25 = 2130837566;
    public static final int alipay_loading_26 = 2130837567;
    public static final int alipay_loading_27 = 2130837568;
    public static final int alipay_loading_28 = 2130837569;
    public static final int alipay_loading_29 = 2130837570;
    public static final int alipay_loading_30 = 2130837571;
    public static final int alipay_loading_31 = 2130837572;
    public static final int alipay_loading_32 = 2130837573;
    public static final int alipay_loading_33 = 2130837574;
    /**
     * Frame 34 is the last numbered one, at 2130837541 + 34 = 2130837575. The next value,
     * 2130837576, goes to alipay_loading_bg. A loop that runs one step past 34 would therefore
     * pick up the background entry instead of a frame, so the upper bound must be exactly 34.
     */
    public static final int alipay_loading_34 = 2130837575;
    public static final int alipay_loading_bg = 2130837576;
    /**
     * alipay_loading_bg is 2130837576 and this value is 2130837578, so 2130837577 has no name
     * here. The aliuser entries that follow run without a gap from 2130837578 to 2130837657.
     */
    public static final int aliuser_account_arrow_down = 2130837578;
    public static final int aliuser_app_titlebar_bg = 2130837579;
    public static final int aliuser_btn_bg_disable = 2130837580;
    public static final int aliuser_btn_disable_bg_darkbg = 2130837581;
    public static final int aliuser_btn_layout_bg = 2130837582;
    public static final int aliuser_btn_layout_bg_darkbg = 2130837583;
    public static final int aliuser_btn_layout_bg_darkbg_press = 2130837584;
    public static final int aliuser_btn_layout_bg_press = 2130837585;
    public static final int aliuser_btn_main_bg = 2130837586;
    public static final int aliuser_btn_main_bg_darkbg = 2130837587;
    public static final int aliuser_btn_main_bg_darkbg_press = 2130837588;
    public static final int aliuser_btn_main_bg_press = 2130837589;
    public static final int aliuser_btn_sub_bg_darkbg = 2130837590;
    public static final int aliuser_btn_sub_bg_darkbg_press = 2130837591;
    public static final int aliuser_btn_subsub_bg = 2130837592;
    public static final int aliuser_btn_subsub_bg_press = 2130837593;
    public static final int aliuser_button_line_bg_normal = 2130837594;
    public static final int aliuser_button_line_bg_press = 2130837595;
    public static final int aliuser_checkbox_disable = 2130837596;
    public static final int aliuser_checkbox_normal_new = 2130837597;
    public static final int aliuser_checkbox_press = 2130837598;
    public static final int aliuser_checkbox_style = 2130837599;
    public static final int aliuser_checkcode_btn_color = 2130837600;
    public static final int aliuser_contact_list_item_selector = 2130837601;
    public static final int aliuser_grayline = 2130837602;
    public static final int aliuser_history_user_down = 2130837603;
    /**
     * The four popup sync names end in single digits 1 to 4 and take consecutive values, so entry
     * n is 2130837603 + n. For example, entry 3 is 2130837603 + 3 = 2130837606. There is no entry
     * 0 and no entry 5: 2130837603 is aliuser_history_user_down and 2130837608 is
     * aliuser_input_bottom_dark.
     */
    public static final int aliuser_ic_popup_sync_1 = 2130837604;
    public static final int aliuser_ic_popup_sync_2 = 2130837605;
    public static final int aliuser_ic_popup_sync_3 = 2130837606;
    public static final int aliuser_ic_popup_sync_4 = 2130837607;
    public static final int aliuser_input_bottom_dark = 2130837608;
    public static final int aliuser_input_bottom_normal = 2130837609;
    public static final int aliuser_input_center_dark = 2130837610;
    public static final int aliuser_input_center_normal = 2130837611;
    public static final int aliuser_input_delete = 2130837612;
    public static final int aliuser_input_matched_btn = 2130837613;
    public static final int aliuser_input_normal = 2130837614;
    public static final int aliuser_input_normal_dark = 2130837615;
    public static final int aliuser_input_top_dark = 2130837616;
    public static final int aliuser_input_top_normal = 2130837617;
    public static final int aliuser_layout_button = 2130837618;
    public static final int aliuser_layout_button_darkbg = 2130837619;
    public static final int aliuser_main_button = 2130837620;
    public static final int aliuser_main_button_color = 2130837621;
    public static final int aliuser_main_button_darkbg = 2130837622;
    public static final int aliuser_question = 2130837623;
    public static final int aliuser_refresh_ani = 2130837624;
    public static final int aliuser_reg_button_sub = 2130837625;
    public static final int aliuser_region_background = 2130837626;
    public static final int aliuser_region_item_bg = 2130837627;
    public static final int aliuser_simple_toast_bg = 2130837628;
    public static final int aliuser_sub_btn_color = 2130837629;
    public static final int aliuser_sub_button_sub = 2130837630;
    public static final int aliuser_sub_button_sub_darkbg = 2130837631;
    public static final int aliuser_subsub_btn_color = 2130837632;
    public static final int aliuser_table_arrow = 2130837633;
    public static final int aliuser_table_bottom_press = 2130837634;
    public static final int aliuser_table_bottom_selector = 2130837635;
    public static final int aliuser_table_center_press = 2130837636;
    public static final int aliuser_table_center_selector = 2130837637;
    public static final int aliuser_table_item_bottom_normal = 2130837638;
    public static final int aliuser_table_item_bottom_normal_selector = 2130837639;
    public static final int aliuser_table_item_press = 2130837640;
    public static final int aliuser_table_item_sticky = 2130837641;
    public static final int aliuser_table_item_top_center = 2130837642;
    public static final int aliuser_table_item_top_center_selector = 2130837643;
    public static final int aliuser_table_normal = 2130837644;
    public static final int aliuser_table_normal_press = 2130837645;
    public static final int aliuser_table_normal_selector = 2130837646;
    public static final int aliuser_table_sticky_selector = 2130837647;
    public static final int aliuser_table_top_press = 2130837648;
    public static final int aliuser_table_top_selector = 2130837649;
    public static final int aliuser_title_back_bar_btn_selector = 2130837650;
    public static final int aliuser_title_back_down = 2130837651;
    public static final int aliuser_title_back_normal = 2130837652;
    public static final int aliuser_title_bar_btn_bg = 2130837653;
    public static final int aliuser_title_bar_btn_bg_press = 2130837654;
    public static final int aliuser_title_bar_btn_selector = 2130837655;
    public static final int aliuser_title_progree_bar = 2130837656;
    public static final int aliuser_title_progree_bar_bg = 2130837657;
    public static final int anim_progress_bar = 2130837658;
    public static final int anim_receive_voice_play = 2130837659;
    /**
     * The numbered names 1 to 5 hold 2130837660 to 2130837664, so entry n is 2130837659 + n. Entry
     * 4, for instance, is 2130837663. The next value, 2130837665, belongs to
     * anim_send_order_voice_record, which sorts after the digits by name. A counter that reaches 6
     * would land on that record entry, not a sixth numbered one.
     */
    public static final int anim_send_order_voice_1 = 2130837660;
    public static final int anim_send_order_voice_2 = 2130837661;
    public static final int anim_send_order_voice_3 = 2130837662;
    public static final int anim_send_order_voice_4 = 2130837663;
    public static final int anim_send_order_voice_5 = 2130837664;
    public static final int anim_send_order_voice_record = 2130837665;
    public static final int anim_send_voice_play = 2130837666;
    public static final int anim_voice_record = 2130837667;
    public static final int app_default_empty_icon = 2130837668;
    public static final int app_default_icon = 2130837669;
    public static final int app_tab_bkg = 2130837670;
    public static final int app_tab_red_point_icon = 2130837671;
    public static final int app_toolbar_bkg = 2130837672;
    /**
     * app_toolbar_bkg is 2130837672 and this is 2130837674, so the value 2130837673 has no name in
     * this table.
     */
    public static final int audio_order_audio_bg = 2130837674;
    public static final int auth_tag_bg = 2130837675;
    public static final int avatar = 2130837676;
    public static final int avatar_in_active = 2130837677;
    public static final int back_arrow = 2130837678;
    public static final int back_icon = 2130837679;
    public static final int back_layout_bg = 2130837680;
    /**
     * The values jump from back_layout_bg at 2130837680 to 2130837702 here, so 2130837681 to
     * 2130837701 hold no name in this table. The bg_ names that follow also skip single values,
     * 2130837704 and 2130837706 to 2130837707 among them.
     */
    public static final int bg_above_timepicker = 2130837702;
    public static final int bg_album_border = 2130837703;
    public static final int bg_button_publish = 2130837705;
    public static final int bg_item_pic = 2130837708;
    public static final int bg_line_timepicker = 2130837709;
    public static final int bg_myservice_list = 2130837710;
    public static final int bg_publish_normal = 2130837711;
    public static final int bg_publish_press = 2130837712;
    public static final int bg_recommend_app = 2130837713;
    public static final int bg_white_selector = 2130837715;
    /**
     * bg_white_selector is 2130837715 and this is 2130837755, which leaves the thirty-nine values
     * 2130837716 to 2130837754 without a name here. A second gap follows: browser_shadow_line_bg
     * is 2130837756 and btn_bg is 2130837768.
     */
    public static final int browser_progressbar = 2130837755;
    public static final int browser_shadow_line_bg = 2130837756;
    public static final int btn_bg = 2130837768;
    public static final int btn_camera = 2130837769;
    public static final int btn_camera_default = 2130837770;
    public static final int btn_camera_pressed = 2130837771;
    public static final int btn_keyboard = 2130837772;
    public static final int btn_next_disable = 2130837773;
    public static final int btn_next_focus = 2130837774;
    public static final int btn_next_normal = 2130837775;
    public static final int btn_play_left = 2130837776;
    public static final int btn_play_right = 2130837777;
    /**
     * This value and the next, 2130838805 and 2130838806, sit in the high run rather than among
     * their btn_ neighbours. btn_play_right is 2130837777 and btn_send_not_success is 2130837778,
     * so those two are adjacent in value although the two publish text names fall between them by
     * name.
     */
    public static final int btn_publish_normal_txt = 2130838805;
    public static final int btn_publish_press_txt = 2130838806;
    public static final int btn_send_not_success = 2130837778;
    public static final int btn_stop_left = 2130837779;
    public static final int btn_stop_right = 2130837780;
    public static final int btn_toolbox = 2130837781;
    public static final int btn_txt_color_publish = 2130837782;
    public static final int btn_voice = 2130837783;
    public static final int btn_voice_icon = 2130837784;
    public static final int btn_voice_normal = 2130837785;
    public static final int btn_voice_pressed = 2130837786;
    public static final int button_bg_common_disabled = 2130837787;
    public static final int button_bg_common_night_disabled = 2130837788;
    public static final int button_bg_gray = 2130837789;
    public static final int button_bg_gray_border = 2130837790;
    public static final int button_bg_gray_border_normal = 2130837791;
    public static final int button_bg_gray_border_pressed = 2130837792;
    public static final int button_bg_gray_normal = 2130837793;
    public static final int button_bg_gray_pressed = 2130837794;
    public static final int button_bg_green = 2130837795;
    public static final int button_bg_green_normal = 2130837796;
    public static final int button_bg_green_pressed = 2130837797;
    public static final int button_bg_orange = 2130837798;
    public static final int button_bg_orange_border_normal = 2130837799;
    public static final int button_bg_orange_border_pressed = 2130837800;
    public static final int button_bg_orange_disabled = 2130837801;
    public static final int button_bg_orange_normal = 2130837802;
    public static final int button_bg_orange_pressed = 2130837803;
    public static final int button_bg_red = 2130837804;
    public static final int button_bg_red_border_normal = 2130837805;
    public static final int button_bg_red_normal = 2130837806;
    public static final int button_bg_red_pressed = 2130837807;
    public static final int button_photo_bg_orange = 2130837808;
    /**
     * From here through camera_light_on the values run one per name, ending at 2130837820.
     * camera_take_photo then starts at 2130837824, so 2130837821 to 2130837823 belong to no name
     * here.
     */
    public static final int cameara = 2130837809;
    public static final int camera_album = 2130837810;
    public static final int camera_album_press = 2130837811;
    public static final int camera_album_selector = 2130837812;
    public static final int camera_close = 2130837813;
    public static final int camera_close_press = 2130837814;
    public static final int camera_close_selector = 2130837815;
    public static final int camera_focus_failed = 2130837816;
    public static final int camera_focus_focused = 2130837817;
    public static final int camera_focus_focusing = 2130837818;
    public static final int camera_light_off = 2130837819;
    public static final int camera_light_on = 2130837820;
    public static final int camera_take_photo = 2130837824;
    public static final int camera_take_photo_bg = 2130837825;
    public static final int camera_take_photo_bg_press = 2130837826;
    public static final int camera_take_photo_bg_selector = 2130837827;
    public static final int camera_take_photo_disable = 2130837828;
    public static final int camera_take_photo_done = 2130837829;
    public static final int camera_take_photo_enable = 2130837830;
    public static final int camera_take_photo_press = 2130837831;
    /**
     * camera_take_photo_press is 2130837831 and this is 2130837841, so 2130837832 to 2130837840
     * hold no name in this table. The chat and chatto entries that follow then run gap-free to
     * 2130837868.
     */
    public static final int category_list_item_bg = 2130837841;
    public static final int chat_arrow_left = 2130837842;
    public static final int chat_arrow_right = 2130837843;
    public static final int chat_default_bg02_small = 2130837844;
    public static final int chat_receive_bg = 2130837845;
    public static final int chat_receive_bg_normal = 2130837846;
    public static final int chat_receive_bg_pressed = 2130837847;
    public static final int chat_receive_special_bg = 2130837848;
    public static final int chat_send_bg = 2130837849;
    public static final int chat_send_bg_normal = 2130837850;
    public static final int chat_send_bg_pressed = 2130837851;
    public static final int chat_send_btn = 2130837852;
    public static final int chat_send_gray_bg = 2130837853;
    public static final int chat_send_img = 2130837854;
    /**
     * The chatfrom group and the chatto group below have the same four suffixes: none, _focused,
     * _normal, _pressed. Each group takes four consecutive values in that text order: 2130837855
     * to 2130837858 here and 2130837861 to 2130837864 for chatto, so the same suffix is always 6
     * apart between the two groups.
     */
    public static final int chatfrom_bg = 2130837855;
    public static final int chatfrom_bg_focused = 2130837856;
    public static final int chatfrom_bg_normal = 2130837857;
    public static final int chatfrom_bg_pressed = 2130837858;
    public static final int chatting_default_image = 2130837859;
    public static final int chatting_setmode_voice_btn_normal = 2130837860;
    public static final int chatto_bg = 2130837861;
    public static final int chatto_bg_focused = 2130837862;
    public static final int chatto_bg_normal = 2130837863;
    public static final int chatto_bg_pressed = 2130837864;
    public static final int checkbox_normal = 2130837865;
    public static final int checkbox_pressed = 2130837866;
    public static final int checkbox_style = 2130837867;
    public static final int checkbox_unable = 2130837868;
    public static final int close_icon = 2130837871;
    public static final int close_icon_press = 2130837872;
    public static final int close_icon_selector = 2130837873;
    public static final int code_input_bg = 2130837879;
    public static final int collect_icon = 2130837880;
    public static final int collect_white_star = 2130837881;
    public static final int collected_icon = 2130837882;
    public static final int collected_yellow_star = 2130837883;
    public static final int comment_reply_bg = 2130837884;
    public static final int comment_service_star = 2130837885;
    public static final int common_corner_editor_bg = 2130837886;
    /**
     * The value 2130838807 puts this entry in the high run. By value, common_corner_editor_bg at
     * 2130837886 and common_dialog_bg at 2130837887 are adjacent even though this name sorts
     * between them.
     */
    public static final int common_default_bg = 2130838807;
    public static final int common_dialog_bg = 2130837887;
    public static final int common_dialog_night_bg = 2130837888;
    /**
     * common_dialog_night_bg is 2130837888 and this is 2130837890, so 2130837889 has no name here.
     */
    public static final int common_editor_bg = 2130837890;
    public static final int common_edittext_bg = 2130837891;
    public static final int common_list_selector = 2130837892;
    /**
     * These three common_navigator names take 2130838808 to 2130838810 from the high run, while
     * common_list_selector at 2130837892 and contact_icon_in_collect_bar at 2130837893 on either
     * side are consecutive. Because the three names are consecutive in value among themselves, the
     * divider and alpha variants are 1 and 2 above the base.
     */
    public static final int common_navigator = 2130838808;
    public static final int common_navigator_alpha60 = 2130838809;
    public static final int common_navigator_divider = 2130838810;
    public static final int contact_icon_in_collect_bar = 2130837893;
    public static final int default_avatar = 2130837913;
    /**
     * default_divider is 2130838811, from the high run. Around it, default_avatar is 2130837913
     * and default_service_image is 2130837915. 2130837914 is left without a name, so the gap is
     * not filled by this entry.
     */
    public static final int default_divider = 2130838811;
    public static final int default_service_image = 2130837915;
    public static final int default_service_image_large = 2130837916;
    public static final int default_tg_1_bg = 2130837917;
    public static final int del_service_bg = 2130837918;
    public static final int del_service_icon = 2130837919;
    public static final int del_service_normal = 2130837920;
    public static final int del_service_pressed = 2130837921;
    public static final int dialog_bottom_btn_bg = 2130837922;
    public static final int dialog_bottom_btn_pressed = 2130837923;
    public static final int dialog_left_btn_bg = 2130837924;
    public static final int dialog_left_btn_night_bg = 2130837925;
    public static final int dialog_left_btn_night_normal = 2130837926;
    public static final int dialog_left_btn_night_pressed = 2130837927;
    public static final int dialog_left_btn_normal = 2130837928;
    public static final int dialog_left_btn_pressed = 2130837929;
    public static final int dialog_right_btn_bg = 2130837930;
    public static final int dialog_right_btn_night_bg = 2130837931;
    public static final int dialog_right_btn_night_normal = 2130837932;
    public static final int dialog_right_btn_night_pressed = 2130837933;
    public static final int dialog_right_btn_normal = 2130837934;
    public static final int dialog_right_btn_pressed = 2130837935;
    public static final int download_apk_icon = 2130837944;
    public static final int edit_clean_btn_normal = 2130837957;
    public static final int edit_clean_btn_pressed = 2130837958;
    public static final int edit_service_icon = 2130837959;
    public static final int edittext_bg_normal = 2130837960;
    public static final int edt_cursor_drawable = 2130837961;
    /**
     * emoji_0023 is 2130837962 and emoji_0030 is 2130837963, consecutive even though the suffixes
     * jump from 0023 to 0030. Values track the position of each name in sorted order, not the text
     * of its suffix, so a suffix cannot be turned into a value by arithmetic. Look each entry up
     * by its name.
     */
    public static final int emoji_0023 = 2130837962;
    public static final int emoji_0030 = 2130837963;
    public static final int emoji_0031 = 2130837964;
    public static final int emoji_0032 = 2130837965;
    public static final int emoji_0033 = 2130837966;
    public static final int emoji_0034 = 2130837967;
    public static final int emoji_0035 = 2130837968;
    public static final int emoji_0036 = 2130837969;
    public static final int emoji_0037 = 2130837970;
    public static final int emoji_0038 = 2130837971;
    public static final int emoji_0039 = 2130837972;
    /**
     * The two-part suffixes joined by an underscore sort after every single-part suffix that
     * begins with a digit and before emoji_1f600, because they share the leading 1f and then
     * differ at the next character. Their values, 2130837973 to 2130837982, sit between emoji_0039
     * at 2130837972 and emoji_1f600 at 2130837983.
     */
    public static final int emoji_1f1e8_1f1f3 = 2130837973;
    public static final int emoji_1f1e9_1f1ea = 2130837974;
    public static final int emoji_1f1ea_1f1f8 = 2130837975;
    public static final int emoji_1f1eb_1f1f7 = 2130837976;
    public static final int emoji_1f1ec_1f1e7 = 2130837977;
    public static final int emoji_1f1ee_1f1f9 = 2130837978;
    public static final int emoji_1f1ef_1f1f5 = 2130837979;
    public static final int emoji_1f1f0_1f1f7 = 2130837980;
    public static final int emoji_1f1f7_1f1fa = 2130837981;
    public static final int emoji_1f1fa_1f1f8 = 2130837982;
    /**
     * From here the suffixes grow by one through 1f607, and values grow by one with them, from
     * 2130837983 to 2130837990. That match stops at the next entry, so the pattern in this short
     * stretch does not hold across the whole emoji group.
     */
    public static final int emoji_1f600 = 2130837983;
    public static final int emoji_1f601 = 2130837984;
    public static final int emoji_1f602 = 2130837985;
    public static final int emoji_1f603 = 2130837986;
    public static final int emoji_1f604 = 2130837987;
    public static final int emoji_1f605 = 2130837988;
    public static final int emoji_1f606 = 2130837989;
    public static final int emoji_1f607 = 2130837990;
    /**
     * No name with suffix 1f608 exists here, so emoji_1f609 takes the very next value, 2130837991,
     * one above emoji_1f607 at 2130837990. A formula that uses the suffix to derive an offset from
     * 2130837983 would be one too high from this entry onward.
     */
    public static final int emoji_1f609 = 2130837991;
    public static final int emoji_1f60a = 2130837992;
    public static final int emoji_1f60b = 2130837993;
    public static final int emoji_1f60c = 2130837994;
    public static final int emoji_1f60d = 2130837995;
    public static final int emoji_1f60e = 2130837996;
    public static final int emoji_1f60f = 2130837997;
    public static final int emoji_1f610 = 2130837998;
    public static final int emoji_1f611 = 2130837999;
    public static final int emoji_1f612 = 2130838000;
    public static final int emoji_1f613 = 2130838001;
    public static final int emoji_1f614 = 2130838002;
    public static final int emoji_1f615 = 2130838003;
    public static final int emoji_1f616 = 2130838004;
    public static final int emoji_1f617 = 2130838005;
    public static final int emoji_1f618 = 2130838006;
    public static final int emoji_1f619 = 2130838007;
    public static final int emoji_1f61a = 2130838008;
    public static final int emoji_1f61b = 2130838009;
    public static final int emoji_1f61c = 2130838010;
    public static final int emoji_1f61d = 2130838011;
    public static final int emoji_1f61e = 2130838012;
    public static final int emoji_1f61f = 2130838013;
    public static final int emoji_1f620 = 2130838014;
    /**
     * No name with suffix 1f621 exists here either: emoji_1f620 is 2130838014 and emoji_1f622 is
     * 2130838015. After this second skip, an offset taken from the suffix would be two too high.
     */
    public static final int emoji_1f622 = 2130838015;
    public static final int emoji_1f623 = 2130838016;
    public static final int emoji_1f624 = 2130838017;
    public static final int emoji_1f625 = 2130838018;
    public static final int emoji_1f626 = 2130838019;
    public static final int emoji_1f627 = 2130838020;
    public static final int emoji_1f628 = 2130838021;
    public static final int emoji_1f629 = 2130838022;
    public static final int emoji_1f62a = 2130838023;
    public static final int emoji_1f62b = 2130838024;
    public static final int emoji_1f62c = 2130838025;
    public static final int emoji_1f62d = 2130838026;
    public static final int emoji_1f62e = 2130838027;
    public static final int emoji_1f62f = 2130838028;
    public static final int emoji_1f630 = 2130838029;
    public static final int emoji_1f631 = 2130838030;
    public static final int emoji_1f632 = 2130838031;
    public static final int emoji_1f633 = 2130838032;
    public static final int emoji_1f634 = 2130838033;
    public static final int emoji_1f635 = 2130838034;
    public static final int emoji_1f636 = 2130838035;
    /**
     * This is the last emoji_ entry, at 2130838036. empty_default_background takes 2130838037
     * right after it, so a scan that stops only when the name changes must check names, not value
     * steps, to find the end.
     */
    public static final int emoji_1f637 = 2130838036;
    public static final int empty_default_background = 2130838037;
    public static final int error_retry_btn_bg = 2130838038;
    public static final int error_retry_btn_normal = 2130838039;
    public static final int error_retry_btn_pressed = 2130838040;
    public static final int expose_service_icon = 2130838041;
    public static final int expose_service_icon_disable = 2130838042;
    public static final int female_userprofile = 2130838043;
    public static final int guide_certification_button = 2130838050;
    public static final int guide_certification_text = 2130838051;
    public static final int guide_makeappointment_button = 2130838056;
    public static final int guide_makeappointment_text = 2130838057;
    public static final int guide_myservice_button = 2130838058;
    public static final int guide_myservice_text = 2130838059;
    public static final int guide_page = 2130838060;
    public static final int home_remind = 2130838068;
    public static final int hot_service_bg_selector = 2130838071;
    public static final int hot_service_normal = 2130838072;
    public static final int hot_service_pressed = 2130838073;
    public static final int ib_face = 2130838074;
    public static final int ic_album_choice = 2130838105;
    public static final int ic_album_spinner_white = 2130838106;
    public static final int ic_camera_grey = 2130838107;
    public static final int ic_contact = 2130838108;
    public static final int ic_count = 2130838110;
    public static final int ic_count_gray = 2130838111;
    /**
     * Each ic_emoji_*_light group is a triple: the bare name, then _activated, then _normal, since
     * the bare name sorts first and activated sorts before normal. Each triple takes three
     * consecutive values. For example, ic_emoji_people_light is 2130838118, its activated form is
     * 2130838119 and its normal form is 2130838120.
     */
    public static final int ic_emoji_nature_light = 2130838112;
    public static final int ic_emoji_nature_light_activated = 2130838113;
    public static final int ic_emoji_nature_light_normal = 2130838114;
    public static final int ic_emoji_objects_light = 2130838115;
    public static final int ic_emoji_objects_light_activated = 2130838116;
    public static final int ic_emoji_objects_light_normal = 2130838117;
    public static final int ic_emoji_people_light = 2130838118;
    public static final int ic_emoji_people_light_activated = 2130838119;
    public static final int ic_emoji_people_light_normal = 2130838120;
    public static final int ic_emoji_places_light = 2130838121;
    public static final int ic_emoji_places_light_activated = 2130838122;
    public static final int ic_emoji_places_light_normal = 2130838123;
    public static final int ic_emoji_recent_light = 2130838124;
    public static final int ic_emoji_recent_light_activated = 2130838125;
    public static final int ic_emoji_recent_light_normal = 2130838126;
    public static final int ic_emoji_symbols_light = 2130838127;
    public static final int ic_emoji_symbols_light_activated = 2130838128;
    public static final int ic_emoji_symbols_light_normal = 2130838129;
    public static final int ic_hot_indicator = 2130838130;
    public static final int ic_msg = 2130838131;
    public static final int ic_no_comment = 2130838132;
    /**
     * The photo checkbox pairs each take two consecutive values with _normal before _pressed:
     * 2130838133 and 2130838134 for the cb_l pair, 2130838135 and 2130838136 for the checkbox
     * pair. The matching sel_photo_checkbox names further down hold their own separate values,
     * 2130838527 and 2130838528.
     */
    public static final int ic_photo_cb_l_normal = 2130838133;
    public static final int ic_photo_cb_l_pressed = 2130838134;
    public static final int ic_photo_checkbox_normal = 2130838135;
    public static final int ic_photo_checkbox_pressed = 2130838136;
    public static final int ic_poi = 2130838137;
    public static final int ic_service_pic_indicator = 2130838139;
    public static final int ic_service_status_normal = 2130838140;
    public static final int ic_service_status_warning = 2130838141;
    public static final int ic_sso_alipay_account = 2130838142;
    public static final int ic_sso_taobao_account = 2130838143;
    public static final int ic_statusbar = 2130838144;
    public static final int ic_subscribe = 2130838145;
    public static final int ic_suggest = 2130838146;
    public static final int icon_clear = 2130838153;
    public static final int icon_clear_sign_up_pwd = 2130838154;
    public static final int icon_comment_reply = 2130838157;
    public static final int icon_location_vicinity = 2130838180;
    public static final int icon_more_visitor = 2130838183;
    public static final int icon_tip_dot = 2130838207;
    public static final int im_actbar_setting = 2130838208;
    public static final int im_image_default = 2130838209;
    public static final int image_coor_yellow_bg = 2130838210;
    public static final int image_load_progress = 2130838212;
    public static final int image_net_error = 2130838213;
    public static final int image_normal_background = 2130838214;
    public static final int inputbar_call = 2130838219;
    public static final int inputbar_his_services = 2130838220;
    public static final int inputbar_icon = 2130838221;
    public static final int inputbar_icon_focus = 2130838222;
    public static final int inputbar_keyboard = 2130838223;
    public static final int inputbar_keyboard_pressed = 2130838224;
    public static final int inputbar_provide_services_bg = 2130838225;
    public static final int inputbar_show_input = 2130838226;
    public static final int inputbar_show_services = 2130838227;
    public static final int inputbar_toolbox = 2130838228;
    public static final int inputbar_toolbox_pressed = 2130838229;
    public static final int inputbar_voice = 2130838230;
    public static final int inputbar_voice_pressed = 2130838231;
    public static final int item_common_transparent_bg = 2130838232;
    public static final int item_middle_divider = 2130838233;
    public static final int keyboard_background_holo = 2130838234;
    public static final int left_image_cover = 2130838236;
    public static final int left_round_corner_rect_orange_bg = 2130838237;
    public static final int limit_price_icon = 2130838239;
    public static final int limit_price_icon_disable = 2130838240;
    public static final int list_item_common_selector = 2130838241;
    public static final int list_item_common_white_selector = 2130838242;
    public static final int listview_album_divider = 2130838243;
    public static final int listview_divider = 2130838244;
    public static final int listview_divider_ln_3 = 2130838245;
    public static final int listview_light_divider = 2130838247;
    /**
     * loading is 2130838249 and loading_image is 2130838252, so 2130838250 and 2130838251 hold no
     * name here. The next entry, local_lifeservice_title_bg, starts after a further gap at
     * 2130838256.
     */
    public static final int loading = 2130838249;
    public static final int loading_image = 2130838252;
    public static final int local_lifeservice_title_bg = 2130838256;
    public static final int login_arrow_icon = 2130838257;
    public static final int login_button_bg = 2130838258;
    public static final int login_button_unclickable_bg = 2130838259;
    public static final int login_layout_bg = 2130838260;
    public static final int login_sm_icon = 2130838261;
    public static final int login_tao_icon = 2130838262;
    /**
     * The ly_2 and ly_3 groups each hold a bare name, a _normal and a _pressed form in that text
     * order, on three consecutive values: 2130838294 to 2130838296, then 2130838297 to 2130838299.
     * The same suffix is therefore 3 apart between the two groups.
     */
    public static final int ly_2_bg = 2130838294;
    public static final int ly_2_bg_normal = 2130838295;
    public static final int ly_2_bg_pressed = 2130838296;
    public static final int ly_3_bg = 2130838297;
    public static final int ly_3_bg_normal = 2130838298;
    public static final int ly_3_bg_pressed = 2130838299;
    public static final int main_bg = 2130838308;
    public static final int male_userprofile = 2130838317;
    public static final int message_count_remind = 2130838319;
    public static final int message_failed = 2130838321;
    public static final int more_user_bg = 2130838329;
    public static final int my_provide_service_bg = 2130838331;
    public static final int my_service_share_disable = 2130838332;
    public static final int my_service_share_icon = 2130838333;
    public static final int my_service_share_selector = 2130838334;
    public static final int no_active_user_label = 2130838337;
    public static final int no_order_icon = 2130838339;
    public static final int no_pos_service = 2130838340;
    public static final int no_service_icon = 2130838341;
    public static final int notification_logo = 2130838342;
    /**
     * notification_logo is 2130838342 and this is 2130838347, so 2130838343 to 2130838346 have no
     * name in this table. The orca_ entries that follow then run gap-free through 2130838376.
     */
    public static final int orca_attach_camera_normal = 2130838347;
    public static final int orca_attach_camera_pressed = 2130838348;
    public static final int orca_attach_location_normal = 2130838349;
    public static final int orca_attach_location_pressed = 2130838350;
    public static final int orca_attach_photo_normal = 2130838351;
    public static final int orca_attach_photo_pressed = 2130838352;
    public static final int orca_attachments_arrow = 2130838353;
    public static final int orca_attachments_arrow_reversed = 2130838354;
    public static final int orca_composer_divider_horizontal = 2130838355;
    public static final int orca_composer_divider_vertical = 2130838356;
    public static final int orca_composer_popup_active_normal = 2130838357;
    public static final int orca_composer_popup_active_pressed = 2130838358;
    public static final int orca_composer_popup_normal = 2130838359;
    public static final int orca_composer_popup_pressed = 2130838360;
    public static final int orca_composer_tab = 2130838361;
    public static final int orca_composer_tab_active = 2130838362;
    public static final int orca_composer_tab_dark = 2130838363;
    public static final int orca_composer_tab_pressed = 2130838364;
    public static final int orca_composer_top_divider = 2130838365;
    public static final int orca_emoji_backspace_back_normal = 2130838366;
    public static final int orca_emoji_backspace_front_normal = 2130838367;
    public static final int orca_emoji_backspace_front_pressed = 2130838368;
    public static final int orca_emoji_category_cars = 2130838369;
    public static final int orca_emoji_category_nature = 2130838370;
    public static final int orca_emoji_category_objects = 2130838371;
    public static final int orca_emoji_category_people = 2130838372;
    public static final int orca_emoji_category_punctuation = 2130838373;
    public static final int orca_emoji_more_back_normal = 2130838374;
    public static final int orca_emoji_more_front_normal = 2130838375;
    public static final int orca_emoji_more_front_pressed = 2130838376;
    public static final int order_button_bg_gray = 2130838377;
    public static final int order_button_bg_orange = 2130838378;
    public static final int order_button_bg_red = 2130838379;
    public static final int order_detail_schedule_point_selector = 2130838380;
    public static final int order_number_bg = 2130838381;
    public static final int order_send_filter_softinput_selector = 2130838382;
    public static final int order_send_filter_voice_selector = 2130838383;
    public static final int order_send_service_list_item_selector = 2130838384;
    public static final int order_sender_filter_softinput_normal = 2130838385;
    public static final int order_sender_filter_softinput_press = 2130838386;
    public static final int order_sender_filter_voice_normal = 2130838387;
    public static final int order_sender_filter_voice_press = 2130838388;
    public static final int order_tab_indicator = 2130838389;
    public static final int pay = 2130838390;
    public static final int photo_item_placeholder = 2130838391;
    public static final int place_target_icon = 2130838394;
    public static final int pop_menu_bg = 2130838408;
    public static final int pop_menu_layout_bg = 2130838409;
    public static final int post_add_pic_btn = 2130838434;
    public static final int post_del_pic_icon = 2130838435;
    public static final int post_loc_icon = 2130838436;
    public static final int post_service_loc_bg = 2130838437;
    public static final int profile_person_label = 2130838438;
    public static final int progressbar_main = 2130838440;
    public static final int provide_service_auth = 2130838441;
    public static final int ptr_rotate_arrow = 2130838442;
    /**
     * Each share icon group here, qq and qzone, has the same four forms in text order: bare,
     * _disable, _pressed, _selector. Each takes four consecutive values, 2130838443 to 2130838446
     * and 2130838447 to 2130838450, so the same form is 4 apart between the two groups.
     */
    public static final int qq_share_icon = 2130838443;
    public static final int qq_share_icon_disable = 2130838444;
    public static final int qq_share_icon_pressed = 2130838445;
    public static final int qq_share_icon_selector = 2130838446;
    public static final int qzone_share_icon = 2130838447;
    public static final int qzone_share_icon_disable = 2130838448;
    public static final int qzone_share_icon_pressed = 2130838449;
    public static final int qzone_share_icon_selector = 2130838450;
    /**
     * receive_message_voice holds 2130838451, and its numbered forms _1 to _4 follow directly, so
     * form n is 2130838451 + n. For example, _3 is 2130838454. The bare name acts as offset 0, so
     * a loop from 0 to 4 over this base covers all five entries.
     */
    public static final int receive_message_voice = 2130838451;
    public static final int receive_message_voice_1 = 2130838452;
    public static final int receive_message_voice_2 = 2130838453;
    public static final int receive_message_voice_3 = 2130838454;
    public static final int receive_message_voice_4 = 2130838455;
    public static final int recommend_movie_normal = 2130838456;
    public static final int recommend_movie_pic_bg = 2130838457;
    public static final int recommend_movie_pressed = 2130838458;
    public static final int recommend_movie_selected = 2130838459;
    public static final int return_arrow = 2130838463;
    public static final int right_arrow = 2130838464;
    public static final int right_arrow_login_pwd = 2130838465;
    public static final int right_image_cover = 2130838466;
    public static final int round_corner_rect_orange_bg = 2130838467;
    public static final int round_corner_rect_orange_bg_pressed = 2130838468;
    public static final int round_corner_rect_orange_border = 2130838469;
    public static final int round_corner_rect_sub_catalog_bg = 2130838470;
    public static final int search_back_normal = 2130838471;
    public static final int search_back_pressed = 2130838472;
    public static final int search_back_selector = 2130838473;
    public static final int search_his_icon = 2130838478;
    public static final int search_icon = 2130838481;
    public static final int search_inputbox_bg = 2130838482;
    public static final int search_search_btn_bg = 2130838483;
    public static final int search_search_icon = 2130838484;
    public static final int search_slider_line = 2130838485;
    public static final int search_suggest_add = 2130838486;
    public static final int sel_common_btn_bg = 2130838511;
    public static final int sel_common_btn_night_bg = 2130838512;
    public static final int sel_expose_service_icon = 2130838513;
    public static final int sel_expose_service_icon_light = 2130838514;
    public static final int sel_limit_price_icon = 2130838517;
    public static final int sel_list_item_bg = 2130838518;
    public static final int sel_list_item_white_bg = 2130838520;
    public static final int sel_photo_checkbox = 2130838527;
    public static final int sel_photo_checkbox_l = 2130838528;
    public static final int sel_titlebar_add = 2130838532;
    public static final int sel_titlebar_back = 2130838533;
    public static final int sel_titlebar_more = 2130838534;
    public static final int selector_catalog_list_item = 2130838535;
    public static final int selector_dark_orange_button = 2130838536;
    /**
     * The send_message_voice entries repeat the receive pattern: the bare name at 2130838538 and
     * _1 to _4 at 2130838539 to 2130838542. Form n is 2130838538 + n; for example, _2 is
     * 2130838540.
     */
    public static final int send_message = 2130838537;
    public static final int send_message_voice = 2130838538;
    public static final int send_message_voice_1 = 2130838539;
    public static final int send_message_voice_2 = 2130838540;
    public static final int send_message_voice_3 = 2130838541;
    public static final int send_message_voice_4 = 2130838542;
    public static final int send_not_success_default = 2130838543;
    public static final int send_not_success_pressed = 2130838544;
    public static final int send_order_speech_pause = 2130838545;
    public static final int send_order_speech_start = 2130838546;
    public static final int send_order_speech_stop = 2130838547;
    public static final int send_phone_call_free = 2130838548;
    public static final int sending_arrow = 2130838549;
    public static final int service_bar_item = 2130838550;
    public static final int service_bar_item_bg = 2130838551;
    public static final int service_bar_item_pressed = 2130838552;
    public static final int service_bar_my_services = 2130838553;
    public static final int service_distance = 2130838554;
    public static final int service_info_bg = 2130838555;
    public static final int service_list_divider_bg = 2130838556;
    public static final int service_list_icon_in_session = 2130838557;
    public static final int service_outside_publish = 2130838558;
    public static final int service_page_up_arrow = 2130838559;
    public static final int service_share_bg = 2130838560;
    public static final int service_share_icon = 2130838561;
    public static final int service_share_normal = 2130838562;
    public static final int service_share_pressed = 2130838563;
    public static final int service_shelf_icon = 2130838564;
    /**
     * session_avatar0 to session_avatar9 are single-digit, so text order matches number order, and
     * their values are consecutive. Avatar n is 2130838565 + n; for example, avatar 7 is
     * 2130838572. An index must stay within 0 to 9: 10 would land on session_bg at 2130838575.
     */
    public static final int session_avatar0 = 2130838565;
    public static final int session_avatar1 = 2130838566;
    public static final int session_avatar2 = 2130838567;
    public static final int session_avatar3 = 2130838568;
    public static final int session_avatar4 = 2130838569;
    public static final int session_avatar5 = 2130838570;
    public static final int session_avatar6 = 2130838571;
    public static final int session_avatar7 = 2130838572;
    public static final int session_avatar8 = 2130838573;
    public static final int session_avatar9 = 2130838574;
    public static final int session_bg = 2130838575;
    public static final int session_next_icon = 2130838576;
    public static final int session_status_failed = 2130838577;
    public static final int session_status_sending = 2130838578;
    public static final int session_top_bg = 2130838579;
    public static final int share_check_normal = 2130838589;
    public static final int share_check_pressed = 2130838590;
    public static final int share_check_selector = 2130838591;
    public static final int share_default_thumbnail = 2130838592;
    public static final int share_dialog_bg = 2130838593;
    public static final int share_link_icon = 2130838594;
    public static final int share_link_url = 2130838595;
    /**
     * This name breaks the name order of the table: it sorts before the s names by text but is
     * declared between share_link_url and the cyrano_loading frames. Here the declarations follow
     * value order instead: share_link_url is 2130838595, this is 2130838596 and cyrano_loading0 is
     * 2130838597.
     */
    public static final int cyrano_head_pic = 2130838596;
    /**
     * cyrano_loading frames are numbered without zero padding, so they sort as text: 0, 1, 10 to
     * 16, then 2 to 9. Values follow that text order, so frame n is not the base plus n.
     * cyrano_loading9 = 2130838613, while cyrano_loading10 = 2130838599. Look each frame up by
     * name rather than by offset.
     */
    public static final int cyrano_loading0 = 2130838597;
    public static final int cyrano_loading1 = 2130838598;
    /**
     * cyrano_loading10 follows cyrano_loading1 here. An offset of 10 from cyrano_loading0
     * (2130838597) lands on 2130838607, which is cyrano_loading3.
     */
    public static final int cyrano_loading10 = 2130838599;
    public static final int cyrano_loading11 = 2130838600;
    public static final int cyrano_loading12 = 2130838601;
    public static final int cyrano_loading13 = 2130838602;
    public static final int cyrano_loading14 = 2130838603;
    public static final int cyrano_loading15 = 2130838604;
    public static final int cyrano_loading16 = 2130838605;
    /**
     * cyrano_loading2 is 2130838606, which is cyrano_loading0 plus 9, not plus 2. The nine values
     * in between go to loading1 and loading10 to loading16.
     */
    public static final int cyrano_loading2 = 2130838606;
    public static final int cyrano_loading3 = 2130838607;
    public static final int cyrano_loading4 = 2130838608;
    public static final int cyrano_loading5 = 2130838609;
    public static final int cyrano_loading6 = 2130838610;
    public static final int cyrano_loading7 = 2130838611;
    public static final int cyrano_loading8 = 2130838612;
    public static final int cyrano_loading9 = 2130838613;
    /**
     * The cyrano frames end at 2130838613, and this value follows at 2130838614. A frame count
     * taken from the value span, 2130838613 − 2130838597 + 1 = 17, matches the seventeen frame
     * names 0 to 16.
     */
    public static final int sign_bg = 2130838614;
    public static final int silence = 2130838615;
    public static final int simple_toast_bg = 2130838616;
    public static final int single_select_dialog_bg = 2130838617;
    public static final int special_message_arrow = 2130838620;
    /**
     * special_message_arrow is 2130838620 and this is 2130838638, so 2130838621 to 2130838637 have
     * no name in this table.
     */
    public static final int sso_button_bg_normal = 2130838638;
    public static final int sso_button_text_normal = 2130838639;
    public static final int sso_shape_button_normal_dw = 2130838640;
    public static final int sso_shape_button_normal_nm = 2130838641;
    public static final int sso_shape_circle_head_in = 2130838642;
    public static final int sso_shape_circle_head_out = 2130838643;
    public static final int star_normal = 2130838645;
    public static final int star_press = 2130838647;
    public static final int star_rating_bar_set_level_small = 2130838648;
    public static final int star_ratingbar_empty_small = 2130838649;
    public static final int star_ratingbar_full_small = 2130838650;
    public static final int start_order = 2130838653;
    public static final int status_auth_failed = 2130838654;
    public static final int status_reported = 2130838655;
    public static final int stop_order = 2130838656;
    public static final int switch_dot = 2130838676;
    public static final int switch_off = 2130838677;
    public static final int switch_on = 2130838678;
    public static final int sym_keyboard_delete_holo_dark = 2130838679;
    public static final int system_chat_right_arrow = 2130838680;
    public static final int system_message_bg = 2130838681;
    public static final int system_message_normal = 2130838682;
    public static final int system_message_pressed = 2130838683;
    public static final int tab_count_remind = 2130838684;
    /**
     * The value 2130838812 comes from the high run. tab_count_remind is 2130838684 and
     * tab_indicator_selector is 2130838686, so 2130838685, which lies between them, belongs to no
     * name here, not to this entry.
     */
    public static final int tab_indicator_pressed_bg = 2130838812;
    public static final int tab_indicator_selector = 2130838686;
    public static final int tab_remind = 2130838688;
    public static final int tab_text_bg = 2130838690;
    public static final int tips_dot_red = 2130838691;
    public static final int title_right_search_button = 2130838698;
    public static final int titlebar_account = 2130838699;
    public static final int titlebar_add_normal = 2130838700;
    public static final int titlebar_add_pressed = 2130838701;
    public static final int titlebar_back_normal = 2130838702;
    public static final int titlebar_back_pressed = 2130838703;
    public static final int titlebar_more_normal = 2130838704;
    public static final int titlebar_more_pressed = 2130838705;
    public static final int titlebar_search = 2130838706;
    public static final int toggle_camera_defalut = 2130838707;
    public static final int toggle_camera_press = 2130838708;
    public static final int toolbox = 2130838709;
    public static final int tools_box_item_bg = 2130838710;
    public static final int tools_box_item_normal = 2130838711;
    public static final int tools_box_item_pressed = 2130838712;
    /**
     * transprent holds 2130838813 from the high run. tools_box_item_pressed at 2130838712 and
     * uik_filter_group_dw at 2130838713 on either side are consecutive in value.
     */
    public static final int transprent = 2130838813;
    public static final int uik_filter_group_dw = 2130838713;
    public static final int uik_filter_group_nm = 2130838714;
    public static final int uik_icon_selected = 2130838715;
    public static final int uikit_filter_fold = 2130838716;
    public static final int uikit_filter_unfold_gray = 2130838717;
    public static final int uikit_filter_unfold_orange = 2130838718;
    public static final int unread_icon_iv = 2130838719;
    public static final int unread_msg_front_bg = 2130838720;
    public static final int user_center_head_bg = 2130838721;
    public static final int user_center_login_bg = 2130838722;
    public static final int user_center_titlebar_bg = 2130838723;
    public static final int user_collect_service_icon = 2130838724;
    public static final int user_default_headimg = 2130838725;
    public static final int user_download_icon = 2130838726;
    public static final int user_edit_icon = 2130838727;
    public static final int user_edit_next_icon = 2130838728;
    public static final int user_message_icon = 2130838729;
    public static final int user_mybookmark_icon = 2130838730;
    public static final int user_myorder_icon = 2130838731;
    public static final int user_next_icon = 2130838732;
    public static final int user_profile_avatar_gray_bg = 2130838736;
    public static final int user_profile_avatar_left_grey_bg = 2130838737;
    public static final int user_profile_avatar_right_grey_bg = 2130838738;
    public static final int user_service_icon = 2130838739;
    public static final int user_setting_icon = 2130838740;
    public static final int verification_icon = 2130838741;
    public static final int video_corner_button_green = 2130838742;
    public static final int video_corner_button_green_default = 2130838743;
    public static final int video_corner_button_green_press = 2130838744;
    public static final int video_corner_button_red = 2130838745;
    public static final int video_corner_button_red_default = 2130838746;
    public static final int video_corner_button_red_press = 2130838747;
    public static final int video_corner_button_video_only = 2130838748;
    /**
     * video_corner_button_video_only is 2130838748 and this is 2130838752, so 2130838749 to
     * 2130838751 have no name here.
     */
    public static final int video_toggle_camera = 2130838752;
    public static final int voice_bg = 2130838753;
    public static final int voice_cancel = 2130838754;
    public static final int voice_default_image = 2130838755;
    public static final int voice_mac = 2130838756;
    public static final int voice_rcd_btn_nor = 2130838757;
    public static final int voice_size = 2130838758;
    /**
     * voice_size is 2130838758 and _1 to _7 follow directly, so form n is 2130838758 + n. For
     * example, _5 is 2130838763. The next value, 2130838766, goes to voice_window_bg, so a size
     * level above 7 does not exist in this table.
     */
    public static final int voice_size_1 = 2130838759;
    public static final int voice_size_2 = 2130838760;
    public static final int voice_size_3 = 2130838761;
    public static final int voice_size_4 = 2130838762;
    public static final int voice_size_5 = 2130838763;
    public static final int voice_size_6 = 2130838764;
    public static final int voice_size_7 = 2130838765;
    public static final int voice_window_bg = 2130838766;
    public static final int voip_handsfree_default = 2130838767;
    public static final int voip_handsfree_pass = 2130838768;
    public static final int voip_silence_default = 2130838769;
    public static final int voip_silence_pass = 2130838770;
    public static final int waiting_verification = 2130838771;
    /**
     * waiting_verification is 2130838771 and this is 2130838782, so 2130838772 to 2130838781 have
     * no name in this table.
     */
    public static final int web_error_icon = 2130838782;
    public static final int weibo_common_btn_pressed = 2130838783;
    public static final int weibo_common_btn_selector = 2130838784;
    public static final int weibo_share_icon = 2130838785;
    public static final int weibo_share_icon_pressed = 2130838786;
    public static final int weibo_share_icon_selector = 2130838787;
    public static final int weibosdk_common_button_alpha = 2130838788;
    public static final int weibosdk_common_shadow_top = 2130838789;
    public static final int weibosdk_empty_failed = 2130838790;
    public static final int weibosdk_navigationbar_background = 2130838791;
    public static final int wheel_timebtn = 2130838792;
    public static final int wheel_val = 2130838793;
    /**
     * At 2130838814 this is the largest value in the table, the top of the high run that starts at
     * 2130838804 with actionbar_bg_pressed. That run is dense: each value from 2130838804 to
     * 2130838814 belongs to exactly one of the eleven out-of-order names. All other values rise
     * with declaration order and stop at 2130838803, so no two constants here share a value.
     */
    public static final int white_drawable = 2130838814;
    /**
     * wheel_val is 2130838793 and this is 2130838795, so 2130838794 has no name here. The two wx
     * share groups then take four consecutive values each in the order bare, _disable, _pressed,
     * _selector: 2130838795 to 2130838798, then 2130838799 to 2130838802.
     */
    public static final int wx_friend_share_icon = 2130838795;
    public static final int wx_friend_share_icon_disable = 2130838796;
    public static final int wx_friend_share_icon_pressed = 2130838797;
    public static final int wx_friend_share_icon_selector = 2130838798;
    public static final int wxtime_line_share_icon = 2130838799;
    public static final int wxtime_line_share_icon_disable = 2130838800;
    public static final int wxtime_line_share_icon_pressed = 2130838801;
    public static final int wxtime_line_share_icon_selector = 2130838802;
    /**
     * This entry holds 2130838803, the top of the main rising sequence, one below the start of the
     * high run at 2130838804. The digits in its name play no part in its value. The gap from the
     * largest value, 2130838814, up to Integer.MAX_VALUE is 16644833, so small offsets added to
     * any value here stay within int range.
     */
    public static final int yw_1222 = 2130838803;
}
