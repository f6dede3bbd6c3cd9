/*
 * Holds int constants under dimension-style names such as margins, heights and text sizes. As in
 * the sibling classes, most are literal compile-time constants that javac inlines into readers.
 * Fourteen are blank finals, filled in by the static block when the class is initialized.
 */
package com.uc.searchbox.resources2;

public final class DimenResources {

    public static final int activity_horizontal_margin = 2131165193;

    public static final int activity_vertical_margin = 2131165194;

    public static final int at_1 = 2131165214;

    /**
     * Blank final between the literal neighbours at_1 and at_3; only this one is resolved at run
     * time instead of being inlined.
     */
    public static final int at_2;

    public static final int at_3 = 2131165216;

    public static final int at_4 = 2131165217;

    public static final int browser_progress_bar_height = 2131165250;

    public static final int browser_progress_height = 2131165251;

    public static final int btn_height_large = 2131165253;

    public static final int btn_height_normal = 2131165254;

    public static final int common_app_icon_size = 2131165285;

    public static final int common_btn_corner_radius = 2131165287;

    public static final int common_dialog_btn_height = 2131165289;

    public static final int common_dialog_content_margin_horizontal = 2131165290;

    public static final int common_dialog_content_margin_vertical = 2131165291;

    public static final int common_dialog_content_margin_vertical2 = 2131165292;

    public static final int common_dialog_corner_radius = 2131165293;

    /**
     * Set in the static block, so it cannot appear as a switch case label or an annotation
     * argument.
     */
    public static final int common_dialog_max_width;

    public static final int common_dialog_title_margin = 2131165295;

    public static final int common_dialog_title_marginTop = 2131165296;

    public static final int common_dialog_titlebar_height = 2131165297;

    public static final int common_divider_line_size = 2131165299;

    public static final int common_edittext_corner_radius = 2131165301;

    public static final int common_notification_left_icon_size = 2131165305;

    public static final int common_notification_margin_horizontal = 2131165306;

    public static final int common_notification_margin_horizontal2 = 2131165307;

    public static final int common_notification_margin_vertical = 2131165308;

    public static final int common_round_corner_radius = 2131165309;

    public static final int common_switch_height = 2131165310;

    public static final int common_switch_width = 2131165311;

    public static final int common_tab_height = 2131165312;

    public static final int common_tab_indicator_height = 2131165313;

    public static final int common_text_size_middle = 2131165314;

    public static final int common_tips_dot_edge_size = 2131165315;

    public static final int common_tips_dot_size = 2131165316;

    public static final int common_titlebar_action_width = 2131165317;

    public static final int common_titlebar_height = 2131165318;

    public static final int common_toolbar_height = 2131165319;

    /**
     * 文字大小的基准值.
     */
    public static final int defaultFontSize = 2131165326;

    /**
     * name（用户名）的基准值.
     */
    public static final int default_aliuser_fontsize = 2131165327;

    /**
     * 基准间距.
     */
    public static final int default_gap = 2131165328;

    /**
     * 基准内边距.
     */
    public static final int default_page_cotent_padding = 2131165329;

    public static final int dialog_tint_corner_radius = 2131165330;

    public static final int empty_button_margin_top = 2131165340;

    public static final int empty_button_width = 2131165341;

    /**
     * Blank final: reading it from another class first triggers this class's initialization, which
     * runs the static block.
     */
    public static final int empty_image_margin_top;

    public static final int empty_text_margin_top = 2131165343;

    public static final int empty_text_padding_left = 2131165344;

    public static final int empty_text_space = 2131165345;

    public static final int empty_tip_margin_top = 2131165346;

    public static final int ic_1 = 2131165363;

    public static final int ic_2 = 2131165364;

    /**
     * Like at_2, this is the one static-block member of its ic_ series.
     */
    public static final int ic_3;

    public static final int ic_4 = 2131165366;

    public static final int ic_5 = 2131165367;

    public static final int ic_6 = 2131165368;

    /**
     * 规范item图片尺寸.
     */
    public static final int item_left_icon_large = 2131165370;

    /**
     * 规范item图片尺寸.
     */
    public static final int item_left_icon_small = 2131165371;

    /**
     * Both item_list row-height fields are blank finals, whereas item_list_padding between them is
     * a literal constant.
     */
    public static final int item_list_double_row_height;

    public static final int item_list_padding = 2131165373;

    public static final int item_list_row_height;

    public static final int item_list_text_space = 2131165375;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165376;

    /**
     * Paired with normal_footer_height below; both get their values only in the static block.
     */
    public static final int large_footer_height;

    /**
     * 水平间隔.
     */
    public static final int left_icon_margin_right = 2131165379;

    /**
     * 字母大小.
     */
    public static final int letters_item_fontsize = 2131165380;

    public static final int letters_item_little_fontsize = 2131165381;

    public static final int load_image_margin_top;

    public static final int nav_bar_padding_left = 2131165404;

    public static final int nav_bar_padding_right = 2131165405;

    /**
     * 导航条文字边距.
     */
    public static final int nav_bar_text_padding;

    public static final int normal_footer_height;

    /**
     * Blank final; other classes read the current value from this field instead of a copied
     * number.
     */
    public static final int pop_window_max_height;

    public static final int pt_1 = 2131165437;

    public static final int pt_2 = 2131165438;

    public static final int pt_3 = 2131165439;

    public static final int sb_thumb_ripple_size = 2131165454;

    public static final int select_dialog_height_big = 2131165472;

    public static final int select_dialog_height_small = 2131165473;

    public static final int share_item_text_size = 2131165491;

    public static final int share_title_text_size = 2131165492;

    /**
     * Static-block field like common_dialog_max_width, the other max-width entry here.
     */
    public static final int single_select_dialog_max_width;

    public static final int text_content_size = 2131165505;

    /**
     * alert中内容控件的字体大小.
     */
    public static final int text_dialog_content_size = 2131165506;

    /**
     * Blank final, unlike its neighbours text_content_size and text_title_size, which are literal
     * constants.
     */
    public static final int text_summary_size;

    public static final int text_title_size = 2131165525;

    public static final int title_bar_icon_height = 2131165528;

    public static final int title_bar_icon_margin_right = 2131165529;

    public static final int title_bar_icon_separate = 2131165530;

    public static final int title_bar_icon_width = 2131165531;

    public static final int tx_1 = 2131165533;

    /**
     * The only blank final of the tx_ series; its three siblings are literal constants.
     */
    public static final int tx_2;

    public static final int tx_3 = 2131165535;

    public static final int tx_4 = 2131165536;

    public static final int vertical_divider_line_size = 2131165567;

    public static final int weibo_editor_title_height = 2131165569;

    static {
        // Each of the fourteen blank finals declared above must be assigned exactly once in this
        // block, or the class fails to compile.
        at_2 = 2131165215;
        common_dialog_max_width = 2131165294;
        empty_image_margin_top = 2131165342;
        ic_3 = 2131165365;
        item_list_double_row_height = 2131165372;
        item_list_row_height = 2131165374;
        // These lines follow declaration order but carry no dependency; each assignment is an
        // independent literal.
        large_footer_height = 2131165377;
        load_image_margin_top = 2131165382;
        nav_bar_text_padding = 2131165406;
        normal_footer_height = 2131165411;
        pop_window_max_height = 2131165435;
        single_select_dialog_max_width = 2131165494;
        text_summary_size = 2131165524;
        tx_2 = 2131165534;
    }
}
