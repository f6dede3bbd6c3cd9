/*
 * Holds named int constants, one per name, for code elsewhere to look up by name. Some get their
 * value where they are declared. Others are blank finals set in the static block, and each of
 * those must be assigned there exactly once or the class will not compile. Declarations run in
 * alphabetical order and the values rise in the same order, and no two constants share a value.
 */
package com.uc.searchbox.resources2;

/**
 * Being final, the class cannot be subclassed, so every constant is read straight from LayoutIds.
 */
public final class LayoutIds {
    /**
     * Initialized in its declaration with a literal, so this is a compile-time constant. javac
     * copies the value into each class that reads it, so a changed value reaches those callers
     * only when they are recompiled.
     */
    public static final int ali_user_register = 2130903057;
    public static final int ali_user_register_region = 2130903058;
    public static final int alipay_account_bind = 2130903059;
    public static final int alipayuser_login_fragment = 2130903061;
    public static final int aliuser_webview = 2130903062;
    public static final int ap_abs_table_layout = 2130903063;
    public static final int ap_checkcode_sender_horizontal_view = 2130903064;
    /**
     * Declared without an initializer, so this is not a constant variable. Readers load it when
     * they run, which triggers initialization of LayoutIds, and they see the value that the static
     * block sets.
     */
    public static final int app_titlebar;
    public static final int au_checkcode_geter_layout = 2130903066;
    public static final int au_inputbox = 2130903067;
    public static final int au_pwdinputbox = 2130903068;
    public static final int au_pwdpicinputbox = 2130903069;
    public static final int au_title_bar = 2130903070;
    public static final int autocompletetextview = 2130903071;
    public static final int camera_base_fragment;
    public static final int camera_control_base_layout = 2130903087;
    public static final int camera_control_bottom_layout = 2130903088;
    public static final int camera_edit_image_base_fragment = 2130903091;
    public static final int checkbox_with_link_text = 2130903136;
    public static final int common_dialog;
    public static final int common_dialog_btn = 2130903141;
    public static final int common_divider_horizontal = 2130903142;
    public static final int common_expandable_listview = 2130903144;
    public static final int common_progress_dialog;
    public static final int common_toast;
    public static final int contact_list_head = 2130903150;
    public static final int cube_ptr_classic_default_header;
    public static final int cube_ptr_simple_loading = 2130903154;
    public static final int cube_views_load_more_default_footer;
    public static final int dialog_single_select_layout;
    public static final int frag_web_view;
    public static final int fragment_activity;
    public static final int htmlwapactivity = 2130903202;
    public static final int include_optionspicker = 2130903207;
    public static final int include_timepicker = 2130903208;
    public static final int letter_popupwindow = 2130903252;
    public static final int list_item_icon_text = 2130903253;
    public static final int list_item_night_icon_text = 2130903254;
    public static final int list_item_text;
    public static final int main_titlebar = 2130903271;
    public static final int notification_two_line_text = 2130903289;
    public static final int progress_dialog = 2130903304;
    public static final int pw_options;
    public static final int pw_time = 2130903306;
    public static final int region = 2130903307;
    public static final int security_recent_filter_item = 2130903325;
    public static final int set_pay_password = 2130903333;
    public static final int share_item_layout;
    public static final int share_layout;
    public static final int smssend = 2130903337;
    public static final int sso_login_confirm = 2130903340;
    public static final int status_bar_ongoing_event_progress_bar = 2130903345;
    public static final int tab_fragment_activity;
    public static final int tab_title_flow_indicator;
    public static final int taobao_account_bind = 2130903356;
    public static final int taobaouser_login_fragment = 2130903357;
    public static final int transient_notification = 2130903359;
    public static final int user_login_fragment = 2130903367;
    public static final int view_common_empty;
    public static final int view_common_item_list;
    public static final int web_error_layout;
    public static final int weibo_editor_layout;

    static {
        // Every blank final declared above gets its value here. Leaving one out, or assigning one
        // twice, is a compile error. The values fall between their alphabetical neighbours, so
        // app_titlebar at ...065 sits between ap_checkcode_sender_horizontal_view at ...064 and
        // au_checkcode_geter_layout at ...066.
        app_titlebar = 2130903065;
        camera_base_fragment = 2130903086;
        common_dialog = 2130903140;
        common_progress_dialog = 2130903147;
        common_toast = 2130903149;
        cube_ptr_classic_default_header = 2130903153;
        cube_views_load_more_default_footer = 2130903155;
        dialog_single_select_layout = 2130903158;
        frag_web_view = 2130903174;
        fragment_activity = 2130903175;
        list_item_text = 2130903256;
        pw_options = 2130903305;
        share_item_layout = 2130903335;
        share_layout = 2130903336;
        tab_fragment_activity = 2130903354;
        tab_title_flow_indicator = 2130903355;
        view_common_empty = 2130903375;
        view_common_item_list = 2130903376;
        web_error_layout = 2130903384;
        // Last assignment in the block. A new blank-final field added above must also be assigned
        // in this block for the class to compile.
        weibo_editor_layout = 2130903385;
    }
}
