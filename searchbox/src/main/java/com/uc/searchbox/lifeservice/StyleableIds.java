/*
 * Holds, for each of a set of custom views and layouts, an int array of attribute identifiers and
 * a group of int constants that give zero-based positions inside that array. A constant is paired
 * with its array only by name: the text before the attribute part matches the array name exactly.
 * Most position constants are compile-time constants set where they are declared. The CropView,
 * Emojicon, CircleImageView, MakeupImageView and TagView constants, three of the PullToZoomView
 * ones, and every array are blank finals assigned once in the static initializer when the class is
 * first initialized. Nothing is computed; the fields are read directly.
 */
package com.uc.searchbox.lifeservice;

/**
 * All members are static fields and no method is declared. Fields are listed in character-code
 * order of their names, which is why every lowercase-prefixed group comes after all the uppercase
 * ones.
 */
public final class StyleableIds {
    /**
     * AppTitleBar has a single entry, so 0 is the only valid position for this constant.
     */
    public static final int AppTitleBar_title = 0;
    /**
     * These cover positions 0 through 7 of the eight-entry AppTitleIndicator array. They are
     * listed by name, not by position, so titlePadding at 0 appears last.
     */
    public static final int AppTitleIndicator_clipPadding = 1;
    public static final int AppTitleIndicator_footerColor = 6;
    public static final int AppTitleIndicator_footerLineHeight = 5;
    public static final int AppTitleIndicator_footerTriangleHeight = 7;
    public static final int AppTitleIndicator_textColor = 2;
    public static final int AppTitleIndicator_textSizeNormal = 3;
    public static final int AppTitleIndicator_textSizeSelected = 4;
    public static final int AppTitleIndicator_titlePadding = 0;
    /**
     * BaseBanner positions run 0 to 15 over sixteen entries. For example, bb_indicatorGravity = 15
     * selects the last element: 2130771978 + 15 = 2130771993.
     */
    public static final int BaseBanner_bb_barColor = 5;
    public static final int BaseBanner_bb_barPaddingBottom = 10;
    public static final int BaseBanner_bb_barPaddingLeft = 7;
    public static final int BaseBanner_bb_barPaddingRight = 9;
    public static final int BaseBanner_bb_barPaddingTop = 8;
    public static final int BaseBanner_bb_delay = 1;
    public static final int BaseBanner_bb_indicatorGravity = 15;
    public static final int BaseBanner_bb_isAutoScrollEnable = 3;
    public static final int BaseBanner_bb_isBarShowWhenLast = 6;
    public static final int BaseBanner_bb_isIndicatorShow = 14;
    public static final int BaseBanner_bb_isLoopEnable = 0;
    public static final int BaseBanner_bb_isSmart = 4;
    public static final int BaseBanner_bb_isTitleShow = 13;
    public static final int BaseBanner_bb_period = 2;
    public static final int BaseBanner_bb_textColor = 11;
    public static final int BaseBanner_bb_textSize = 12;
    /**
     * This group indexes the nine-entry BaseIndicaorBanner array, positions 0 to 8. The prefix
     * matches that array name exactly as it is spelled.
     */
    public static final int BaseIndicaorBanner_bib_indicatorCornerRadius = 6;
    public static final int BaseIndicaorBanner_bib_indicatorGap = 3;
    public static final int BaseIndicaorBanner_bib_indicatorHeight = 2;
    public static final int BaseIndicaorBanner_bib_indicatorSelectColor = 4;
    public static final int BaseIndicaorBanner_bib_indicatorSelectRes = 7;
    public static final int BaseIndicaorBanner_bib_indicatorStyle = 0;
    public static final int BaseIndicaorBanner_bib_indicatorUnselectColor = 5;
    public static final int BaseIndicaorBanner_bib_indicatorUnselectRes = 8;
    public static final int BaseIndicaorBanner_bib_indicatorWidth = 1;
    /**
     * The two positions of the two-entry ButtonBarContainerTheme array.
     */
    public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
    public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
    /**
     * Positions 0 to 2 of CameraFocusImageView. For example, focus_focusing_id = 0 selects
     * 2130772005.
     */
    public static final int CameraFocusImageView_focus_fail_id = 2;
    public static final int CameraFocusImageView_focus_focusing_id = 0;
    public static final int CameraFocusImageView_focus_success_id = 1;
    /**
     * This is a blank final, with no initializer here. Java requires each such static final to be
     * assigned exactly once, and the static block does that (first_border_width 0,
     * first_border_color 1, second_border_width 2, second_border_color 3). Because the value is
     * not a constant expression, it cannot be a switch case label, and other classes read it at
     * run time instead of having it folded in.
     */
    public static final int CircleImageView_first_border_color;
    public static final int CircleImageView_first_border_width;
    public static final int CircleImageView_second_border_color;
    public static final int CircleImageView_second_border_width;
    /**
     * Positions 0 to 6 of the seven-entry CommonEmptyView array.
     */
    public static final int CommonEmptyView_buttonText = 5;
    public static final int CommonEmptyView_emptyText = 2;
    public static final int CommonEmptyView_image_background = 1;
    public static final int CommonEmptyView_image_margin_top = 0;
    public static final int CommonEmptyView_isButtonVisible = 4;
    public static final int CommonEmptyView_isTextVisible = 3;
    public static final int CommonEmptyView_isWrapContent = 6;
    /**
     * Positions 0 to 4 of the five-entry CommonListItemView array.
     */
    public static final int CommonListItemView_detailText = 4;
    public static final int CommonListItemView_item_style = 0;
    public static final int CommonListItemView_leftSrc = 1;
    public static final int CommonListItemView_rightSrc = 2;
    public static final int CommonListItemView_text = 3;
    /**
     * These are blank finals as well. The static block gives them 0 to 4, from
     * cropviewViewportHeightRatio at 0 to cropviewMarginRight at 4, matching the five CropView
     * entries.
     */
    public static final int CropView_cropviewMarginRight;
    public static final int CropView_cropviewMaxScale;
    public static final int CropView_cropviewMinScale;
    public static final int CropView_cropviewViewportHeaderFooterColor;
    public static final int CropView_cropviewViewportHeightRatio;
    /**
     * Positions 0 to 16 over seventeen DragSortListView entries. For example,
     * use_default_controller = 16 selects the last element: 2130772030 + 16 = 2130772046.
     */
    public static final int DragSortListView_click_remove_id = 15;
    public static final int DragSortListView_collapsed_height = 0;
    public static final int DragSortListView_drag_enabled = 9;
    public static final int DragSortListView_drag_handle_id = 13;
    public static final int DragSortListView_drag_scroll_start = 1;
    public static final int DragSortListView_drag_start_mode = 12;
    public static final int DragSortListView_drop_animation_duration = 8;
    public static final int DragSortListView_fling_handle_id = 14;
    public static final int DragSortListView_float_alpha = 5;
    public static final int DragSortListView_float_background_color = 3;
    public static final int DragSortListView_max_drag_scroll_speed = 2;
    public static final int DragSortListView_remove_animation_duration = 7;
    public static final int DragSortListView_remove_enabled = 11;
    public static final int DragSortListView_remove_mode = 4;
    public static final int DragSortListView_slide_shuffle_speed = 6;
    public static final int DragSortListView_sort_enabled = 10;
    public static final int DragSortListView_use_default_controller = 16;
    /**
     * These are blank finals. The static block assigns 0 to 3, one position for each of the four
     * Emojicon entries.
     */
    public static final int Emojicon_emojiconSize;
    public static final int Emojicon_emojiconTextLength;
    public static final int Emojicon_emojiconTextStart;
    public static final int Emojicon_emojiconUseSystemDefault;
    /**
     * These index the three-entry FlowLayout_LayoutParams array, not FlowLayout, even though both
     * names start with FlowLayout_. For example, layout_weight = 2 selects 2130772055.
     */
    public static final int FlowLayout_LayoutParams_android_layout_gravity = 0;
    public static final int FlowLayout_LayoutParams_layout_newLine = 1;
    public static final int FlowLayout_LayoutParams_layout_weight = 2;
    /**
     * These index the five-entry FlowLayout array. For example, android_gravity = 0 selects
     * 16842927, the smallest value there.
     */
    public static final int FlowLayout_android_gravity = 0;
    public static final int FlowLayout_android_orientation = 1;
    public static final int FlowLayout_debugDraw = 3;
    public static final int FlowLayout_layoutDirection = 2;
    public static final int FlowLayout_weightDefault = 4;
    /**
     * Positions 0 and 1 of the two-entry GifTextureView array.
     */
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    /**
     * GifView has one entry, so only position 0 exists.
     */
    public static final int GifView_freezesAnimation = 0;
    /**
     * GridLayout_Layout has fourteen entries, positions 0 to 13. The seven android_ names take
     * positions 0 to 6, and the layout_ names start at 7 with layout_row.
     */
    public static final int GridLayout_Layout_android_layout_height = 1;
    public static final int GridLayout_Layout_android_layout_margin = 2;
    public static final int GridLayout_Layout_android_layout_marginBottom = 6;
    public static final int GridLayout_Layout_android_layout_marginLeft = 3;
    public static final int GridLayout_Layout_android_layout_marginRight = 5;
    public static final int GridLayout_Layout_android_layout_marginTop = 4;
    public static final int GridLayout_Layout_android_layout_width = 0;
    /**
     * For example, layout_column = 10 selects the eleventh entry: 2130772066 + 3 = 2130772069.
     */
    public static final int GridLayout_Layout_layout_column = 10;
    public static final int GridLayout_Layout_layout_columnSpan = 11;
    public static final int GridLayout_Layout_layout_columnWeight = 12;
    public static final int GridLayout_Layout_layout_gravity = 13;
    public static final int GridLayout_Layout_layout_row = 7;
    public static final int GridLayout_Layout_layout_rowSpan = 8;
    public static final int GridLayout_Layout_layout_rowWeight = 9;
    /**
     * These index the separate seven-entry GridLayout array, positions 0 to 6. The same number
     * names a different slot in each array, so GridLayout_orientation and
     * GridLayout_Layout_android_layout_width are both 0 but select different values.
     */
    public static final int GridLayout_alignmentMode = 4;
    public static final int GridLayout_columnCount = 2;
    public static final int GridLayout_columnOrderPreserved = 6;
    public static final int GridLayout_orientation = 0;
    public static final int GridLayout_rowCount = 1;
    public static final int GridLayout_rowOrderPreserved = 5;
    public static final int GridLayout_useDefaultMargins = 3;
    /**
     * These are blank finals. The static block sets them to 0 to 2 for the three MakeupImageView
     * entries.
     */
    public static final int MakeupImageView_colorSelection;
    public static final int MakeupImageView_makeupDirection;
    public static final int MakeupImageView_makeupHeight;
    /**
     * These take positions 0 through 12 of the PagerSlidingTabStrip array. For example,
     * pstsIndicatorColor = 0 selects 2130772141.
     */
    public static final int PagerSlidingTabStrip_pstsDividerColor = 3;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 6;
    public static final int PagerSlidingTabStrip_pstsDividerWidth = 1;
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 4;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 8;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 11;
    public static final int PagerSlidingTabStrip_pstsTabBackground = 9;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 12;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 2;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 5;
    public static final int PagerSlidingTabStrip_pstsUnderlineResid = 10;
    /**
     * PtrClassicHeader has one entry, so only position 0 exists.
     */
    public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
    /**
     * Positions 0 to 7 of the eight-entry PtrFrameLayout array.
     */
    public static final int PtrFrameLayout_ptr_content = 1;
    public static final int PtrFrameLayout_ptr_duration_to_close = 4;
    public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
    public static final int PtrFrameLayout_ptr_header = 0;
    public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
    public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
    public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
    public static final int PtrFrameLayout_ptr_resistance = 2;
    /**
     * Only contentView has an initializer. The other three are blank finals set in the static
     * block: headerView 0, zoomView 2 and isHeaderParallax 3. The group still covers 0 to 3 with
     * no repeat.
     */
    public static final int PullToZoomView_contentView = 1;
    public static final int PullToZoomView_headerView;
    public static final int PullToZoomView_isHeaderParallax;
    public static final int PullToZoomView_zoomView;
    /**
     * Positions 0 to 4 of the five-entry RecyclerView array. android_orientation = 0 selects
     * 16842948, which is also position 1 of FlowLayout. One identifier can sit at different
     * positions in different arrays, so always pair an index with its own array.
     */
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_spanCount = 2;
    public static final int RecyclerView_stackFromEnd = 4;
    /**
     * Positions 0 to 5 of RoundedImageView. android_scaleType = 0 selects 16843037, the one
     * smaller value that leads that array.
     */
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_border_color = 3;
    public static final int RoundedImageView_border_width = 2;
    public static final int RoundedImageView_corner_radius = 1;
    public static final int RoundedImageView_mutate_background = 4;
    public static final int RoundedImageView_oval = 5;
    /**
     * These take positions 0 to 16 of the SwitchButton array. For example, kswTintColor = 16
     * selects 2130772189 + 16 = 2130772205.
     */
    public static final int SwitchButton_kswAnimationDuration = 15;
    public static final int SwitchButton_kswBackColor = 12;
    public static final int SwitchButton_kswBackDrawable = 11;
    public static final int SwitchButton_kswBackMeasureRatio = 14;
    public static final int SwitchButton_kswBackRadius = 10;
    public static final int SwitchButton_kswFadeBack = 13;
    public static final int SwitchButton_kswThumbColor = 1;
    public static final int SwitchButton_kswThumbDrawable = 0;
    public static final int SwitchButton_kswThumbHeight = 8;
    public static final int SwitchButton_kswThumbMargin = 2;
    public static final int SwitchButton_kswThumbMarginBottom = 4;
    public static final int SwitchButton_kswThumbMarginLeft = 5;
    public static final int SwitchButton_kswThumbMarginRight = 6;
    public static final int SwitchButton_kswThumbMarginTop = 3;
    public static final int SwitchButton_kswThumbRadius = 9;
    public static final int SwitchButton_kswThumbWidth = 7;
    public static final int SwitchButton_kswTintColor = 16;
    /**
     * These are blank finals, assigned 0 to 3 in the static block for the four TagView entries.
     */
    public static final int TagView_tagCornerRadius;
    public static final int TagView_tagPaddingH;
    public static final int TagView_tagPaddingV;
    public static final int TagView_tagUppercase;
    /**
     * ViewPagerIndicator has one entry, so only position 0 exists.
     */
    public static final int ViewPagerIndicator_tabPageIndicatorStyle = 0;
    /**
     * Positions 0 to 5 of the six-entry autoCompleteTextView array. The name spellings match the
     * declared attribute names as they stand.
     */
    public static final int autoCompleteTextView_arrowVisiable = 2;
    public static final int autoCompleteTextView_autoInputHint = 3;
    public static final int autoCompleteTextView_autoInputHintColor = 4;
    public static final int autoCompleteTextView_inputcolor = 1;
    public static final int autoCompleteTextView_nameFlag = 0;
    public static final int autoCompleteTextView_useDefaultInputHint = 5;
    /**
     * Positions 0 to 3 of the four-entry checkboxWithLinkText array.
     */
    public static final int checkboxWithLinkText_checkBoxText = 0;
    public static final int checkboxWithLinkText_checked = 2;
    public static final int checkboxWithLinkText_enabled = 3;
    public static final int checkboxWithLinkText_linkText = 1;
    /**
     * checkcode_sender has one entry, so only position 0 exists.
     */
    public static final int checkcode_sender_showInputBox = 0;
    /**
     * Positions 0 to 16 of the seventeen-entry genericInputBox array. For example, inputNameType =
     * 16 selects the last value, 2130772244.
     */
    public static final int genericInputBox_bgGroup = 15;
    public static final int genericInputBox_bgType = 14;
    public static final int genericInputBox_contentDescription = 5;
    public static final int genericInputBox_inputHint = 4;
    public static final int genericInputBox_inputHintTextColor = 6;
    public static final int genericInputBox_inputName = 0;
    public static final int genericInputBox_inputNameTextSize = 1;
    public static final int genericInputBox_inputNameType = 16;
    public static final int genericInputBox_inputTextColor = 3;
    public static final int genericInputBox_inputTextSize = 2;
    public static final int genericInputBox_inputType = 10;
    public static final int genericInputBox_inputUnit = 11;
    public static final int genericInputBox_isAlipayMoney = 8;
    public static final int genericInputBox_isBold = 13;
    public static final int genericInputBox_maxLength = 7;
    public static final int genericInputBox_separateList = 12;
    public static final int genericInputBox_specialFuncImg = 9;
    /**
     * Positions 0 to 16 of the seventeen-entry tableView array. For example, tableType = 0 selects
     * 2130772245.
     */
    public static final int tableView_arrow_type = 5;
    public static final int tableView_change_backgroud = 16;
    public static final int tableView_left_image = 9;
    public static final int tableView_left_imageHeight = 11;
    public static final int tableView_left_imageWidth = 10;
    public static final int tableView_left_largeSize = 12;
    public static final int tableView_left_text = 6;
    public static final int tableView_left_text_2 = 7;
    public static final int tableView_left_text_3 = 8;
    public static final int tableView_right_image = 14;
    public static final int tableView_right_text = 13;
    public static final int tableView_right_text_first = 3;
    public static final int tableView_show_arrow = 2;
    public static final int tableView_show_togglebutton = 15;
    public static final int tableView_sticky = 4;
    public static final int tableView_tableStyle = 1;
    public static final int tableView_tableType = 0;
    /**
     * Positions 0 to 11 of the twelve-entry titleBar array.
     */
    public static final int titleBar_genericButtonIcon = 2;
    public static final int titleBar_genericButtonText = 1;
    public static final int titleBar_isLoginPage = 10;
    public static final int titleBar_leftButtonIcon = 4;
    public static final int titleBar_leftText = 3;
    public static final int titleBar_rightButtonIcon = 6;
    public static final int titleBar_rightText = 5;
    public static final int titleBar_showBackButton = 9;
    public static final int titleBar_showBackButtonText = 11;
    public static final int titleBar_showGenericButton = 8;
    public static final int titleBar_showSwitch = 7;
    public static final int titleBar_titleText = 0;
    /**
     * These arrays are declared blank and built in the static block. final fixes only the
     * reference. A write to an element would be seen by every reader sharing the array, and would
     * change what each position constant for it selects.
     */
    public static final int[] AppTitleBar;
    public static final int[] AppTitleIndicator;
    public static final int[] BaseBanner;
    public static final int[] BaseIndicaorBanner;
    public static final int[] ButtonBarContainerTheme;
    public static final int[] CameraFocusImageView;
    public static final int[] CircleImageView;
    public static final int[] CommonEmptyView;
    public static final int[] CommonListItemView;
    public static final int[] CropView;
    public static final int[] DragSortListView;
    public static final int[] Emojicon;
    public static final int[] FlowLayout;
    public static final int[] FlowLayout_LayoutParams;
    public static final int[] GifTextureView;
    public static final int[] GifView;
    public static final int[] GridLayout;
    public static final int[] GridLayout_Layout;
    public static final int[] MakeupImageView;
    public static final int[] PagerSlidingTabStrip;
    public static final int[] PtrClassicHeader;
    public static final int[] PtrFrameLayout;
    public static final int[] PullToZoomView;
    public static final int[] RecyclerView;
    public static final int[] RoundedImageView;
    public static final int[] SwitchButton;
    public static final int[] TagView;
    public static final int[] ViewPagerIndicator;
    public static final int[] autoCompleteTextView;
    public static final int[] checkboxWithLinkText;
    public static final int[] checkcode_sender;
    public static final int[] genericInputBox;
    public static final int[] tableView;
    public static final int[] titleBar;

    static {
        // The static block runs once, at class initialization, in textual order. The scalar
        // assignments come before the array construction, but neither depends on the other.
        CropView_cropviewViewportHeightRatio = 0;
        CropView_cropviewViewportHeaderFooterColor = 1;
        CropView_cropviewMaxScale = 2;
        CropView_cropviewMinScale = 3;
        CropView_cropviewMarginRight = 4;
        Emojicon_emojiconSize = 0;
        Emojicon_emojiconTextStart = 1;
        Emojicon_emojiconTextLength = 2;
        Emojicon_emojiconUseSystemDefault = 3;
        // These four values complete the CircleImageView group, in width-then-color order for the
        // first and second borders.
        CircleImageView_first_border_width = 0;
        CircleImageView_first_border_color = 1;
        CircleImageView_second_border_width = 2;
        CircleImageView_second_border_color = 3;
        // Position 1 is missing here because PullToZoomView_contentView already holds it as a
        // compile-time constant.
        PullToZoomView_headerView = 0;
        PullToZoomView_zoomView = 2;
        PullToZoomView_isHeaderParallax = 3;
        MakeupImageView_makeupHeight = 0;
        MakeupImageView_makeupDirection = 1;
        MakeupImageView_colorSelection = 2;
        TagView_tagCornerRadius = 0;
        TagView_tagPaddingH = 1;
        TagView_tagPaddingV = 2;
        TagView_tagUppercase = 3;
        // Each array literal lists its values in ascending order, and the position constants name
        // slots in that order. Inserting, removing or reordering an entry shifts every later slot,
        // so each constant for that array has to be renumbered to match.
        AppTitleBar = new int[]{2130771969};
        AppTitleIndicator = new int[]{2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
        BaseBanner = new int[]{2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993};
        BaseIndicaorBanner = new int[]{2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002};
        ButtonBarContainerTheme = new int[]{2130772003, 2130772004};
        CameraFocusImageView = new int[]{2130772005, 2130772006, 2130772007};
        CircleImageView = new int[]{2130772008, 2130772009, 2130772010, 2130772011};
        CommonEmptyView = new int[]{2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018};
        CommonListItemView = new int[]{2130772019, 2130772020, 2130772021, 2130772022, 2130772023};
        // The five CropView values line up with the blank finals assigned above. For example,
        // cropviewMinScale = 3 selects 2130772028.
        CropView = new int[]{2130772025, 2130772026, 2130772027, 2130772028, 2130772029};
        DragSortListView = new int[]{2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046};
        Emojicon = new int[]{2130772047, 2130772048, 2130772049, 2130772050};
        // The two smaller values come first, keeping the array ascending. They line up with
        // FlowLayout_android_gravity 0 and FlowLayout_android_orientation 1.
        FlowLayout = new int[]{16842927, 16842948, 2130772051, 2130772052, 2130772053};
        FlowLayout_LayoutParams = new int[]{16842931, 2130772054, 2130772055};
        GifTextureView = new int[]{2130772056, 2130772057};
        GifView = new int[]{2130772058};
        GridLayout = new int[]{2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065};
        // The seven smaller values come first, matching the android_ constants at positions 0 to
        // 6. The larger values follow from position 7.
        GridLayout_Layout = new int[]{16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072};
        MakeupImageView = new int[]{2130772073, 2130772074, 2130772075};
        // Fourteen entries. The PagerSlidingTabStrip constants above select from positions 0 to
        // 12.
        PagerSlidingTabStrip = new int[]{2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154};
        PtrClassicHeader = new int[]{2130772155};
        PtrFrameLayout = new int[]{2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163};
        // These four entries are the ones selected by the PullToZoomView constants, headerView at
        // 0 through isHeaderParallax at 3.
        PullToZoomView = new int[]{2130772164, 2130772165, 2130772166, 2130772167};
        RecyclerView = new int[]{16842948, 2130772168, 2130772169, 2130772170, 2130772171};
        RoundedImageView = new int[]{16843037, 2130772172, 2130772173, 2130772174, 2130772175, 2130772176};
        // Twenty-two entries. The SwitchButton constants above select from positions 0 to 16.
        SwitchButton = new int[]{2130772189, 2130772190, 2130772191, 2130772192, 2130772193, 2130772194, 2130772195, 2130772196, 2130772197, 2130772198, 2130772199, 2130772200, 2130772201, 2130772202, 2130772203, 2130772204, 2130772205, 2130772206, 2130772207, 2130772208, 2130772209, 2130772210};
        TagView = new int[]{2130772211, 2130772212, 2130772213, 2130772214};
        ViewPagerIndicator = new int[]{2130772216};
        autoCompleteTextView = new int[]{2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222};
        checkboxWithLinkText = new int[]{2130772223, 2130772224, 2130772225, 2130772226};
        checkcode_sender = new int[]{2130772227};
        genericInputBox = new int[]{2130772228, 2130772229, 2130772230, 2130772231, 2130772232, 2130772233, 2130772234, 2130772235, 2130772236, 2130772237, 2130772238, 2130772239, 2130772240, 2130772241, 2130772242, 2130772243, 2130772244};
        tableView = new int[]{2130772245, 2130772246, 2130772247, 2130772248, 2130772249, 2130772250, 2130772251, 2130772252, 2130772253, 2130772254, 2130772255, 2130772256, 2130772257, 2130772258, 2130772259, 2130772260, 2130772261};
        // Twelve entries, matching titleBar_titleText at 0 through titleBar_showBackButtonText at
        // 11.
        titleBar = new int[]{2130772262, 2130772263, 2130772264, 2130772265, 2130772266, 2130772267, 2130772268, 2130772269, 2130772270, 2130772271, 2130772272, 2130772273};
    }
}
