/*
 * Groups attribute-id tables for custom views and layouts with named positions into those tables.
 * Each int[] field is a table of ids, and each int constant whose name starts with that table's
 * name and an underscore gives one position within it. The tables are filled once, in the static
 * initializer. The position constants are literal compile-time constants that Java copies into any
 * class that reads them, so changing one here only reaches callers when they are recompiled. The
 * table fields are final references, but the arrays they point to can still be written through,
 * and such a write is seen by every other reader.
 */
package com.uc.searchbox.resources2;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but every member is static, so an instance holds nothing.
 */
public final class StyleableIds {
  /**
   * One-entry table, so AppTitleBar_title, at position 0, is its only valid index.
   */
  public static final int[] AppTitleBar;
  public static final int AppTitleBar_title = 0x0;
  /**
   * The constants below are declared alphabetically, not by position. So titlePadding comes last
   * yet names slot 0, and clipPadding names slot 1. Together they cover slots 0 through 7 of the
   * eight entries built in the static block.
   */
  public static final int[] AppTitleIndicator;
  public static final int AppTitleIndicator_clipPadding = 0x1;
  public static final int AppTitleIndicator_footerColor = 0x6;
  public static final int AppTitleIndicator_footerLineHeight = 0x5;
  public static final int AppTitleIndicator_footerTriangleHeight = 0x7;
  public static final int AppTitleIndicator_textColor = 0x2;
  public static final int AppTitleIndicator_textSizeNormal = 0x3;
  public static final int AppTitleIndicator_textSizeSelected = 0x4;
  public static final int AppTitleIndicator_titlePadding = 0x0;
  /**
   * Sixteen entries, and the constants use each value from 0x0 to 0xf exactly once. For example,
   * bb_indicatorGravity is 0xf, which is 15, the last slot, while bb_isLoopEnable is 0x0, the
   * first.
   */
  public static final int[] BaseBanner;
  public static final int BaseBanner_bb_barColor = 0x5;
  public static final int BaseBanner_bb_barPaddingBottom = 0xa;
  public static final int BaseBanner_bb_barPaddingLeft = 0x7;
  public static final int BaseBanner_bb_barPaddingRight = 0x9;
  public static final int BaseBanner_bb_barPaddingTop = 0x8;
  public static final int BaseBanner_bb_delay = 0x1;
  public static final int BaseBanner_bb_indicatorGravity = 0xf;
  public static final int BaseBanner_bb_isAutoScrollEnable = 0x3;
  public static final int BaseBanner_bb_isBarShowWhenLast = 0x6;
  public static final int BaseBanner_bb_isIndicatorShow = 0xe;
  public static final int BaseBanner_bb_isLoopEnable = 0x0;
  public static final int BaseBanner_bb_isSmart = 0x4;
  public static final int BaseBanner_bb_isTitleShow = 0xd;
  public static final int BaseBanner_bb_period = 0x2;
  public static final int BaseBanner_bb_textColor = 0xb;
  public static final int BaseBanner_bb_textSize = 0xc;
  /**
   * The table name is kept as written, and every constant that indexes it repeats that spelling.
   * It has nine entries, covered by positions 0 through 8.
   */
  public static final int[] BaseIndicaorBanner;
  public static final int BaseIndicaorBanner_bib_indicatorCornerRadius = 0x6;
  public static final int BaseIndicaorBanner_bib_indicatorGap = 0x3;
  public static final int BaseIndicaorBanner_bib_indicatorHeight = 0x2;
  public static final int BaseIndicaorBanner_bib_indicatorSelectColor = 0x4;
  public static final int BaseIndicaorBanner_bib_indicatorSelectRes = 0x7;
  public static final int BaseIndicaorBanner_bib_indicatorStyle = 0x0;
  public static final int BaseIndicaorBanner_bib_indicatorUnselectColor = 0x5;
  public static final int BaseIndicaorBanner_bib_indicatorUnselectRes = 0x8;
  public static final int BaseIndicaorBanner_bib_indicatorWidth = 0x1;
  /**
   * Three entries: focusing is slot 0, success is slot 1 and fail is slot 2, even though the
   * declaration order differs.
   */
  public static final int[] CameraFocusImageView;
  public static final int CameraFocusImageView_focus_fail_id = 0x2;
  public static final int CameraFocusImageView_focus_focusing_id = 0x0;
  public static final int CameraFocusImageView_focus_success_id = 0x1;
  /**
   * Seven entries with positions 0 through 6. image_margin_top is slot 0 and isWrapContent is slot
   * 6.
   */
  public static final int[] CommonEmptyView;
  public static final int CommonEmptyView_buttonText = 0x5;
  public static final int CommonEmptyView_emptyText = 0x2;
  public static final int CommonEmptyView_image_background = 0x1;
  public static final int CommonEmptyView_image_margin_top = 0x0;
  public static final int CommonEmptyView_isButtonVisible = 0x4;
  public static final int CommonEmptyView_isTextVisible = 0x3;
  public static final int CommonEmptyView_isWrapContent = 0x6;
  /**
   * Five entries with positions 0 through 4. item_style is slot 0 and detailText is slot 4.
   */
  public static final int[] CommonListItemView;
  public static final int CommonListItemView_detailText = 0x4;
  public static final int CommonListItemView_item_style = 0x0;
  public static final int CommonListItemView_leftSrc = 0x1;
  public static final int CommonListItemView_rightSrc = 0x2;
  public static final int CommonListItemView_text = 0x3;
  /**
   * Seventeen entries. The constants mix hex values up to 0x10; for example,
   * use_default_controller is 0x10, which is 16, the last slot.
   */
  public static final int[] DragSortListView;
  public static final int DragSortListView_click_remove_id = 0xf;
  public static final int DragSortListView_collapsed_height = 0x0;
  public static final int DragSortListView_drag_enabled = 0x9;
  public static final int DragSortListView_drag_handle_id = 0xd;
  public static final int DragSortListView_drag_scroll_start = 0x1;
  public static final int DragSortListView_drag_start_mode = 0xc;
  public static final int DragSortListView_drop_animation_duration = 0x8;
  public static final int DragSortListView_fling_handle_id = 0xe;
  public static final int DragSortListView_float_alpha = 0x5;
  public static final int DragSortListView_float_background_color = 0x3;
  public static final int DragSortListView_max_drag_scroll_speed = 0x2;
  public static final int DragSortListView_remove_animation_duration = 0x7;
  public static final int DragSortListView_remove_enabled = 0xb;
  public static final int DragSortListView_remove_mode = 0x4;
  public static final int DragSortListView_slide_shuffle_speed = 0x6;
  public static final int DragSortListView_sort_enabled = 0xa;
  public static final int DragSortListView_use_default_controller = 0x10;
  /**
   * Only the FlowLayout_ constants with no LayoutParams_ in their names index this table. The
   * three LayoutParams constants just below belong to the table declared after them and were
   * placed here only by alphabetical order.
   */
  public static final int[] FlowLayout;
  /**
   * These three constants index FlowLayout_LayoutParams, not FlowLayout. Both tables have a slot
   * 0, but they hold different ids, so pairing a constant with the wrong table reads the wrong
   * attribute.
   */
  public static final int FlowLayout_LayoutParams_android_layout_gravity = 0x0;
  public static final int FlowLayout_LayoutParams_layout_newLine = 0x1;
  public static final int FlowLayout_LayoutParams_layout_weight = 0x2;
  public static final int[] FlowLayout_LayoutParams;
  /**
   * These constants give slots 0 through 4 of FlowLayout. The two android_ ones take the first two
   * slots.
   */
  public static final int FlowLayout_android_gravity = 0x0;
  public static final int FlowLayout_android_orientation = 0x1;
  public static final int FlowLayout_debugDraw = 0x3;
  public static final int FlowLayout_layoutDirection = 0x2;
  public static final int FlowLayout_weightDefault = 0x4;
  /**
   * Two entries: gifSource is slot 0 and isOpaque is slot 1.
   */
  public static final int[] GifTextureView;
  public static final int GifTextureView_gifSource = 0x0;
  public static final int GifTextureView_isOpaque = 0x1;
  /**
   * One-entry table, so freezesAnimation at 0 is its only valid index.
   */
  public static final int[] GifView;
  public static final int GifView_freezesAnimation = 0x0;
  /**
   * Seven-entry table. It is indexed only by the GridLayout_ constants without Layout_ in their
   * names, which are declared further down after the GridLayout_Layout_ group.
   */
  public static final int[] GridLayout;
  /**
   * Fourteen-entry table. The android_ prefixed constants take slots 0 through 6 and the remaining
   * layout_ ones take slots 7 through 13; for example, layout_gravity is 0xd, which is 13.
   */
  public static final int[] GridLayout_Layout;
  public static final int GridLayout_Layout_android_layout_height = 0x1;
  public static final int GridLayout_Layout_android_layout_margin = 0x2;
  public static final int GridLayout_Layout_android_layout_marginBottom = 0x6;
  public static final int GridLayout_Layout_android_layout_marginLeft = 0x3;
  public static final int GridLayout_Layout_android_layout_marginRight = 0x5;
  public static final int GridLayout_Layout_android_layout_marginTop = 0x4;
  public static final int GridLayout_Layout_android_layout_width = 0x0;
  public static final int GridLayout_Layout_layout_column = 0xa;
  public static final int GridLayout_Layout_layout_columnSpan = 0xb;
  public static final int GridLayout_Layout_layout_columnWeight = 0xc;
  public static final int GridLayout_Layout_layout_gravity = 0xd;
  public static final int GridLayout_Layout_layout_row = 0x7;
  public static final int GridLayout_Layout_layout_rowSpan = 0x8;
  public static final int GridLayout_Layout_layout_rowWeight = 0x9;
  /**
   * These constants index the GridLayout table, not GridLayout_Layout. Their values run from 0 to
   * 6, matching its seven entries.
   */
  public static final int GridLayout_alignmentMode = 0x4;
  public static final int GridLayout_columnCount = 0x2;
  public static final int GridLayout_columnOrderPreserved = 0x6;
  public static final int GridLayout_orientation = 0x0;
  public static final int GridLayout_rowCount = 0x1;
  public static final int GridLayout_rowOrderPreserved = 0x5;
  public static final int GridLayout_useDefaultMargins = 0x3;
  /**
   * One-entry table, indexed only by ptr_rotate_ani_time at 0.
   */
  public static final int[] PtrClassicHeader;
  public static final int PtrClassicHeader_ptr_rotate_ani_time = 0x0;
  /**
   * Eight entries with positions 0 through 7. ptr_header is slot 0 and
   * ptr_keep_header_when_refresh is slot 7.
   */
  public static final int[] PtrFrameLayout;
  public static final int PtrFrameLayout_ptr_content = 0x1;
  public static final int PtrFrameLayout_ptr_duration_to_close = 0x4;
  public static final int PtrFrameLayout_ptr_duration_to_close_header = 0x5;
  public static final int PtrFrameLayout_ptr_header = 0x0;
  public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 0x7;
  public static final int PtrFrameLayout_ptr_pull_to_fresh = 0x6;
  public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 0x3;
  public static final int PtrFrameLayout_ptr_resistance = 0x2;
  /**
   * Five entries. android_orientation is slot 0, and that slot holds the same id as slot 1 of
   * FlowLayout, whose constant has the same android_orientation suffix.
   */
  public static final int[] RecyclerView;
  public static final int RecyclerView_android_orientation = 0x0;
  public static final int RecyclerView_layoutManager = 0x1;
  public static final int RecyclerView_reverseLayout = 0x3;
  public static final int RecyclerView_spanCount = 0x2;
  public static final int RecyclerView_stackFromEnd = 0x4;
  /**
   * Six entries. android_scaleType is slot 0, and oval is slot 5, the last.
   */
  public static final int[] RoundedImageView;
  public static final int RoundedImageView_android_scaleType = 0x0;
  public static final int RoundedImageView_border_color = 0x3;
  public static final int RoundedImageView_border_width = 0x2;
  public static final int RoundedImageView_corner_radius = 0x1;
  public static final int RoundedImageView_mutate_background = 0x4;
  public static final int RoundedImageView_oval = 0x5;
  /**
   * The static block allocates 22 entries, but the constants here only go up to 0x10, which is 16.
   * Slots 17 through 21 therefore have no named constant in this class and can be reached only by
   * a literal index.
   */
  public static final int[] SwitchButton;
  public static final int SwitchButton_kswAnimationDuration = 0xf;
  public static final int SwitchButton_kswBackColor = 0xc;
  public static final int SwitchButton_kswBackDrawable = 0xb;
  public static final int SwitchButton_kswBackMeasureRatio = 0xe;
  public static final int SwitchButton_kswBackRadius = 0xa;
  public static final int SwitchButton_kswFadeBack = 0xd;
  public static final int SwitchButton_kswThumbColor = 0x1;
  public static final int SwitchButton_kswThumbDrawable = 0x0;
  public static final int SwitchButton_kswThumbHeight = 0x8;
  public static final int SwitchButton_kswThumbMargin = 0x2;
  public static final int SwitchButton_kswThumbMarginBottom = 0x4;
  public static final int SwitchButton_kswThumbMarginLeft = 0x5;
  public static final int SwitchButton_kswThumbMarginRight = 0x6;
  public static final int SwitchButton_kswThumbMarginTop = 0x3;
  public static final int SwitchButton_kswThumbRadius = 0x9;
  public static final int SwitchButton_kswThumbWidth = 0x7;
  public static final int SwitchButton_kswTintColor = 0x10;
  /**
   * The lower-case table name and the arrowVisiable spelling are kept as written. Six entries with
   * positions 0 through 5.
   */
  public static final int[] autoCompleteTextView;
  public static final int autoCompleteTextView_arrowVisiable = 0x2;
  public static final int autoCompleteTextView_autoInputHint = 0x3;
  public static final int autoCompleteTextView_autoInputHintColor = 0x4;
  public static final int autoCompleteTextView_inputcolor = 0x1;
  public static final int autoCompleteTextView_nameFlag = 0x0;
  public static final int autoCompleteTextView_useDefaultInputHint = 0x5;
  /**
   * Four entries: checkBoxText 0, linkText 1, checked 2, enabled 3.
   */
  public static final int[] checkboxWithLinkText;
  public static final int checkboxWithLinkText_checkBoxText = 0x0;
  public static final int checkboxWithLinkText_checked = 0x2;
  public static final int checkboxWithLinkText_enabled = 0x3;
  public static final int checkboxWithLinkText_linkText = 0x1;
  /**
   * One-entry table, indexed only by showInputBox at 0.
   */
  public static final int[] checkcode_sender;
  public static final int checkcode_sender_showInputBox = 0x0;
  /**
   * Seventeen entries. inputNameType at 0x10, which is 16, is the last slot, and inputName is slot
   * 0.
   */
  public static final int[] genericInputBox;
  public static final int genericInputBox_bgGroup = 0xf;
  public static final int genericInputBox_bgType = 0xe;
  public static final int genericInputBox_contentDescription = 0x5;
  public static final int genericInputBox_inputHint = 0x4;
  public static final int genericInputBox_inputHintTextColor = 0x6;
  public static final int genericInputBox_inputName = 0x0;
  public static final int genericInputBox_inputNameTextSize = 0x1;
  public static final int genericInputBox_inputNameType = 0x10;
  public static final int genericInputBox_inputTextColor = 0x3;
  public static final int genericInputBox_inputTextSize = 0x2;
  public static final int genericInputBox_inputType = 0xa;
  public static final int genericInputBox_inputUnit = 0xb;
  public static final int genericInputBox_isAlipayMoney = 0x8;
  public static final int genericInputBox_isBold = 0xd;
  public static final int genericInputBox_maxLength = 0x7;
  public static final int genericInputBox_separateList = 0xc;
  public static final int genericInputBox_specialFuncImg = 0x9;
  /**
   * Seventeen entries. change_backgroud, spelled as written, is 0x10, which is 16, the last slot,
   * and tableType is slot 0.
   */
  public static final int[] tableView;
  public static final int tableView_arrow_type = 0x5;
  public static final int tableView_change_backgroud = 0x10;
  public static final int tableView_left_image = 0x9;
  public static final int tableView_left_imageHeight = 0xb;
  public static final int tableView_left_imageWidth = 0xa;
  public static final int tableView_left_largeSize = 0xc;
  public static final int tableView_left_text = 0x6;
  public static final int tableView_left_text_2 = 0x7;
  public static final int tableView_left_text_3 = 0x8;
  public static final int tableView_right_image = 0xe;
  public static final int tableView_right_text = 0xd;
  public static final int tableView_right_text_first = 0x3;
  public static final int tableView_show_arrow = 0x2;
  public static final int tableView_show_togglebutton = 0xf;
  public static final int tableView_sticky = 0x4;
  public static final int tableView_tableStyle = 0x1;
  public static final int tableView_tableType = 0x0;
  /**
   * Twelve entries. titleText is slot 0 and showBackButtonText at 0xb, which is 11, is the last.
   */
  public static final int[] titleBar;
  public static final int titleBar_genericButtonIcon = 0x2;
  public static final int titleBar_genericButtonText = 0x1;
  public static final int titleBar_isLoginPage = 0xa;
  public static final int titleBar_leftButtonIcon = 0x4;
  public static final int titleBar_leftText = 0x3;
  public static final int titleBar_rightButtonIcon = 0x6;
  public static final int titleBar_rightText = 0x5;
  public static final int titleBar_showBackButton = 0x9;
  public static final int titleBar_showBackButtonText = 0xb;
  public static final int titleBar_showGenericButton = 0x8;
  public static final int titleBar_showSwitch = 0x7;
  public static final int titleBar_titleText = 0x0;

  static {
    // Each table is built in a local array, filled slot by slot, and stored in its final field
    // only at the end, so each static final field is assigned exactly once. This block runs when
    // the class is first initialized. Reading one of the int constants does not trigger that,
    // because Java copies constant values into the caller.
    int[] appTitleBarAttrs = new int[1];
    appTitleBarAttrs[0] = 2130771969;
    AppTitleBar = appTitleBarAttrs;
    // Within this and every other table, each value is larger than the one before. Inserting a new
    // id in the middle shifts every later slot, so each index constant at or above that slot would
    // have to rise by one to keep naming the same id.
    int[] appTitleIndicatorAttrs = new int[8];
    appTitleIndicatorAttrs[0] = 2130771970;
    appTitleIndicatorAttrs[1] = 2130771971;
    appTitleIndicatorAttrs[2] = 2130771972;
    appTitleIndicatorAttrs[3] = 2130771973;
    appTitleIndicatorAttrs[4] = 2130771974;
    appTitleIndicatorAttrs[5] = 2130771975;
    appTitleIndicatorAttrs[6] = 2130771976;
    appTitleIndicatorAttrs[7] = 2130771977;
    AppTitleIndicator = appTitleIndicatorAttrs;
    // Array size 16 matches the highest BaseBanner constant, 0xf, plus one. Keeping the size and
    // the highest index in step is what keeps every named slot in range.
    int[] baseBannerAttrs = new int[16];
    baseBannerAttrs[0] = 2130771978;
    baseBannerAttrs[1] = 2130771979;
    baseBannerAttrs[2] = 2130771980;
    baseBannerAttrs[3] = 2130771981;
    baseBannerAttrs[4] = 2130771982;
    baseBannerAttrs[5] = 2130771983;
    baseBannerAttrs[6] = 2130771984;
    baseBannerAttrs[7] = 2130771985;
    baseBannerAttrs[8] = 2130771986;
    baseBannerAttrs[9] = 2130771987;
    baseBannerAttrs[10] = 2130771988;
    baseBannerAttrs[11] = 2130771989;
    baseBannerAttrs[12] = 2130771990;
    baseBannerAttrs[13] = 2130771991;
    baseBannerAttrs[14] = 2130771992;
    baseBannerAttrs[15] = 2130771993;
    BaseBanner = baseBannerAttrs;
    // Nine slots, with values rising by one from the first to the last, to match positions 0
    // through 8 of the BaseIndicaorBanner constants.
    int[] baseIndicaorBannerAttrs = new int[9];
    baseIndicaorBannerAttrs[0] = 2130771994;
    baseIndicaorBannerAttrs[1] = 2130771995;
    baseIndicaorBannerAttrs[2] = 2130771996;
    baseIndicaorBannerAttrs[3] = 2130771997;
    baseIndicaorBannerAttrs[4] = 2130771998;
    baseIndicaorBannerAttrs[5] = 2130771999;
    baseIndicaorBannerAttrs[6] = 2130772000;
    baseIndicaorBannerAttrs[7] = 2130772001;
    baseIndicaorBannerAttrs[8] = 2130772002;
    BaseIndicaorBanner = baseIndicaorBannerAttrs;
    // The first value here does not follow directly from the last BaseIndicaorBanner value. Each
    // table's ids are written out on their own and are not derived from the previous table.
    int[] cameraFocusImageViewAttrs = new int[3];
    cameraFocusImageViewAttrs[0] = 2130772005;
    cameraFocusImageViewAttrs[1] = 2130772006;
    cameraFocusImageViewAttrs[2] = 2130772007;
    CameraFocusImageView = cameraFocusImageViewAttrs;
    int[] commonEmptyViewAttrs = new int[7];
    commonEmptyViewAttrs[0] = 2130772012;
    commonEmptyViewAttrs[1] = 2130772013;
    commonEmptyViewAttrs[2] = 2130772014;
    commonEmptyViewAttrs[3] = 2130772015;
    commonEmptyViewAttrs[4] = 2130772016;
    commonEmptyViewAttrs[5] = 2130772017;
    commonEmptyViewAttrs[6] = 2130772018;
    CommonEmptyView = commonEmptyViewAttrs;
    int[] commonListItemViewAttrs = new int[5];
    commonListItemViewAttrs[0] = 2130772019;
    commonListItemViewAttrs[1] = 2130772020;
    commonListItemViewAttrs[2] = 2130772021;
    commonListItemViewAttrs[3] = 2130772022;
    commonListItemViewAttrs[4] = 2130772023;
    CommonListItemView = commonListItemViewAttrs;
    // Seventeen slots, so DragSortListView_use_default_controller at 16 is the highest index that
    // stays in bounds.
    int[] dragSortListViewAttrs = new int[17];
    dragSortListViewAttrs[0] = 2130772030;
    dragSortListViewAttrs[1] = 2130772031;
    dragSortListViewAttrs[2] = 2130772032;
    dragSortListViewAttrs[3] = 2130772033;
    dragSortListViewAttrs[4] = 2130772034;
    dragSortListViewAttrs[5] = 2130772035;
    dragSortListViewAttrs[6] = 2130772036;
    dragSortListViewAttrs[7] = 2130772037;
    dragSortListViewAttrs[8] = 2130772038;
    dragSortListViewAttrs[9] = 2130772039;
    dragSortListViewAttrs[10] = 2130772040;
    dragSortListViewAttrs[11] = 2130772041;
    dragSortListViewAttrs[12] = 2130772042;
    dragSortListViewAttrs[13] = 2130772043;
    dragSortListViewAttrs[14] = 2130772044;
    dragSortListViewAttrs[15] = 2130772045;
    dragSortListViewAttrs[16] = 2130772046;
    DragSortListView = dragSortListViewAttrs;
    // The first two values are in a far lower range than the other three, yet the ascending order
    // still holds. Slots 0 and 1 line up with the android_gravity and android_orientation
    // constants.
    int[] flowLayoutAttrs = new int[5];
    flowLayoutAttrs[0] = 16842927;
    flowLayoutAttrs[1] = 16842948;
    flowLayoutAttrs[2] = 2130772051;
    flowLayoutAttrs[3] = 2130772052;
    flowLayoutAttrs[4] = 2130772053;
    FlowLayout = flowLayoutAttrs;
    // Three slots for FlowLayout_LayoutParams: slot 0 matches android_layout_gravity, then
    // layout_newLine and layout_weight.
    int[] flowLayoutParamsAttrs = new int[3];
    flowLayoutParamsAttrs[0] = 16842931;
    flowLayoutParamsAttrs[1] = 2130772054;
    flowLayoutParamsAttrs[2] = 2130772055;
    FlowLayout_LayoutParams = flowLayoutParamsAttrs;
    int[] gifTextureViewAttrs = new int[2];
    gifTextureViewAttrs[0] = 2130772056;
    gifTextureViewAttrs[1] = 2130772057;
    GifTextureView = gifTextureViewAttrs;
    int[] gifViewAttrs = new int[1];
    gifViewAttrs[0] = 2130772058;
    GifView = gifViewAttrs;
    int[] gridLayoutAttrs = new int[7];
    gridLayoutAttrs[0] = 2130772059;
    gridLayoutAttrs[1] = 2130772060;
    gridLayoutAttrs[2] = 2130772061;
    gridLayoutAttrs[3] = 2130772062;
    gridLayoutAttrs[4] = 2130772063;
    gridLayoutAttrs[5] = 2130772064;
    gridLayoutAttrs[6] = 2130772065;
    GridLayout = gridLayoutAttrs;
    // The seven lower-range values fill slots 0 through 6 for the android_ layout constants. The
    // seven higher values fill slots 7 through 13 for row, rowSpan, rowWeight, column, columnSpan,
    // columnWeight and gravity, in that slot order.
    int[] gridLayoutLayoutAttrs = new int[14];
    gridLayoutLayoutAttrs[0] = 16842996;
    gridLayoutLayoutAttrs[1] = 16842997;
    gridLayoutLayoutAttrs[2] = 16842998;
    gridLayoutLayoutAttrs[3] = 16842999;
    gridLayoutLayoutAttrs[4] = 16843000;
    gridLayoutLayoutAttrs[5] = 16843001;
    gridLayoutLayoutAttrs[6] = 16843002;
    gridLayoutLayoutAttrs[7] = 2130772066;
    gridLayoutLayoutAttrs[8] = 2130772067;
    gridLayoutLayoutAttrs[9] = 2130772068;
    gridLayoutLayoutAttrs[10] = 2130772069;
    gridLayoutLayoutAttrs[11] = 2130772070;
    gridLayoutLayoutAttrs[12] = 2130772071;
    gridLayoutLayoutAttrs[13] = 2130772072;
    GridLayout_Layout = gridLayoutLayoutAttrs;
    // The one-slot PtrClassicHeader table starts a run of higher values than GridLayout_Layout's
    // last entry, with a gap between them.
    int[] ptrClassicHeaderAttrs = new int[1];
    ptrClassicHeaderAttrs[0] = 2130772155;
    PtrClassicHeader = ptrClassicHeaderAttrs;
    int[] ptrFrameLayoutAttrs = new int[8];
    ptrFrameLayoutAttrs[0] = 2130772156;
    ptrFrameLayoutAttrs[1] = 2130772157;
    ptrFrameLayoutAttrs[2] = 2130772158;
    ptrFrameLayoutAttrs[3] = 2130772159;
    ptrFrameLayoutAttrs[4] = 2130772160;
    ptrFrameLayoutAttrs[5] = 2130772161;
    ptrFrameLayoutAttrs[6] = 2130772162;
    ptrFrameLayoutAttrs[7] = 2130772163;
    PtrFrameLayout = ptrFrameLayoutAttrs;
    int[] recyclerViewAttrs = new int[5];
    // This is the same value stored in FlowLayout slot 1. The two tables share that id while
    // keeping separate arrays.
    recyclerViewAttrs[0] = 16842948;
    recyclerViewAttrs[1] = 2130772168;
    recyclerViewAttrs[2] = 2130772169;
    recyclerViewAttrs[3] = 2130772170;
    recyclerViewAttrs[4] = 2130772171;
    RecyclerView = recyclerViewAttrs;
    int[] roundedImageViewAttrs = new int[6];
    // Slot 0 holds the lower-range value that matches RoundedImageView_android_scaleType. The five
    // higher values follow for corner_radius, border_width, border_color, mutate_background and
    // oval.
    roundedImageViewAttrs[0] = 16843037;
    roundedImageViewAttrs[1] = 2130772172;
    roundedImageViewAttrs[2] = 2130772173;
    roundedImageViewAttrs[3] = 2130772174;
    roundedImageViewAttrs[4] = 2130772175;
    roundedImageViewAttrs[5] = 2130772176;
    RoundedImageView = roundedImageViewAttrs;
    // Twenty-two slots are filled, five more than the highest SwitchButton constant can reach.
    int[] switchButtonAttrs = new int[22];
    switchButtonAttrs[0] = 2130772189;
    switchButtonAttrs[1] = 2130772190;
    switchButtonAttrs[2] = 2130772191;
    switchButtonAttrs[3] = 2130772192;
    switchButtonAttrs[4] = 2130772193;
    switchButtonAttrs[5] = 2130772194;
    switchButtonAttrs[6] = 2130772195;
    switchButtonAttrs[7] = 2130772196;
    switchButtonAttrs[8] = 2130772197;
    switchButtonAttrs[9] = 2130772198;
    switchButtonAttrs[10] = 2130772199;
    switchButtonAttrs[11] = 2130772200;
    switchButtonAttrs[12] = 2130772201;
    switchButtonAttrs[13] = 2130772202;
    switchButtonAttrs[14] = 2130772203;
    switchButtonAttrs[15] = 2130772204;
    switchButtonAttrs[16] = 2130772205;
    switchButtonAttrs[17] = 2130772206;
    switchButtonAttrs[18] = 2130772207;
    switchButtonAttrs[19] = 2130772208;
    switchButtonAttrs[20] = 2130772209;
    switchButtonAttrs[21] = 2130772210;
    SwitchButton = switchButtonAttrs;
    // The next four tables continue the values upward by one each, from 2130772217 to the last
    // titleBar value, with no gap between tables.
    int[] autoCompleteTextViewAttrs = new int[6];
    autoCompleteTextViewAttrs[0] = 2130772217;
    autoCompleteTextViewAttrs[1] = 2130772218;
    autoCompleteTextViewAttrs[2] = 2130772219;
    autoCompleteTextViewAttrs[3] = 2130772220;
    autoCompleteTextViewAttrs[4] = 2130772221;
    autoCompleteTextViewAttrs[5] = 2130772222;
    autoCompleteTextView = autoCompleteTextViewAttrs;
    int[] checkboxWithLinkTextAttrs = new int[4];
    checkboxWithLinkTextAttrs[0] = 2130772223;
    checkboxWithLinkTextAttrs[1] = 2130772224;
    checkboxWithLinkTextAttrs[2] = 2130772225;
    checkboxWithLinkTextAttrs[3] = 2130772226;
    checkboxWithLinkText = checkboxWithLinkTextAttrs;
    int[] checkcodeSenderAttrs = new int[1];
    checkcodeSenderAttrs[0] = 2130772227;
    checkcode_sender = checkcodeSenderAttrs;
    // Seventeen slots, matching genericInputBox positions 0 through 16.
    int[] genericInputBoxAttrs = new int[17];
    genericInputBoxAttrs[0] = 2130772228;
    genericInputBoxAttrs[1] = 2130772229;
    genericInputBoxAttrs[2] = 2130772230;
    genericInputBoxAttrs[3] = 2130772231;
    genericInputBoxAttrs[4] = 2130772232;
    genericInputBoxAttrs[5] = 2130772233;
    genericInputBoxAttrs[6] = 2130772234;
    genericInputBoxAttrs[7] = 2130772235;
    genericInputBoxAttrs[8] = 2130772236;
    genericInputBoxAttrs[9] = 2130772237;
    genericInputBoxAttrs[10] = 2130772238;
    genericInputBoxAttrs[11] = 2130772239;
    genericInputBoxAttrs[12] = 2130772240;
    genericInputBoxAttrs[13] = 2130772241;
    genericInputBoxAttrs[14] = 2130772242;
    genericInputBoxAttrs[15] = 2130772243;
    genericInputBoxAttrs[16] = 2130772244;
    genericInputBox = genericInputBoxAttrs;
    // Seventeen slots, matching tableView positions 0 through 16.
    int[] tableViewAttrs = new int[17];
    tableViewAttrs[0] = 2130772245;
    tableViewAttrs[1] = 2130772246;
    tableViewAttrs[2] = 2130772247;
    tableViewAttrs[3] = 2130772248;
    tableViewAttrs[4] = 2130772249;
    tableViewAttrs[5] = 2130772250;
    tableViewAttrs[6] = 2130772251;
    tableViewAttrs[7] = 2130772252;
    tableViewAttrs[8] = 2130772253;
    tableViewAttrs[9] = 2130772254;
    tableViewAttrs[10] = 2130772255;
    tableViewAttrs[11] = 2130772256;
    tableViewAttrs[12] = 2130772257;
    tableViewAttrs[13] = 2130772258;
    tableViewAttrs[14] = 2130772259;
    tableViewAttrs[15] = 2130772260;
    tableViewAttrs[16] = 2130772261;
    tableView = tableViewAttrs;
    // Twelve slots, matching titleBar positions 0 through 11. After this table is stored, every
    // table field in the class has been assigned.
    int[] titleBarAttrs = new int[12];
    titleBarAttrs[0] = 2130772262;
    titleBarAttrs[1] = 2130772263;
    titleBarAttrs[2] = 2130772264;
    titleBarAttrs[3] = 2130772265;
    titleBarAttrs[4] = 2130772266;
    titleBarAttrs[5] = 2130772267;
    titleBarAttrs[6] = 2130772268;
    titleBarAttrs[7] = 2130772269;
    titleBarAttrs[8] = 2130772270;
    titleBarAttrs[9] = 2130772271;
    titleBarAttrs[10] = 2130772272;
    titleBarAttrs[11] = 2130772273;
    titleBar = titleBarAttrs;
  }
}
