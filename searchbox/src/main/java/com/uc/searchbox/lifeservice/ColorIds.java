/*
 * Maps color names to integer ids through public static final int constants; the class has no
 * methods or other state. Every value shown shares the upper 16 bits 0x7f0a, so the lower 16 bits
 * alone separate the constants. As compile-time constants, the values are copied into each reading
 * class when it is compiled, so a changed number reaches callers only after they are rebuilt.
 * Constants are grouped loosely by name prefix, not by value. When adding or checking one, search
 * the whole class for its number, because related values are often declared far apart.
 */
package com.uc.searchbox.lifeservice;

/** app's color resource */
public final class ColorIds {
    /**
     * app_titlebar_bg (0x7f0a0002) and app_titlebar_bg_color (0x7f0a0003) are adjacent values
     * under different names and are declared far apart. Code that expects one of them cannot use
     * the other interchangeably.
     */
    public static final int app_titlebar_bg = 0x7f0a0002;
    public static final int bg_gray = 0x7f0a000c;
    public static final int white = 0x7f0a0115;
    public static final int session_top = 0x7f0a00e4;
    public static final int black = 0x7f0a000d;
    /**
     * The palette slots are split between two places. Slots 1, 4, 5 and 8 are declared here, and
     * slots 2, 3, 6 and 7 further down. Together they follow id = 0x7f0a0029 + (slot - 1). For
     * example, slot 6 gives 0x29 + 5 = 0x2e, which matches paletteSlot6.
     */
    public static final int paletteSlot1 = 0x7f0a0029;
    public static final int paletteSlot4 = 0x7f0a002c;
    public static final int paletteSlot5 = 0x7f0a002d;
    public static final int paletteSlot8 = 0x7f0a0030;

    /**
     * gray_c (…8a) and gray_d (…8c) sit on either side of gray_ca (…8b), which is declared in the
     * main gray block further down.
     */
    public static final int gray_c = 0x7f0a008a;

    public static final int gray_d = 0x7f0a008c;

    public static final int camera_item_bg = 0x7f0a0031;

    /**
     * app_tab_indicator_text (0x7f0a011a) belongs numerically near the high block that starts
     * around click_text_bg (0x7F0A011C). app_titlebar_bg_color, on the next line, is one of the
     * lowest values in the class.
     */
    public static final int app_tab_indicator_text = 0x7f0a011a;
    public static final int app_titlebar_bg_color = 0x7f0a0003;
    public static final int backgroudColor = 0x7f0a0004;
    public static final int background_gray = 0x7f0a0005;
    public static final int black_overlay = 0x7f0a000e;
    public static final int border = 0x7f0a0011;
    public static final int brightBlue = 0x7f0a0013;
    public static final int browser_bottom_bg = 0x7f0a0015;
    public static final int browser_bottom_night_bg = 0x7f0a0016;
    public static final int browser_multi_window_night_text_color = 0x7f0a0023;
    public static final int browser_night_mode_dlg_bg_color = 0x7f0a0024;
    public static final int browser_top_search_night_text_color = 0x7f0a0025;
    public static final int btn_disable = 0x7f0a0026;
    public static final int btn_normal = 0x7f0a0027;
    public static final int btn_pressed = 0x7f0a0028;

    public static final int paletteSlot2 = 0x7f0a002a;
    public static final int paletteSlot3 = 0x7f0a002b;
    public static final int paletteSlot6 = 0x7f0a002e;
    public static final int paletteSlot7 = 0x7f0a002f;
    /**
     * color_state_light_gray (…127) is one of five color_state_ ids that fill 0x7f0a0126 to
     * 0x7f0a012a. The other four are declared together near the end of the class.
     */
    public static final int color_state_light_gray = 0x7f0a0127;


    /**
     * These seven chat ids are consecutive, from 0x7f0a0036 to 0x7f0a003c.
     */
    public static final int chat_input_editTextHintColor = 0x7f0a0036;
    public static final int chat_link_color = 0x7f0a0037;
    public static final int chat_msg_title = 0x7f0a0038;
    public static final int chat_send_button_disabled = 0x7f0a0039;
    public static final int chat_send_button_enabled = 0x7f0a003a;
    public static final int chatting_item_divider_bg = 0x7f0a003b;
    public static final int choose_btn_disable = 0x7f0a003c;

    /**
     * The fifteen color-prefixed names here and in the next group fill 0x7f0a003d to 0x7f0a004b
     * without a gap. color_gray_369 (…4c) and colorccc (…4d) continue the run.
     */
    public static final int colorActionBar = 0x7f0a003d;
    public static final int colorBlack = 0x7f0a003e;
    public static final int colorBlue = 0x7f0a003f;
    public static final int colorDarkBlue = 0x7f0a0040;
    public static final int colorDeepViolet = 0x7f0a0041;
    public static final int colorEnableFalse = 0x7f0a0042;
    public static final int colorGray = 0x7f0a0043;
    public static final int colorGreen = 0x7f0a0044;
    public static final int colorLightBlue = 0x7f0a0045;
    public static final int colorLightGray = 0x7f0a0046;

    public static final int colorOrange = 0x7f0a0047;
    public static final int colorRed = 0x7f0a0048;
    public static final int colorTaobao = 0x7f0a0049;
    public static final int colorViolet = 0x7f0a004a;
    public static final int colorWhite = 0x7f0a004b;

    public static final int color_gray_369 = 0x7f0a004c;
    public static final int colorccc = 0x7f0a004d;

    /**
     * common_10_percent_transparent, declared near the end, takes 0x7f0a004e. It sits between
     * colorccc (…4d) and this id (…4f).
     */
    public static final int common_30_percent_gray_3 = 0x7f0a004f;

    public static final int common_30_percent_white = 0x7f0a0051;
    public static final int common_40_percent_transparent = 0x7f0a0052;
    public static final int common_80_percent_transparent = 0x7f0a0053;

    /**
     * common_bg_color is 0x7f0a0055. common_bg, declared at the end of the class, is 0x7f0a0054,
     * so the two names differ by one in value.
     */
    public static final int common_bg_color = 0x7f0a0055;
    public static final int common_black_alpha_30 = 0x7f0a0056;
    public static final int common_black_alpha_50 = 0x7f0a0057;
    public static final int common_black_alpha_60 = 0x7f0a0058;
    public static final int common_black_alpha_70 = 0x7f0a0059;
    public static final int common_black_alpha_80 = 0x7f0a005a;

    /**
     * These thirteen common ids fill 0x7f0a005e to 0x7f0a006a in declared order, so adding one at
     * the end of this group needs a value above 0x7f0a006a that no other constant uses.
     */
    public static final int common_color_pressed = 0x7f0a005e;
    public static final int common_dark = 0x7f0a005f;
    public static final int common_dialog_cancel_night_normal = 0x7f0a0060;
    public static final int common_dialog_cancel_night_pressed = 0x7f0a0061;
    public static final int common_dialog_cancel_normal = 0x7f0a0062;
    public static final int common_dialog_cancel_pressed = 0x7f0a0063;
    public static final int common_disable = 0x7f0a0064;
    public static final int common_divider_color = 0x7f0a0065;
    public static final int common_gray = 0x7f0a0066;
    public static final int common_list_item_pressed = 0x7f0a0067;
    public static final int common_night_color_pressed = 0x7f0a0068;
    public static final int common_night_disable = 0x7f0a0069;
    public static final int common_red = 0x7f0a006a;


    public static final int common_tab_indicator_text_selected = 0x7f0a006c;
    public static final int common_tab_indicator_text_unselected = 0x7f0a006d;

    /**
     * The white-alpha ids take 0x6f to 0x71. dark_efefef, declared further down, takes 0x7f0a0074,
     * between dark_border (…73) and dark_gray (…75).
     */
    public static final int common_white_alpha_30 = 0x7f0a006f;
    public static final int common_white_alpha_50 = 0x7f0a0070;
    public static final int common_white_alpha_60 = 0x7f0a0071;
    public static final int dark_border = 0x7f0a0073;

    public static final int dark_gray = 0x7f0a0075;
    public static final int dark_night_orange = 0x7f0a0076;
    public static final int dark_orange = 0x7f0a0077;
    public static final int dialog_content = 0x7f0a0078;
    public static final int ding_list_text_gray = 0x7f0a007a;
    public static final int divider_dark_gray = 0x7f0a007b;

    /**
     * gray_ab (…87) is declared apart from the gray block, but by value it sits between gray_a6
     * (…86) and gray_b2 (…88). Across the gray_ names, the ids rise in the same order as their
     * suffixes sort as text. For example, gray_9 < gray_a6 < gray_ab gives 0x85 < 0x86 < 0x87.
     */
    public static final int gray_ab = 0x7f0a0087;

    public static final int error_page_bg = 0x7f0a007f;
    public static final int error_slider_line = 0x7f0a0080;

    public static final int gray_2 = 0x7f0a0082;
    public static final int gray_7 = 0x7f0a0083;
    public static final int gray_8f = 0x7f0a0084;
    public static final int gray_9 = 0x7f0a0085;
    public static final int gray_a6 = 0x7f0a0086;
    public static final int gray_b2 = 0x7f0a0088;
    public static final int gray_bd = 0x7f0a0089;

    public static final int gray_ca = 0x7f0a008b;

    public static final int gray_db = 0x7f0a008d;
    public static final int gray_dc = 0x7f0a008e;
    public static final int gray_e5 = 0x7f0a0090;
    public static final int gray_e6 = 0x7f0a0091;
    public static final int gray_e8 = 0x7f0a0092;
    public static final int gray_ea = 0x7f0a0093;
    public static final int gray_f1 = 0x7f0a0094;
    public static final int gray_f3 = 0x7f0a0096;

    /**
     * green_pressed is 0x7f0a009a. green, declared near the end, is 0x7f0a0099.
     */
    public static final int green_pressed = 0x7f0a009a;

    public static final int hint_text_color_login_pwd = 0x7f0a009d;
    public static final int home_tab_indicator = 0x7f0a009e;
    public static final int home_title = 0x7f0a009f;

    public static final int light_blue = 0x7f0a00a1;
    public static final int light_border = 0x7f0a00a2;

    public static final int light_divider_color = 0x7f0a00a4;
    public static final int light_gray = 0x7f0a00a5;
    public static final int light_night_orange = 0x7f0a00a6;
    public static final int light_orange = 0x7f0a00a7;
    public static final int line_color = 0x7f0a00a8;
    public static final int line_dark_color = 0x7f0a00a9;
    public static final int line_light_color = 0x7f0a00aa;

    /**
     * These nine ids, through login_divider_pwd, fill 0x7f0a00ab to 0x7f0a00b3 in declared order,
     * including the three list_select names after the blank line.
     */
    public static final int linkcolor = 0x7f0a00ab;
    public static final int list_item_pressed_bg = 0x7f0a00ac;
    public static final int list_line_color = 0x7f0a00ad;

    public static final int list_select_color = 0x7f0a00ae;
    public static final int list_select_color2 = 0x7f0a00af;
    public static final int list_select_color915 = 0x7f0a00b0;
    public static final int loginTextColor = 0x7f0a00b1;
    public static final int login_divider = 0x7f0a00b2;
    public static final int login_divider_pwd = 0x7f0a00b3;

    /**
     * The order_send_service_list names take four consecutive values, 0x7f0a00c4 to 0x7f0a00c7,
     * directly after the two orange ids at …c2 and …c3.
     */
    public static final int notify_text_disabled = 0x7f0a00bc;
    public static final int notify_text_enabled = 0x7f0a00bd;
    public static final int orange_dark_pressed = 0x7f0a00c2;
    public static final int orange_disabled = 0x7f0a00c3;
    public static final int order_send_service_list_bg_color = 0x7f0a00c4;
    public static final int order_send_service_list_item_empty = 0x7f0a00c5;
    public static final int order_send_service_list_item_pressed = 0x7f0a00c6;
    public static final int order_send_service_list_item_selected = 0x7f0a00c7;

    public static final int picker_bg = 0x7f0a00c9;

    public static final int pop_menu_bg_color = 0x7f0a00cd;
    public static final int pop_menu_click_color = 0x7f0a00ce;
    public static final int popwindow_bg_half_transparent = 0x7f0a00d1;

    /**
     * pressed_bg through regionBackgroundColor, across both groups, fill 0x7f0a00d2 to 0x7f0a00d9.
     * registTextColor continues at …da.
     */
    public static final int pressed_bg = 0x7f0a00d2;
    public static final int progress_color = 0x7f0a00d3;
    public static final int progress_night_color = 0x7f0a00d4;

    public static final int protocol_link_color = 0x7f0a00d5;
    public static final int recommend_app_text_color = 0x7f0a00d6;
    public static final int recommend_card_color = 0x7f0a00d7;
    public static final int red_pressed = 0x7f0a00d8;
    public static final int regionBackgroundColor = 0x7f0a00d9;

    public static final int registTextColor = 0x7f0a00da;
    public static final int service_loc_bg = 0x7f0a00df;
    public static final int session_content = 0x7f0a00e0;
    public static final int session_divider = 0x7f0a00e1;
    public static final int session_titlebar_color = 0x7f0a00e3;
    /**
     * The four swipe ids are consecutive, 0x7f0a00f1 to 0x7f0a00f4. The eight text and tab ids
     * that follow fill 0x7f0a00f5 to 0x7f0a00fc.
     */
    public static final int special_dark = 0x7f0a00ea;
    public static final int sug_search_btn_disable = 0x7f0a00ef;
    public static final int sug_search_btn_enable = 0x7f0a00f0;
    public static final int swipe_color_1 = 0x7f0a00f1;
    public static final int swipe_color_2 = 0x7f0a00f2;
    public static final int swipe_color_3 = 0x7f0a00f3;
    public static final int swipe_color_4 = 0x7f0a00f4;

    public static final int tabsColorLightBlue = 0x7f0a00f5;
    public static final int textColorGray = 0x7f0a00f6;
    public static final int textColorYellow = 0x7f0a00f7;
    public static final int text_color_black = 0x7f0a00f8;
    public static final int text_color_dark_gray = 0x7f0a00f9;
    public static final int text_color_tab = 0x7f0a00fa;
    public static final int text_light_blue = 0x7f0a00fb;
    public static final int text_light_gray = 0x7f0a00fc;

    /**
     * From tf_default_click_color (…fd) to update_mobile_tips_color (…105) the values are
     * unbroken. transparent (…102) fills its place in that run from its declaration near the end
     * of the class.
     */
    public static final int tf_default_click_color = 0x7f0a00fd;
    public static final int tf_default_item_color = 0x7f0a00fe;
    public static final int tips_bg = 0x7f0a00ff;
    public static final int titlebar_pressed_color = 0x7f0a0100;
    public static final int trans_blue = 0x7f0a0101;

    public static final int traveUserGuideBgColor = 0x7f0a0103;
    public static final int unread_tv_color = 0x7f0a0104;
    public static final int update_mobile_tips_color = 0x7f0a0105;

    /**
     * white (0x7f0a0115), declared near the top, sits between wheel_timebtn_pre (…114) and
     * window_background (…116) by value.
     */
    public static final int voice_notice_color = 0x7f0a0107;
    public static final int waveform_selected_left = 0x7f0a0108;
    public static final int waveform_unselected_left = 0x7f0a0109;
    public static final int waveform_unselected_right = 0x7f0a010a;
    public static final int weibo_close_btn = 0x7f0a010f;
    public static final int weibo_error_content = 0x7f0a0110;
    public static final int weibo_error_retry = 0x7f0a0111;
    public static final int weibo_title_ext = 0x7f0a0112;
    public static final int wheel_timebtn_nor = 0x7f0a0113;
    public static final int wheel_timebtn_pre = 0x7f0a0114;
    public static final int window_background = 0x7f0a0116;
    public static final int yellow_eb900f = 0x7f0a0117;
    public static final int yellow_f79810 = 0x7f0a0118;

    /**
     * Uppercase hex such as 0x7F0A0134 is the same int as 0x7f0a0134, so mixing the two styles
     * does not change any comparison.
     */
    public static final int tab_text_color = 0x7F0A0134;
    public static final int click_text_bg = 0x7F0A011C;
    public static final int input_matched_btn_color = 0x7F0A012D;
    public static final int input_check_code_matched_btn_color = 0x7F0A012C;

    public static final int dark_efefef = 0x7f0a0074;
    public static final int green = 0x7f0a0099;

    /**
     * session_draft (…e2) falls between session_divider (…e1) and session_titlebar_color (…e3).
     * session_top (…e4) is declared near the top of the class.
     */
    public static final int session_draft = 0x7f0a00e2;

    public static final int gray_f7 = 0x7f0a0097;

    public static final int common_10_percent_transparent = 0x7f0a004e;

    public static final int transparent = 0x7f0a0102;
    /**
     * login_button_text_color (…12e) comes right after input_matched_btn_color (…12d).
     * my_service_share_txt (…130) and title_bar_text_button_color (…135) fall between
     * search_search_text_color (…131) and switch_button_back_color (…133), and beyond
     * tab_text_color (…134).
     */
    public static final int login_button_text_color = 0x7F0A012E;
    public static final int my_service_share_txt = 0x7F0A0130;
    public static final int title_bar_text_button_color = 0x7F0A0135;

    public static final int search_search_text_color = 0x7F0A0131;
    public static final int switch_button_back_color = 0x7F0A0133;
    public static final int color_state_light_dark = 0x7F0A0126;
    public static final int color_state_white_gray = 0x7F0A012A;
    public static final int color_state_white = 0x7F0A0129;
    public static final int color_state_order_filter_text = 0x7F0A0128;
    /**
     * The color_ names from color_category_text (0x7F0A011D) to color_send_button (0x7F0A0125)
     * form nine consecutive values. color_order_detail_schedule_divider (…122), declared last in
     * the class, is in the middle of that run.
     */
    public static final int color_selection_text = 0x7F0A0124;
    public static final int color_send_button = 0x7F0A0125;
    public static final int color_order_detail_schedule_text = 0x7F0A0123;
    public static final int color_nav_bar_text = 0x7F0A011E;
    public static final int color_category_text = 0x7F0A011D;
    public static final int color_order_button_text_red = 0x7F0A0121;
    public static final int color_order_button_text_orange = 0x7F0A0120;
    public static final int color_order_button_text_gray = 0x7F0A011F;
    public static final int common_bg = 0x7f0a0054;
    public static final int color_order_detail_schedule_divider = 0x7F0A0122;
}
