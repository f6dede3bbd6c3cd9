/*
 * Holds named int constants, one per layout name, so other code can write LayoutIds.<name> instead
 * of a raw number. There are no methods and no mutable state: each member is a public static final
 * int that any class can read and none can reassign. Most values are fixed in their declarations.
 * common_expandable_listview, common_listview and message_box_text_message are blank finals that
 * the static block fills in once, when the class is first initialized.
 */
package com.uc.searchbox.resources;

/**
 * Every value here lies between 2130903057 and 2130903385, below the lowest value in ViewIds
 * (2131427364), so an int from this class never equals one from ViewIds.
 */
public final class LayoutIds {
    /**
     * A field initialized in its declaration is a compile-time constant, and its number is copied
     * into each class that uses it: code compiled against ali_user_register holds 2130903057
     * itself, so a changed value here reaches callers only after they are recompiled.
     */
    public static final int ali_user_register = 2130903057;
    public static final int ali_user_register_region = 2130903058;
    public static final int alipay_account_bind = 2130903059;
    public static final int alipayuser_login_fragment = 2130903061;
    public static final int aliuser_webview = 2130903062;
    public static final int ap_abs_table_layout = 2130903063;
    public static final int ap_checkcode_sender_horizontal_view = 2130903064;
    public static final int app_titlebar = 2130903065;
    public static final int au_checkcode_geter_layout = 2130903066;
    public static final int au_inputbox = 2130903067;
    public static final int au_pwdinputbox = 2130903068;
    public static final int au_pwdpicinputbox = 2130903069;
    public static final int au_title_bar = 2130903070;
    public static final int autocompletetextview = 2130903071;
    public static final int camera_base_fragment = 2130903086;
    public static final int camera_control_base_layout = 2130903087;
    /**
     * ViewIds has a field with this same name but a different number (2131427667 there, 2130903088
     * here), so the class qualifier decides which value a caller gets.
     */
    public static final int camera_control_bottom_layout = 2130903088;
    public static final int camera_edit_image_base_fragment = 2130903091;
    public static final int checkbox_with_link_text = 2130903136;
    public static final int common_dialog = 2130903140;
    public static final int common_dialog_btn = 2130903141;
    public static final int common_divider_horizontal = 2130903142;
    /**
     * A blank final, not a constant expression: it cannot be a switch case label or an annotation
     * value, and callers read it at run time after class initialization.
     */
    public static final int common_expandable_listview;
    public static final int common_listview;
    public static final int common_progress_dialog = 2130903147;
    public static final int common_toast = 2130903149;
    public static final int contact_list_head = 2130903150;
    public static final int cube_ptr_classic_default_header = 2130903153;
    public static final int cube_ptr_simple_loading = 2130903154;
    public static final int cube_views_load_more_default_footer = 2130903155;
    public static final int dialog_single_select_layout = 2130903158;
    public static final int frag_web_view = 2130903174;
    public static final int fragment_activity = 2130903175;
    public static final int htmlwapactivity = 2130903202;
    public static final int include_optionspicker = 2130903207;
    public static final int include_timepicker = 2130903208;
    public static final int letter_popupwindow = 2130903252;
    public static final int list_item_icon_text = 2130903253;
    public static final int list_item_night_icon_text = 2130903254;
    public static final int list_item_text = 2130903256;
    public static final int main_titlebar = 2130903271;
    public static final int message_box_text_message;
    public static final int notification_two_line_text = 2130903289;
    public static final int progress_dialog = 2130903304;
    public static final int pw_options = 2130903305;
    public static final int pw_time = 2130903306;
    public static final int region = 2130903307;
    public static final int security_recent_filter_item = 2130903325;
    public static final int set_pay_password = 2130903333;
    public static final int share_item_layout = 2130903335;
    public static final int share_layout = 2130903336;
    public static final int smssend = 2130903337;
    public static final int sso_login_confirm = 2130903340;
    public static final int status_bar_ongoing_event_progress_bar = 2130903345;
    public static final int tab_fragment_activity = 2130903354;
    public static final int tab_title_flow_indicator = 2130903355;
    public static final int taobao_account_bind = 2130903356;
    public static final int taobaouser_login_fragment = 2130903357;
    public static final int transient_notification = 2130903359;
    public static final int user_login_fragment = 2130903367;
    public static final int view_common_empty = 2130903375;
    public static final int view_common_item_list = 2130903376;
    public static final int web_error_layout = 2130903384;
    public static final int weibo_editor_layout = 2130903385;

    static {
        // Each blank final must be assigned exactly once in this block; leaving one out or
        // assigning it twice fails compilation.
        common_expandable_listview = 2130903144;
        common_listview = 2130903145;
        message_box_text_message = 2130903273;
    }
}
