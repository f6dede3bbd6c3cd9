/*
 * A fixed table of named int constants, kept as public static final fields of a final class with
 * no methods, so callers read the fields directly and nothing here changes at run time. Each field
 * is a compile-time constant, so the Java compiler copies its value into every class that reads
 * it. If a value is edited here, callers that were already compiled keep the old number until they
 * are recompiled too.
 */
package com.uc.searchbox.resources2;

/**
 * The fields are declared in the string order of their names, and the values mostly rise in that
 * same order, but with gaps of varying size. For example, alimember_btn_show_password is
 * 2130837540 and the next field is 2130837578, which skips 37 values. So the distance between two
 * constants says nothing about how many names lie between them.
 */
public final class DrawableIds {

    /**
     * This field and the next differ by exactly one, as neighbours in name order usually do when
     * no gap falls between them.
     */
    public static final int alimember_btn_hide_password = 2130837539;

    public static final int alimember_btn_show_password = 2130837540;

    /**
     * The aliuser_ fields form one unbroken run of 80 values, from 2130837578 here through
     * aliuser_title_progree_bar_bg at 2130837657. Inserting, removing or renaming one of them
     * shifts every later value in the run.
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
     * These four numbered fields are consecutive, 2130837604 through 2130837607. Single-digit
     * suffixes sort the same as numbers, so suffix n maps to aliuser_ic_popup_sync_1 + (n - 1)
     * here. That holds only while the numbers stay below ten, as the cyrano_loading frames further
     * down show.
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

    /**
     * The name is kept exactly as spelled, because callers refer to it by this spelling.
     */
    public static final int aliuser_title_progree_bar = 2130837656;

    public static final int aliuser_title_progree_bar_bg = 2130837657;

    /**
     * The values jump from 2130837657 to 2130837670 here, skipping twelve, so the aliuser_ run
     * cannot be found by scanning outward from this field.
     */
    public static final int app_tab_bkg = 2130837670;

    public static final int app_tab_red_point_icon = 2130837671;

    public static final int app_toolbar_bkg = 2130837672;

    public static final int auth_tag_bg = 2130837675;

    public static final int bg_above_timepicker = 2130837702;

    public static final int bg_line_timepicker = 2130837709;

    public static final int browser_progressbar = 2130837755;

    public static final int browser_shadow_line_bg = 2130837756;

    /**
     * The common and night disabled variants sit side by side, at 2130837787 and 2130837788,
     * because their names share a prefix.
     */
    public static final int button_bg_common_disabled = 2130837787;

    public static final int button_bg_common_night_disabled = 2130837788;

    public static final int button_bg_gray = 2130837789;

    public static final int button_bg_gray_border = 2130837790;

    public static final int button_bg_gray_border_normal = 2130837791;

    public static final int button_bg_gray_border_pressed = 2130837792;

    public static final int button_bg_gray_normal = 2130837793;

    public static final int button_bg_gray_pressed = 2130837794;

    /**
     * The orange button family is not evenly spaced. button_bg_orange is 2130837798, four above
     * button_bg_gray_pressed, and button_bg_orange_border_pressed at 2130837800 is followed by
     * button_bg_orange_normal at 2130837802. Deriving one state from another by a fixed offset
     * would land on a value that no field here holds.
     */
    public static final int button_bg_orange = 2130837798;

    public static final int button_bg_orange_border_normal = 2130837799;

    public static final int button_bg_orange_border_pressed = 2130837800;

    public static final int button_bg_orange_normal = 2130837802;

    public static final int button_bg_orange_pressed = 2130837803;

    /**
     * Each selector field comes right after the normal and press fields it shares a prefix with,
     * for example 2130837810, 2130837811 and 2130837812. Its position follows from name order
     * alone.
     */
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

    /**
     * The values jump from camera_light_on at 2130837820 to 2130837824, skipping three, before the
     * take_photo fields resume in name order.
     */
    public static final int camera_take_photo = 2130837824;

    public static final int camera_take_photo_bg = 2130837825;

    public static final int camera_take_photo_bg_press = 2130837826;

    public static final int camera_take_photo_bg_selector = 2130837827;

    public static final int camera_take_photo_disable = 2130837828;

    public static final int camera_take_photo_done = 2130837829;

    public static final int camera_take_photo_enable = 2130837830;

    public static final int camera_take_photo_press = 2130837831;

    public static final int close_icon = 2130837871;

    public static final int close_icon_press = 2130837872;

    public static final int close_icon_selector = 2130837873;

    public static final int common_corner_editor_bg = 2130837886;

    /**
     * This field breaks the rising order. At 2130838807 it is larger than common_dialog_bg
     * declared after it, and larger than the last field in the class, 2130838802. So the largest
     * value here belongs to this field, while the smallest is the first field, 2130837539.
     */
    public static final int common_default_bg = 2130838807;

    public static final int common_dialog_bg = 2130837887;

    public static final int common_dialog_night_bg = 2130837888;

    public static final int common_editor_bg = 2130837890;

    public static final int default_tg_1_bg = 2130837917;

    /**
     * The dialog button fields run without a gap from 2130837922 to 2130837935, fourteen values
     * for fourteen names. The night variants sort between the plain bg and normal names because of
     * their name order.
     */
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

    public static final int empty_default_background = 2130838037;

    public static final int error_retry_btn_bg = 2130838038;

    public static final int error_retry_btn_normal = 2130838039;

    public static final int error_retry_btn_pressed = 2130838040;

    public static final int ic_camera_grey = 2130838107;

    public static final int ic_sso_alipay_account = 2130838142;

    public static final int ic_sso_taobao_account = 2130838143;

    public static final int ic_statusbar = 2130838144;

    public static final int icon_tip_dot = 2130838207;

    /**
     * listview_light_divider is 2130838247, which skips 2130838246 after listview_divider_ln_3. So
     * the divider fields are not consecutive either.
     */
    public static final int listview_divider = 2130838244;

    public static final int listview_divider_ln_3 = 2130838245;

    public static final int listview_light_divider = 2130838247;

    /**
     * The ly_2 and ly_3 groups are contiguous, 2130838294 through 2130838299, each with its bg,
     * normal and pressed fields in name order.
     */
    public static final int ly_2_bg = 2130838294;

    public static final int ly_2_bg_normal = 2130838295;

    public static final int ly_2_bg_pressed = 2130838296;

    public static final int ly_3_bg = 2130838297;

    public static final int ly_3_bg_normal = 2130838298;

    public static final int ly_3_bg_pressed = 2130838299;

    public static final int no_order_icon = 2130838339;

    public static final int no_pos_service = 2130838340;

    public static final int no_service_icon = 2130838341;

    public static final int notification_logo = 2130838342;

    public static final int progressbar_main = 2130838440;

    public static final int ptr_rotate_arrow = 2130838442;

    /**
     * Each share icon family lists its plain, disable, pressed and selector fields as consecutive
     * values in that name order. For example, qq runs from 2130838443 to 2130838446, and qzone
     * follows straight on from 2130838447.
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
     * Plain and night variants with the same prefix are adjacent, here 2130838511 and 2130838512.
     */
    public static final int sel_common_btn_bg = 2130838511;

    public static final int sel_common_btn_night_bg = 2130838512;

    public static final int sel_list_item_bg = 2130838518;

    public static final int sel_list_item_white_bg = 2130838520;

    public static final int sel_titlebar_back = 2130838533;

    public static final int service_shelf_icon = 2130838564;

    public static final int share_check_normal = 2130838589;

    public static final int share_check_pressed = 2130838590;

    public static final int share_check_selector = 2130838591;

    public static final int share_default_thumbnail = 2130838592;

    public static final int share_dialog_bg = 2130838593;

    public static final int share_link_icon = 2130838594;

    public static final int share_link_url = 2130838595;

    /**
     * The next value, 2130838597, is cyrano_loading0, so this field sits directly before the
     * loading frames.
     */
    public static final int cyrano_head_pic = 2130838596;

    /**
     * The loading frames are listed and numbered in the string order of their names, not in frame
     * order. cyrano_loading1 is 2130838598, the next value 2130838599 is cyrano_loading10, and
     * cyrano_loading2 is 2130838606. So frame n is not cyrano_loading0 + n. Refer to each frame by
     * its own constant, for example by building an array from them in frame order.
     */
    public static final int cyrano_loading0 = 2130838597;

    public static final int cyrano_loading1 = 2130838598;

    public static final int cyrano_loading10 = 2130838599;

    public static final int cyrano_loading11 = 2130838600;

    public static final int cyrano_loading12 = 2130838601;

    public static final int cyrano_loading13 = 2130838602;

    public static final int cyrano_loading14 = 2130838603;

    public static final int cyrano_loading15 = 2130838604;

    public static final int cyrano_loading16 = 2130838605;

    public static final int cyrano_loading2 = 2130838606;

    public static final int cyrano_loading3 = 2130838607;

    public static final int cyrano_loading4 = 2130838608;

    public static final int cyrano_loading5 = 2130838609;

    public static final int cyrano_loading6 = 2130838610;

    public static final int cyrano_loading7 = 2130838611;

    public static final int cyrano_loading8 = 2130838612;

    /**
     * This is the last frame in value order, though it is not the highest frame number. The
     * seventeen frames 0 through 16 fill the unbroken block 2130838597 through 2130838613, so a
     * range check over that block matches every frame and nothing else declared here.
     */
    public static final int cyrano_loading9 = 2130838613;

    /**
     * The values skip two after the last loading frame: 2130838613 is followed by 2130838616.
     */
    public static final int simple_toast_bg = 2130838616;

    public static final int single_select_dialog_bg = 2130838617;

    /**
     * The sso_ fields are contiguous, 2130838638 through 2130838643.
     */
    public static final int sso_button_bg_normal = 2130838638;

    public static final int sso_button_text_normal = 2130838639;

    public static final int sso_shape_button_normal_dw = 2130838640;

    public static final int sso_shape_button_normal_nm = 2130838641;

    public static final int sso_shape_circle_head_in = 2130838642;

    public static final int sso_shape_circle_head_out = 2130838643;

    /**
     * The three switch fields are consecutive, 2130838676 to 2130838678.
     */
    public static final int switch_dot = 2130838676;

    public static final int switch_off = 2130838677;

    public static final int switch_on = 2130838678;

    public static final int tips_dot_red = 2130838691;

    public static final int titlebar_back_normal = 2130838702;

    public static final int titlebar_back_pressed = 2130838703;

    public static final int user_next_icon = 2130838732;

    public static final int web_error_icon = 2130838782;

    /**
     * The weibo share family has no disable field, so it spans only three values, 2130838785 to
     * 2130838787, unlike the four-field qq and wx families.
     */
    public static final int weibo_common_btn_pressed = 2130838783;

    public static final int weibo_common_btn_selector = 2130838784;

    public static final int weibo_share_icon = 2130838785;

    public static final int weibo_share_icon_pressed = 2130838786;

    public static final int weibo_share_icon_selector = 2130838787;

    /**
     * The weibosdk_ fields run on without a gap straight after the weibo share icons, 2130838788
     * through 2130838791.
     */
    public static final int weibosdk_common_button_alpha = 2130838788;

    public static final int weibosdk_common_shadow_top = 2130838789;

    public static final int weibosdk_empty_failed = 2130838790;

    public static final int weibosdk_navigationbar_background = 2130838791;

    public static final int wheel_timebtn = 2130838792;

    public static final int wheel_val = 2130838793;

    /**
     * wx_friend_share_icon is 2130838795, which skips 2130838794 after wheel_val. Its four fields
     * then run consecutively to 2130838798.
     */
    public static final int wx_friend_share_icon = 2130838795;

    public static final int wx_friend_share_icon_disable = 2130838796;

    public static final int wx_friend_share_icon_pressed = 2130838797;

    public static final int wx_friend_share_icon_selector = 2130838798;

    /**
     * The last family fills 2130838799 through 2130838802, directly after wx_friend, with the same
     * four-field layout. It ends the class without holding its largest value.
     */
    public static final int wxtime_line_share_icon = 2130838799;

    public static final int wxtime_line_share_icon_disable = 2130838800;

    public static final int wxtime_line_share_icon_pressed = 2130838801;

    public static final int wxtime_line_share_icon_selector = 2130838802;
}
