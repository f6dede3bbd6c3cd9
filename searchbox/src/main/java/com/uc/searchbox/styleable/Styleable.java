/*
 * Holds, for each named group, an int array of attribute resource IDs and a run of int constants
 * that give each attribute's position in that array. When an array is passed to
 * Context.obtainStyledAttributes, the returned TypedArray has one slot per entry in the same
 * order, so the constants that share the array's prefix name the slots to read. Within every array
 * the values ascend, and the app-range values continue from one array to the next with no gaps or
 * repeats. Both arrays and indices are literal values, so any change to an attribute set has to be
 * mirrored here by hand in the array and in its positions.
 */
package com.uc.searchbox.styleable;

/**
 * Attribute arrays and attribute indices of the app's custom views.
 */
public final class Styleable
{
    /**
     * A single entry, so a TypedArray built from this array has exactly one slot and
     * AppTitleBar_title can only be 0.
     */
    public static final int[] AppTitleBar = {
            0x7f010001
    };
    /**
     * An index into the TypedArray, not an attribute ID: slot 0 holds the value of 0x7f010001.
     * Since it is a static final int with a constant initializer, javac copies the number into
     * each class that reads it, so those classes keep the old number until they are recompiled.
     */
    public static final int AppTitleBar_title = 0;
    /**
     * Eight entries in ascending order; the eight constants after it run from 0 to 7 in the same
     * order, so slot n belongs to the entry at position n.
     */
    public static final int[] AppTitleIndicator = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009
    };
    /**
     * Position 0, which is 0x7f010002.
     */
    public static final int AppTitleIndicator_titlePadding = 0;
    public static final int AppTitleIndicator_clipPadding = 1;
    public static final int AppTitleIndicator_textColor = 2;
    public static final int AppTitleIndicator_textSizeNormal = 3;
    public static final int AppTitleIndicator_textSizeSelected = 4;
    public static final int AppTitleIndicator_footerLineHeight = 5;
    /**
     * Example of how a position is found: footerColor is 6, so it reads the seventh entry,
     * 0x7f010008. If an entry were inserted before that one, the attribute would move to slot 7
     * while this constant still said 6.
     */
    public static final int AppTitleIndicator_footerColor = 6;
    /**
     * The last index is 7, one less than the array's length of 8, as it is for every group here.
     */
    public static final int AppTitleIndicator_footerTriangleHeight = 7;
    /**
     * Sixteen entries, whose indices are written in decimal as 0 to 15. Groups from
     * CircleImageView onward write their indices as padded hex, which gives the same ints; for
     * example, 0x0000000a is 10.
     */
    public static final int[] BaseBanner = {
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
    };
    /**
     * Indices start again at 0 in every group. This 0 and the 0 of AppTitleIndicator_titlePadding
     * name different attributes, so an index is only meaningful for a TypedArray built from its
     * own array.
     */
    public static final int BaseBanner_bb_isLoopEnable = 0;
    public static final int BaseBanner_bb_delay = 1;
    public static final int BaseBanner_bb_period = 2;
    public static final int BaseBanner_bb_isAutoScrollEnable = 3;
    public static final int BaseBanner_bb_isSmart = 4;
    public static final int BaseBanner_bb_barColor = 5;
    public static final int BaseBanner_bb_isBarShowWhenLast = 6;
    public static final int BaseBanner_bb_barPaddingLeft = 7;
    public static final int BaseBanner_bb_barPaddingTop = 8;
    public static final int BaseBanner_bb_barPaddingRight = 9;
    public static final int BaseBanner_bb_barPaddingBottom = 10;
    public static final int BaseBanner_bb_textColor = 11;
    public static final int BaseBanner_bb_textSize = 12;
    public static final int BaseBanner_bb_isTitleShow = 13;
    public static final int BaseBanner_bb_isIndicatorShow = 14;
    /**
     * The last slot, 15, maps to 0x7f010019. The next array starts at 0x7f01001a, which shows the
     * values continuing without a gap.
     */
    public static final int BaseBanner_bb_indicatorGravity = 15;
    /**
     * Nine entries, 0x7f01001a through 0x7f010022, read with the nine constants 0 to 8 that
     * follow.
     */
    public static final int[] BaseIndicaorBanner = {
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022
    };
    /**
     * BaseIndicaorBanner_bib_indicatorStyle and BaseBanner_bb_isLoopEnable are both 0, but they
     * belong to different arrays. Used with the wrong TypedArray, this index would read an
     * unrelated attribute without any error.
     */
    public static final int BaseIndicaorBanner_bib_indicatorStyle = 0;
    public static final int BaseIndicaorBanner_bib_indicatorWidth = 1;
    public static final int BaseIndicaorBanner_bib_indicatorHeight = 2;
    public static final int BaseIndicaorBanner_bib_indicatorGap = 3;
    public static final int BaseIndicaorBanner_bib_indicatorSelectColor = 4;
    public static final int BaseIndicaorBanner_bib_indicatorUnselectColor = 5;
    public static final int BaseIndicaorBanner_bib_indicatorCornerRadius = 6;
    public static final int BaseIndicaorBanner_bib_indicatorSelectRes = 7;
    /**
     * Index 8 is the last of nine slots and maps to 0x7f010022.
     */
    public static final int BaseIndicaorBanner_bib_indicatorUnselectRes = 8;
    /**
     * Two entries, so the only valid positions are 0 and 1.
     */
    public static final int[] ButtonBarContainerTheme = {
            0x7f010023, 0x7f010024
    };
    /**
     * Slot 0 maps to 0x7f010023 and the next constant's slot 1 maps to 0x7f010024.
     */
    public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
    public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
    /**
     * Three entries, read with the indices 0, 1 and 2.
     */
    public static final int[] CameraFocusImageView = {
            0x7f010025, 0x7f010026, 0x7f010027
    };
    public static final int CameraFocusImageView_focus_focusing_id = 0;
    public static final int CameraFocusImageView_focus_success_id = 1;
    public static final int CameraFocusImageView_focus_fail_id = 2;
    /**
     * Four entries, 0x7f010028 through 0x7f01002b.
     */
    public static final int[] CircleImageView = {
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b
    };
    /**
     * The first group written with hex indices; 0x00000000 is simply 0.
     */
    public static final int CircleImageView_first_border_width = 0x00000000;
    public static final int CircleImageView_first_border_color = 0x00000001;
    public static final int CircleImageView_second_border_width = 0x00000002;
    public static final int CircleImageView_second_border_color = 0x00000003;
    /**
     * Seven entries, so the valid indices run from 0 to 6.
     */
    public static final int[] CommonEmptyView = {
            0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
            0x7f010030, 0x7f010031, 0x7f010032
    };
    public static final int CommonEmptyView_image_margin_top = 0x00000000;
    public static final int CommonEmptyView_image_background = 0x00000001;
    /**
     * Position 2 maps to 0x7f01002e, which is the first entry plus 2.
     */
    public static final int CommonEmptyView_emptyText = 0x00000002;
    public static final int CommonEmptyView_isTextVisible = 0x00000003;
    public static final int CommonEmptyView_isButtonVisible = 0x00000004;
    public static final int CommonEmptyView_buttonText = 0x00000005;
    public static final int CommonEmptyView_isWrapContent = 0x00000006;
    /**
     * Five entries, read with the indices 0 to 4.
     */
    public static final int[] CommonListItemView = {
            0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
            0x7f010037
    };
    public static final int CommonListItemView_item_style = 0x00000000;
    public static final int CommonListItemView_leftSrc = 0x00000001;
    public static final int CommonListItemView_rightSrc = 0x00000002;
    public static final int CommonListItemView_text = 0x00000003;
    public static final int CommonListItemView_detailText = 0x00000004;
    /**
     * A single entry; its only index is 0, which maps to 0x7f010038.
     */
    public static final int[] CornerIconImageView = {
            0x7f010038
    };
    public static final int CornerIconImageView_cornerivSelectedResid = 0x00000000;
    /**
     * Five entries, 0x7f010039 through 0x7f01003d, read with the indices 0 to 4.
     */
    public static final int[] CropView = {
            0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
            0x7f01003d
    };
    public static final int CropView_cropviewViewportHeightRatio = 0x00000000;
    public static final int CropView_cropviewViewportHeaderFooterColor = 0x00000001;
    public static final int CropView_cropviewMaxScale = 0x00000002;
    public static final int CropView_cropviewMinScale = 0x00000003;
    public static final int CropView_cropviewMarginRight = 0x00000004;
    /**
     * Seventeen entries, 0x7f01003e through 0x7f01004e, with indices from 0x00 to 0x10, that is, 0
     * to 16.
     */
    public static final int[] DragSortListView = {
            0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
            0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
            0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049,
            0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d,
            0x7f01004e
    };
    public static final int DragSortListView_collapsed_height = 0x00000000;
    public static final int DragSortListView_drag_scroll_start = 0x00000001;
    public static final int DragSortListView_max_drag_scroll_speed = 0x00000002;
    public static final int DragSortListView_float_background_color = 0x00000003;
    public static final int DragSortListView_remove_mode = 0x00000004;
    public static final int DragSortListView_float_alpha = 0x00000005;
    public static final int DragSortListView_slide_shuffle_speed = 0x00000006;
    public static final int DragSortListView_remove_animation_duration = 0x00000007;
    public static final int DragSortListView_drop_animation_duration = 0x00000008;
    /**
     * 0x00000009 is 9, so this slot maps to 0x7f01003e plus 9, which is 0x7f010047.
     */
    public static final int DragSortListView_drag_enabled = 0x00000009;
    public static final int DragSortListView_sort_enabled = 0x0000000a;
    public static final int DragSortListView_remove_enabled = 0x0000000b;
    public static final int DragSortListView_drag_start_mode = 0x0000000c;
    public static final int DragSortListView_drag_handle_id = 0x0000000d;
    public static final int DragSortListView_fling_handle_id = 0x0000000e;
    public static final int DragSortListView_click_remove_id = 0x0000000f;
    /**
     * The last index, 0x10 = 16, is the array length of 17 minus one.
     */
    public static final int DragSortListView_use_default_controller = 0x00000010;
    /**
     * Four entries, read with the indices 0 to 3.
     */
    public static final int[] Emojicon = {
            0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052
    };
    public static final int Emojicon_emojiconSize = 0x00000000;
    public static final int Emojicon_emojiconTextStart = 0x00000001;
    public static final int Emojicon_emojiconTextLength = 0x00000002;
    public static final int Emojicon_emojiconUseSystemDefault = 0x00000003;
    /**
     * Mixes two value ranges. The two entries starting with 0x0101 are numerically smaller, so
     * they come first to keep the array ascending, and their index constants have android_ in
     * their names.
     */
    public static final int[] FlowLayout = {
            0x010100af, 0x010100c4, 0x7f010053, 0x7f010054,
            0x7f010055
    };
    /**
     * Position 0 maps to 0x010100af and the next constant's position 1 maps to 0x010100c4. The
     * app-range entries start at position 2.
     */
    public static final int FlowLayout_android_gravity = 0x00000000;
    public static final int FlowLayout_android_orientation = 0x00000001;
    /**
     * Position 2 maps to 0x7f010053, the first app-range entry of this array.
     */
    public static final int FlowLayout_layoutDirection = 0x00000002;
    public static final int FlowLayout_debugDraw = 0x00000003;
    public static final int FlowLayout_weightDefault = 0x00000004;
    /**
     * A separate array with its own positions, even though its name starts with FlowLayout. Its
     * index 0 maps to 0x010100b3, so these indices must not be used with a TypedArray built from
     * the FlowLayout array.
     */
    public static final int[] FlowLayout_LayoutParams = {
            0x010100b3, 0x7f010056, 0x7f010057
    };
    /**
     * Position 0 holds the single lower-range entry; positions 1 and 2 hold 0x7f010056 and
     * 0x7f010057.
     */
    public static final int FlowLayout_LayoutParams_android_layout_gravity = 0x00000000;
    public static final int FlowLayout_LayoutParams_layout_newLine = 0x00000001;
    public static final int FlowLayout_LayoutParams_layout_weight = 0x00000002;
    /**
     * Two entries, read with the indices 0 and 1.
     */
    public static final int[] GifTextureView = {
            0x7f010058, 0x7f010059
    };
    public static final int GifTextureView_gifSource = 0x00000000;
    public static final int GifTextureView_isOpaque = 0x00000001;
    /**
     * A single entry, so its only index is 0.
     */
    public static final int[] GifView = {
            0x7f01005a
    };
    public static final int GifView_freezesAnimation = 0x00000000;
    /**
     * Seven app-range entries, read with the indices 0 to 6.
     */
    public static final int[] GridLayout = {
            0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e,
            0x7f01005f, 0x7f010060, 0x7f010061
    };
    /**
     * This index is 0 and maps to 0x7f01005b. It has no link to the orientation entries of the
     * FlowLayout or RecyclerView arrays, which sit at other positions in other arrays.
     */
    public static final int GridLayout_orientation = 0x00000000;
    public static final int GridLayout_rowCount = 0x00000001;
    public static final int GridLayout_columnCount = 0x00000002;
    public static final int GridLayout_useDefaultMargins = 0x00000003;
    public static final int GridLayout_alignmentMode = 0x00000004;
    public static final int GridLayout_rowOrderPreserved = 0x00000005;
    public static final int GridLayout_columnOrderPreserved = 0x00000006;
    /**
     * Fourteen entries: seven in the lower range first, then seven in the app range, which keeps
     * the array ascending.
     */
    public static final int[] GridLayout_Layout = {
            0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7,
            0x010100f8, 0x010100f9, 0x010100fa, 0x7f010062,
            0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066,
            0x7f010067, 0x7f010068
    };
    /**
     * The seven android_ indices, 0 to 6, map in order to 0x010100f4 through 0x010100fa.
     */
    public static final int GridLayout_Layout_android_layout_width = 0x00000000;
    public static final int GridLayout_Layout_android_layout_height = 0x00000001;
    public static final int GridLayout_Layout_android_layout_margin = 0x00000002;
    public static final int GridLayout_Layout_android_layout_marginLeft = 0x00000003;
    public static final int GridLayout_Layout_android_layout_marginTop = 0x00000004;
    public static final int GridLayout_Layout_android_layout_marginRight = 0x00000005;
    public static final int GridLayout_Layout_android_layout_marginBottom = 0x00000006;
    /**
     * The first app-range slot, 7, maps to 0x7f010062. This layout_row slot is separate from the
     * android_ slots above it.
     */
    public static final int GridLayout_Layout_layout_row = 0x00000007;
    public static final int GridLayout_Layout_layout_rowSpan = 0x00000008;
    public static final int GridLayout_Layout_layout_rowWeight = 0x00000009;
    public static final int GridLayout_Layout_layout_column = 0x0000000a;
    public static final int GridLayout_Layout_layout_columnSpan = 0x0000000b;
    public static final int GridLayout_Layout_layout_columnWeight = 0x0000000c;
    /**
     * Slot 0xd = 13 is the last slot and maps to 0x7f010068. It is a different slot from
     * FlowLayout_LayoutParams_android_layout_gravity, which is index 0 of its own array.
     */
    public static final int GridLayout_Layout_layout_gravity = 0x0000000d;
    /**
     * Three entries, read with the indices 0 to 2.
     */
    public static final int[] MakeupImageView = {
            0x7f010069, 0x7f01006a, 0x7f01006b
    };
    public static final int MakeupImageView_makeupHeight = 0x00000000;
    public static final int MakeupImageView_makeupDirection = 0x00000001;
    public static final int MakeupImageView_colorSelection = 0x00000002;
    /**
     * A single entry; its only index is 0.
     */
    public static final int[] MaxHeightGridView = {
            0x7f01006c
    };
    public static final int MaxHeightGridView_max_height = 0x00000000;
    /**
     * The largest array, with 64 entries from 0x7f01006d to 0x7f0100ac. Its indices run from 0x00
     * to 0x3f, that is, 0 to 63.
     */
    public static final int[] NightModeAttrs = {
            0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070,
            0x7f010071, 0x7f010072, 0x7f010073, 0x7f010074,
            0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078,
            0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c,
            0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080,
            0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084,
            0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088,
            0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c,
            0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090,
            0x7f010091, 0x7f010092, 0x7f010093, 0x7f010094,
            0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098,
            0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c,
            0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0,
            0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4,
            0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8,
            0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac
    };
    /**
     * Position 0 maps to 0x7f01006d.
     */
    public static final int NightModeAttrs_browser_editor_bg = 0x00000000;
    public static final int NightModeAttrs_browser_bottom_bg = 0x00000001;
    public static final int NightModeAttrs_browser_top_search_icon = 0x00000002;
    public static final int NightModeAttrs_browser_top_search_text_color = 0x00000003;
    public static final int NightModeAttrs_browser_top_edit_text = 0x00000004;
    public static final int NightModeAttrs_browser_top_speech_icon = 0x00000005;
    public static final int NightModeAttrs_title_bar_more_icon = 0x00000006;
    public static final int NightModeAttrs_browser_bottom_divider = 0x00000007;
    public static final int NightModeAttrs_browser_shadow_divider = 0x00000008;
    public static final int NightModeAttrs_browser_tool_bar_bg = 0x00000009;
    public static final int NightModeAttrs_browser_back_bg = 0x0000000a;
    public static final int NightModeAttrs_browser_comment_src = 0x0000000b;
    public static final int NightModeAttrs_browser_like_src = 0x0000000c;
    public static final int NightModeAttrs_browser_menu_src = 0x0000000d;
    public static final int NightModeAttrs_browser_back_src = 0x0000000e;
    public static final int NightModeAttrs_browser_forward_bg = 0x0000000f;
    public static final int NightModeAttrs_browser_forward_src = 0x00000010;
    public static final int NightModeAttrs_browser_home_bg = 0x00000011;
    public static final int NightModeAttrs_browser_home_src = 0x00000012;
    public static final int NightModeAttrs_browser_strong_message_txt_color = 0x00000013;
    public static final int NightModeAttrs_browser_strong_message_txt_bg = 0x00000014;
    public static final int NightModeAttrs_browser_multi_window_bg = 0x00000015;
    public static final int NightModeAttrs_browser_multi_window_src = 0x00000016;
    public static final int NightModeAttrs_browser_multi_window_text_color = 0x00000017;
    public static final int NightModeAttrs_browser_bottom_search_btn_src = 0x00000018;
    public static final int NightModeAttrs_browser_bottom_search_btn_pressed_src = 0x00000019;
    public static final int NightModeAttrs_browser_bottom_search_btn_icon = 0x0000001a;
    public static final int NightModeAttrs_browser_loading_progerss_src = 0x0000001b;
    public static final int NightModeAttrs_browser_landscape_button = 0x0000001c;
    public static final int NightModeAttrs_browser_high_light_tool_bar_bg = 0x0000001d;
    public static final int NightModeAttrs_browser_high_light_link_src = 0x0000001e;
    public static final int NightModeAttrs_browser_high_light_link_text = 0x0000001f;
    /**
     * Example: 0x20 is 32, and 0x7f01006d plus 32 gives 0x7f01008d, the entry at this position.
     */
    public static final int NightModeAttrs_browser_high_light_back_src = 0x00000020;
    public static final int NightModeAttrs_browser_high_light_buy_text_color = 0x00000021;
    public static final int NightModeAttrs_browser_high_light_multi_window_src = 0x00000022;
    public static final int NightModeAttrs_browser_high_light_multi_window_text_color = 0x00000023;
    public static final int NightModeAttrs_browser_pop_bg = 0x00000024;
    public static final int NightModeAttrs_browser_pop_item_bg = 0x00000025;
    public static final int NightModeAttrs_browser_pop_add_bookmark_icon_src = 0x00000026;
    public static final int NightModeAttrs_browser_pop_refresh_icon_src = 0x00000027;
    public static final int NightModeAttrs_browser_pop_share_icon_src = 0x00000028;
    public static final int NightModeAttrs_browser_pop_more_icon_src = 0x00000029;
    public static final int NightModeAttrs_browser_pop_text_color = 0x0000002a;
    public static final int NightModeAttrs_browser_pop_night_mode_text = 0x0000002b;
    public static final int NightModeAttrs_common_dialog_dlg_bg = 0x0000002c;
    public static final int NightModeAttrs_common_dialog_dlg_title_text_color = 0x0000002d;
    public static final int NightModeAttrs_common_dialog_dlg_close = 0x0000002e;
    public static final int NightModeAttrs_common_dialog_dlg_titlebar_panel_divider = 0x0000002f;
    public static final int NightModeAttrs_common_dialog_dlg_content_holder = 0x00000030;
    public static final int NightModeAttrs_common_dialog_dlg_message_text_color = 0x00000031;
    public static final int NightModeAttrs_common_dialog_dlg_btn_panel_divider = 0x00000032;
    public static final int NightModeAttrs_common_dialog_dlg_cancel_btn = 0x00000033;
    public static final int NightModeAttrs_common_dialog_dlg_cancel_btn_text_color = 0x00000034;
    public static final int NightModeAttrs_common_dialog_dlg_cancel_btn_divider = 0x00000035;
    public static final int NightModeAttrs_common_dialog_dlg_ok_btn = 0x00000036;
    public static final int NightModeAttrs_common_dialog_dlg_ok_btn_text_color = 0x00000037;
    public static final int NightModeAttrs_single_select_dlg_bg = 0x00000038;
    public static final int NightModeAttrs_single_select_dlg_title_text_color = 0x00000039;
    public static final int NightModeAttrs_single_select_dlg_title_line = 0x0000003a;
    public static final int NightModeAttrs_single_select_dlg_listview_divider = 0x0000003b;
    public static final int NightModeAttrs_single_select_dlg_list_item_text_bg = 0x0000003c;
    public static final int NightModeAttrs_single_select_dlg_list_item_text_color = 0x0000003d;
    public static final int NightModeAttrs_single_select_dlg_list_item_icon_bg = 0x0000003e;
    /**
     * The last index, 0x3f = 63, maps to 0x7f0100ac.
     */
    public static final int NightModeAttrs_single_select_dlg_list_item_icon_color = 0x0000003f;
    /**
     * Fourteen entries, 0x7f0100ad through 0x7f0100ba, read with the indices 0 to 13.
     */
    public static final int[] PagerSlidingTabStrip = {
            0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0,
            0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4,
            0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8,
            0x7f0100b9, 0x7f0100ba
    };
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0x00000000;
    public static final int PagerSlidingTabStrip_pstsDividerWidth = 0x00000001;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 0x00000002;
    public static final int PagerSlidingTabStrip_pstsDividerColor = 0x00000003;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 0x00000004;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 0x00000005;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 0x00000006;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 0x00000007;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 0x00000008;
    public static final int PagerSlidingTabStrip_pstsTabBackground = 0x00000009;
    public static final int PagerSlidingTabStrip_pstsUnderlineResid = 0x0000000a;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 0x0000000b;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 0x0000000c;
    /**
     * Index 0xd = 13 is the last of the fourteen slots.
     */
    public static final int PagerSlidingTabStrip_pstsSupportCompound = 0x0000000d;
    /**
     * A single entry, 0x7f0100bb.
     */
    public static final int[] PtrClassicHeader = {
            0x7f0100bb
    };
    public static final int PtrClassicHeader_ptr_rotate_ani_time = 0x00000000;
    /**
     * Eight entries, read with the indices 0 to 7.
     */
    public static final int[] PtrFrameLayout = {
            0x7f0100bc, 0x7f0100bd, 0x7f0100be, 0x7f0100bf,
            0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3
    };
    public static final int PtrFrameLayout_ptr_header = 0x00000000;
    public static final int PtrFrameLayout_ptr_content = 0x00000001;
    public static final int PtrFrameLayout_ptr_resistance = 0x00000002;
    public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 0x00000003;
    public static final int PtrFrameLayout_ptr_duration_to_close = 0x00000004;
    public static final int PtrFrameLayout_ptr_duration_to_close_header = 0x00000005;
    public static final int PtrFrameLayout_ptr_pull_to_fresh = 0x00000006;
    public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 0x00000007;
    /**
     * Four entries, 0x7f0100c4 through 0x7f0100c7.
     */
    public static final int[] PullToZoomView = {
            0x7f0100c4, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7
    };
    public static final int PullToZoomView_headerView = 0x00000000;
    public static final int PullToZoomView_contentView = 0x00000001;
    public static final int PullToZoomView_zoomView = 0x00000002;
    public static final int PullToZoomView_isHeaderParallax = 0x00000003;
    /**
     * 0x010100c4 also appears in the FlowLayout array, so one attribute value can sit in several
     * arrays. Its position is 0 here and 1 in FlowLayout, so each array needs its own index
     * constant for it.
     */
    public static final int[] RecyclerView = {
            0x010100c4, 0x7f0100c8, 0x7f0100c9, 0x7f0100ca,
            0x7f0100cb
    };
    /**
     * Position 0 maps to 0x010100c4. The app-range entries take positions 1 to 4.
     */
    public static final int RecyclerView_android_orientation = 0x00000000;
    public static final int RecyclerView_layoutManager = 0x00000001;
    public static final int RecyclerView_spanCount = 0x00000002;
    public static final int RecyclerView_reverseLayout = 0x00000003;
    public static final int RecyclerView_stackFromEnd = 0x00000004;
    /**
     * Six entries: one in the lower range at position 0, followed by five app-range entries.
     */
    public static final int[] RoundedImageView = {
            0x0101011d, 0x7f0100cc, 0x7f0100cd, 0x7f0100ce,
            0x7f0100cf, 0x7f0100d0
    };
    /**
     * Position 0 maps to 0x0101011d, which sorts before every app-range value.
     */
    public static final int RoundedImageView_android_scaleType = 0x00000000;
    public static final int RoundedImageView_corner_radius = 0x00000001;
    public static final int RoundedImageView_border_width = 0x00000002;
    public static final int RoundedImageView_border_color = 0x00000003;
    public static final int RoundedImageView_mutate_background = 0x00000004;
    public static final int RoundedImageView_oval = 0x00000005;
    /**
     * Eleven entries, 0x7f0100d1 through 0x7f0100db.
     */
    public static final int[] SlidingUpPanelLayout = {
            0x7f0100d1, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4,
            0x7f0100d5, 0x7f0100d6, 0x7f0100d7, 0x7f0100d8,
            0x7f0100d9, 0x7f0100da, 0x7f0100db
    };
    public static final int SlidingUpPanelLayout_umanoPanelHeight = 0x00000000;
    public static final int SlidingUpPanelLayout_umanoShadowHeight = 0x00000001;
    public static final int SlidingUpPanelLayout_umanoParalaxOffset = 0x00000002;
    public static final int SlidingUpPanelLayout_umanoFadeColor = 0x00000003;
    public static final int SlidingUpPanelLayout_umanoFlingVelocity = 0x00000004;
    public static final int SlidingUpPanelLayout_umanoDragView = 0x00000005;
    public static final int SlidingUpPanelLayout_umanoOverlay = 0x00000006;
    public static final int SlidingUpPanelLayout_umanoClipPanel = 0x00000007;
    public static final int SlidingUpPanelLayout_umanoAnchorPoint = 0x00000008;
    public static final int SlidingUpPanelLayout_umanoInitialState = 0x00000009;
    /**
     * Index 0xa = 10 is the last of the eleven slots and maps to 0x7f0100db.
     */
    public static final int SlidingUpPanelLayout_sliderTouchView = 0x0000000a;
    /**
     * A single entry, so its only index is 0.
     */
    public static final int[] SwipeMenu = {
            0x7f0100dc
    };
    public static final int SwipeMenu_anim_duration = 0x00000000;
    /**
     * Twenty-two entries, read with the indices 0x00 to 0x15, that is, 0 to 21.
     */
    public static final int[] SwitchButton = {
            0x7f0100dd, 0x7f0100de, 0x7f0100df, 0x7f0100e0,
            0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4,
            0x7f0100e5, 0x7f0100e6, 0x7f0100e7, 0x7f0100e8,
            0x7f0100e9, 0x7f0100ea, 0x7f0100eb, 0x7f0100ec,
            0x7f0100ed, 0x7f0100ee, 0x7f0100ef, 0x7f0100f0,
            0x7f0100f1, 0x7f0100f2
    };
    public static final int SwitchButton_kswThumbDrawable = 0x00000000;
    public static final int SwitchButton_kswThumbColor = 0x00000001;
    public static final int SwitchButton_kswThumbMargin = 0x00000002;
    public static final int SwitchButton_kswThumbMarginTop = 0x00000003;
    public static final int SwitchButton_kswThumbMarginBottom = 0x00000004;
    public static final int SwitchButton_kswThumbMarginLeft = 0x00000005;
    public static final int SwitchButton_kswThumbMarginRight = 0x00000006;
    public static final int SwitchButton_kswThumbWidth = 0x00000007;
    public static final int SwitchButton_kswThumbHeight = 0x00000008;
    public static final int SwitchButton_kswThumbRadius = 0x00000009;
    public static final int SwitchButton_kswBackRadius = 0x0000000a;
    public static final int SwitchButton_kswBackDrawable = 0x0000000b;
    public static final int SwitchButton_kswBackColor = 0x0000000c;
    public static final int SwitchButton_kswFadeBack = 0x0000000d;
    public static final int SwitchButton_kswBackMeasureRatio = 0x0000000e;
    public static final int SwitchButton_kswAnimationDuration = 0x0000000f;
    public static final int SwitchButton_kswTintColor = 0x00000010;
    public static final int SwitchButton_switchButtonOn = 0x00000011;
    public static final int SwitchButton_switchButtonOff = 0x00000012;
    public static final int SwitchButton_switchButtonOnBg = 0x00000013;
    public static final int SwitchButton_switchButtonOffBg = 0x00000014;
    /**
     * 0x15 = 21 is the last index and maps to 0x7f0100f2.
     */
    public static final int SwitchButton_switchIsOn = 0x00000015;
    /**
     * Four entries, read with the indices 0 to 3.
     */
    public static final int[] TagView = {
            0x7f0100f3, 0x7f0100f4, 0x7f0100f5, 0x7f0100f6
    };
    public static final int TagView_tagCornerRadius = 0x00000000;
    public static final int TagView_tagPaddingH = 0x00000001;
    public static final int TagView_tagPaddingV = 0x00000002;
    public static final int TagView_tagUppercase = 0x00000003;
    /**
     * A single entry, 0x7f0100f7.
     */
    public static final int[] VerticalTextView = {
            0x7f0100f7
    };
    public static final int VerticalTextView_direction = 0x00000000;
    /**
     * A single entry, 0x7f0100f8.
     */
    public static final int[] ViewPagerIndicator = {
            0x7f0100f8
    };
    public static final int ViewPagerIndicator_tabPageIndicatorStyle = 0x00000000;
    /**
     * The lowercase names change nothing: positions and values follow the same rules as in the
     * other groups. There are six entries, read with the indices 0 to 5.
     */
    public static final int[] autoCompleteTextView = {
            0x7f0100f9, 0x7f0100fa, 0x7f0100fb, 0x7f0100fc,
            0x7f0100fd, 0x7f0100fe
    };
    public static final int autoCompleteTextView_nameFlag = 0x00000000;
    public static final int autoCompleteTextView_inputcolor = 0x00000001;
    public static final int autoCompleteTextView_arrowVisiable = 0x00000002;
    public static final int autoCompleteTextView_autoInputHint = 0x00000003;
    public static final int autoCompleteTextView_autoInputHintColor = 0x00000004;
    public static final int autoCompleteTextView_useDefaultInputHint = 0x00000005;
    /**
     * Four entries, 0x7f0100ff through 0x7f010102.
     */
    public static final int[] checkboxWithLinkText = {
            0x7f0100ff, 0x7f010100, 0x7f010101, 0x7f010102
    };
    public static final int checkboxWithLinkText_checkBoxText = 0x00000000;
    public static final int checkboxWithLinkText_linkText = 0x00000001;
    public static final int checkboxWithLinkText_checked = 0x00000002;
    public static final int checkboxWithLinkText_enabled = 0x00000003;
    /**
     * A single entry, so its only index is 0.
     */
    public static final int[] checkcode_sender = {
            0x7f010103
    };
    public static final int checkcode_sender_showInputBox = 0x00000000;
    /**
     * Seventeen entries, 0x7f010104 through 0x7f010114, read with the indices 0 to 16.
     */
    public static final int[] genericInputBox = {
            0x7f010104, 0x7f010105, 0x7f010106, 0x7f010107,
            0x7f010108, 0x7f010109, 0x7f01010a, 0x7f01010b,
            0x7f01010c, 0x7f01010d, 0x7f01010e, 0x7f01010f,
            0x7f010110, 0x7f010111, 0x7f010112, 0x7f010113,
            0x7f010114
    };
    public static final int genericInputBox_inputName = 0x00000000;
    public static final int genericInputBox_inputNameTextSize = 0x00000001;
    public static final int genericInputBox_inputTextSize = 0x00000002;
    public static final int genericInputBox_inputTextColor = 0x00000003;
    public static final int genericInputBox_inputHint = 0x00000004;
    /**
     * Despite its name, this slot holds the app-range entry 0x7f010109 at index 5, which is the
     * first entry plus 5. Only the position decides which attribute is read.
     */
    public static final int genericInputBox_contentDescription = 0x00000005;
    public static final int genericInputBox_inputHintTextColor = 0x00000006;
    public static final int genericInputBox_maxLength = 0x00000007;
    public static final int genericInputBox_isAlipayMoney = 0x00000008;
    public static final int genericInputBox_specialFuncImg = 0x00000009;
    public static final int genericInputBox_inputType = 0x0000000a;
    public static final int genericInputBox_inputUnit = 0x0000000b;
    public static final int genericInputBox_separateList = 0x0000000c;
    public static final int genericInputBox_isBold = 0x0000000d;
    public static final int genericInputBox_bgType = 0x0000000e;
    public static final int genericInputBox_bgGroup = 0x0000000f;
    public static final int genericInputBox_inputNameType = 0x00000010;
    /**
     * Seventeen entries, 0x7f010115 through 0x7f010125.
     */
    public static final int[] tableView = {
            0x7f010115, 0x7f010116, 0x7f010117, 0x7f010118,
            0x7f010119, 0x7f01011a, 0x7f01011b, 0x7f01011c,
            0x7f01011d, 0x7f01011e, 0x7f01011f, 0x7f010120,
            0x7f010121, 0x7f010122, 0x7f010123, 0x7f010124,
            0x7f010125
    };
    public static final int tableView_tableType = 0x00000000;
    public static final int tableView_tableStyle = 0x00000001;
    public static final int tableView_show_arrow = 0x00000002;
    public static final int tableView_right_text_first = 0x00000003;
    public static final int tableView_sticky = 0x00000004;
    public static final int tableView_arrow_type = 0x00000005;
    public static final int tableView_left_text = 0x00000006;
    public static final int tableView_left_text_2 = 0x00000007;
    public static final int tableView_left_text_3 = 0x00000008;
    public static final int tableView_left_image = 0x00000009;
    public static final int tableView_left_imageWidth = 0x0000000a;
    public static final int tableView_left_imageHeight = 0x0000000b;
    public static final int tableView_left_largeSize = 0x0000000c;
    public static final int tableView_right_text = 0x0000000d;
    public static final int tableView_right_image = 0x0000000e;
    public static final int tableView_show_togglebutton = 0x0000000f;
    /**
     * Index 0x10 = 16 is the last slot and maps to 0x7f010125.
     */
    public static final int tableView_change_backgroud = 0x00000010;
    /**
     * Twelve entries, 0x7f010126 through 0x7f010131; 0x7f010131 is the highest value in the class.
     */
    public static final int[] titleBar = {
            0x7f010126, 0x7f010127, 0x7f010128, 0x7f010129,
            0x7f01012a, 0x7f01012b, 0x7f01012c, 0x7f01012d,
            0x7f01012e, 0x7f01012f, 0x7f010130, 0x7f010131
    };
    public static final int titleBar_titleText = 0x00000000;
    public static final int titleBar_genericButtonText = 0x00000001;
    public static final int titleBar_genericButtonIcon = 0x00000002;
    public static final int titleBar_leftText = 0x00000003;
    public static final int titleBar_leftButtonIcon = 0x00000004;
    public static final int titleBar_rightText = 0x00000005;
    public static final int titleBar_rightButtonIcon = 0x00000006;
    public static final int titleBar_showSwitch = 0x00000007;
    public static final int titleBar_showGenericButton = 0x00000008;
    public static final int titleBar_showBackButton = 0x00000009;
    public static final int titleBar_isLoginPage = 0x0000000a;
    /**
     * Index 0xb = 11 maps to 0x7f010126 plus 11, which is 0x7f010131.
     */
    public static final int titleBar_showBackButtonText = 0x0000000b;
}
