/*
 * Holds integer ids for view attributes as public static final int constants, so other classes can
 * name an attribute instead of writing its number; the class has no methods and no state besides
 * these constants. Every value shown starts with the upper 16 bits 0x7f01, so only the lower 16
 * bits tell the constants apart. The fields are compile-time constants, so the compiler copies
 * their values into each class that reads them, and a changed value reaches a caller only when
 * that caller is recompiled. Nothing here links a constant to the app's resources at run time, so
 * the numbers must be kept in step with them by hand.
 */
package com.uc.searchbox.lifeservice;

/** attr id */
public final class AttrIds {

    /**
     * tagViewStyle has the lowest value in the class, and it opens an unbroken run that ends at
     * metaButtonBarButtonStyle (0x7f010024). Identity comes from the value alone, so reordering
     * declarations is harmless, but editing a number moves the constant to another attribute.
     */
    public static final int tagViewStyle = 0x7f010000;

    /**
     * Declaration order here does not follow the numbers. clipPadding (0x7f010003) comes last in
     * the group. footerLineHeight (0x7f010007) comes before footerColor (0x7f010008). Sort by
     * value, not by position, when checking this block for gaps or clashes.
     */
    public static final int title = 0x7f010001;
    public static final int titlePadding = 0x7f010002;
    public static final int textColor = 0x7f010004;
    public static final int textSizeNormal = 0x7f010005;
    public static final int textSizeSelected = 0x7f010006;
    public static final int footerColor = 0x7f010008;
    public static final int footerLineHeight = 0x7f010007;
    public static final int footerTriangleHeight = 0x7f010009;
    public static final int clipPadding = 0x7f010003;
    /**
     * The bb_ prefix covers sixteen consecutive values, from 0x7f01000a to 0x7f010019. The bib_
     * prefix carries on at 0x7f01001a with no gap and covers nine values, up to 0x7f010022.
     */
    public static final int bb_isLoopEnable = 0x7f01000a;
    public static final int bb_delay = 0x7f01000b;
    public static final int bb_period = 0x7f01000c;
    public static final int bb_isAutoScrollEnable = 0x7f01000d;
    public static final int bb_isSmart = 0x7f01000e;
    public static final int bb_barColor = 0x7f01000f;
    public static final int bb_isBarShowWhenLast = 0x7f010010;
    public static final int bb_barPaddingLeft = 0x7f010011;
    public static final int bb_barPaddingTop = 0x7f010012;
    public static final int bb_barPaddingRight = 0x7f010013;
    public static final int bb_barPaddingBottom = 0x7f010014;
    public static final int bb_textColor = 0x7f010015;
    public static final int bb_textSize = 0x7f010016;
    public static final int bb_isTitleShow = 0x7f010017;
    public static final int bb_isIndicatorShow = 0x7f010018;
    public static final int bb_indicatorGravity = 0x7f010019;
    public static final int bib_indicatorStyle = 0x7f01001a;
    public static final int bib_indicatorWidth = 0x7f01001b;
    public static final int bib_indicatorHeight = 0x7f01001c;
    public static final int bib_indicatorGap = 0x7f01001d;
    public static final int bib_indicatorSelectColor = 0x7f01001e;
    public static final int bib_indicatorUnselectColor = 0x7f01001f;
    public static final int bib_indicatorCornerRadius = 0x7f010020;
    public static final int bib_indicatorSelectRes = 0x7f010021;
    public static final int bib_indicatorUnselectRes = 0x7f010022;
    /**
     * These two values, 0x7f010023 and 0x7f010024, end the low run that started at tagViewStyle.
     */
    public static final int metaButtonBarStyle = 0x7f010023;
    public static final int metaButtonBarButtonStyle = 0x7f010024;

    /**
     * The numbers jump here to 0x7f0100fb. Constants are grouped by name prefix rather than by
     * value, so neighbouring lines can be far apart numerically. These four take 0x7f0100fb to
     * 0x7f0100fe in order.
     */
    public static final int arrowVisiable = 0x7f0100fb;
    public static final int autoInputHint = 0x7f0100fc;
    public static final int autoInputHintColor = 0x7f0100fd;
    public static final int useDefaultInputHint = 0x7f0100fe;

    /**
     * The psts constants, with the two declared after the blank line, fill 0x7f0100ad to
     * 0x7f0100b9: thirteen names for thirteen consecutive values. The first four are declared out
     * of numeric order; for example pstsIndicatorColor, at 0x7f0100ad, is the lowest of the group.
     */
    public static final int pstsDividerColor = 0x7f0100b0;
    public static final int pstsIndicatorColor = 0x7f0100ad;
    public static final int pstsDividerWidth = 0x7f0100ae;
    public static final int pstsUnderlineColor = 0x7f0100af;
    public static final int pstsIndicatorHeight = 0x7f0100b1;
    public static final int pstsUnderlineHeight = 0x7f0100b2;
    public static final int pstsDividerPadding = 0x7f0100b3;
    public static final int pstsTabPaddingLeftRight = 0x7f0100b4;
    public static final int pstsScrollOffset = 0x7f0100b5;
    public static final int pstsTabBackground = 0x7f0100b6;
    public static final int pstsUnderlineResid = 0x7f0100b7;

    public static final int pstsShouldExpand = 0x7f0100b8;
    public static final int pstsTextAllCaps = 0x7f0100b9;
    /**
     * showInputBox (0x7f010103) belongs numerically to the input-related run further down, from
     * inputName at 0x7f010104 onward.
     */
    public static final int showInputBox = 0x7f010103;

    /**
     * These take 0x7f010127 and 0x7f010128. leftText, declared much further down, takes the very
     * next value, 0x7f010129.
     */
    public static final int genericButtonText = 0x7f010127;
    public static final int genericButtonIcon = 0x7f010128;

    /**
     * nameFlag (0x7f0100f9) is far from the other three, which form a block from 0x7f010108 to
     * 0x7f01010a.
     */
    public static final int nameFlag = 0x7f0100f9;
    public static final int inputHint = 0x7f010108;
    public static final int contentDescription = 0x7f010109;
    public static final int inputHintTextColor = 0x7f01010a;

    public static final int maxLength = 0x7f01010b;
    public static final int isAlipayMoney = 0x7f01010c;
    public static final int separateList = 0x7f010110;
    public static final int isBold = 0x7f010111;

    /**
     * These eight names fill 0x7f0100c4 to 0x7f0100cb. zoomView is declared last but has
     * 0x7f0100c6, which puts it between contentView and isHeaderParallax by value.
     */
    public static final int headerView = 0x7f0100c4;
    public static final int contentView = 0x7f0100c5;
    public static final int isHeaderParallax = 0x7f0100c7;
    public static final int layoutManager = 0x7f0100c8;
    public static final int spanCount = 0x7f0100c9;
    public static final int reverseLayout = 0x7f0100ca;
    public static final int stackFromEnd = 0x7f0100cb;
    public static final int zoomView = 0x7f0100c6;

    /**
     * orientation (0x7f01005b) comes directly before rowCount (0x7f01005c), the start of the
     * grid-layout block declared further down.
     */
    public static final int orientation = 0x7f01005b;

    /**
     * The five ids from item_style to detailText span 0x7f010033 to 0x7f010037. text (…36) is
     * declared ahead of leftSrc (…34) and rightSrc (…35). The corner_radius to oval names pick up
     * at 0x7f0100cc, right after the headerView block ends at 0x7f0100cb.
     */
    public static final int item_style = 0x7f010033;
    public static final int text = 0x7f010036;
    public static final int leftSrc = 0x7f010034;
    public static final int rightSrc = 0x7f010035;
    public static final int detailText = 0x7f010037;
    public static final int corner_radius = 0x7f0100cc;
    public static final int border_width = 0x7f0100cd;
    public static final int border_color = 0x7f0100ce;
    public static final int mutate_background = 0x7f0100cf;
    public static final int oval = 0x7f0100d0;

    /**
     * These nine ptr_ constants fill 0x7f0100bb to 0x7f0100c3. The list starts with ptr_content
     * (…bd), and the lowest value, ptr_rotate_ani_time (…bb), is third.
     */
    public static final int ptr_content = 0x7f0100bd;
    public static final int ptr_header = 0x7f0100bc;
    public static final int ptr_rotate_ani_time = 0x7f0100bb;
    public static final int ptr_resistance = 0x7f0100be;
    public static final int ptr_ratio_of_header_height_to_refresh = 0x7f0100bf;
    public static final int ptr_duration_to_close = 0x7f0100c0;
    public static final int ptr_duration_to_close_header = 0x7f0100c1;
    public static final int ptr_pull_to_fresh = 0x7f0100c2;
    public static final int ptr_keep_header_when_refresh = 0x7f0100c3;

    /**
     * use_default_controller (0x7f01004e) follows click_remove_id (0x7f01004d) by value. It sits
     * between the drag-list block and the emojicon block, which starts at 0x7f01004f.
     */
    public static final int use_default_controller = 0x7f01004e;

    /**
     * The three focus ids are declared in falling order, from 0x7f010027 down to 0x7f010025. With
     * the border, image and empty-view names below, they fill 0x7f010025 to 0x7f010032, which
     * joins item_style at 0x7f010033.
     */
    public static final int focus_fail_id = 0x7f010027;
    public static final int focus_success_id = 0x7f010026;
    public static final int focus_focusing_id = 0x7f010025;
    public static final int first_border_width = 0x7f010028;
    public static final int first_border_color = 0x7f010029;
    public static final int second_border_width = 0x7f01002a;
    public static final int second_border_color = 0x7f01002b;
    public static final int image_margin_top = 0x7f01002c;
    public static final int image_background = 0x7f01002d;
    public static final int emptyText = 0x7f01002e;
    public static final int buttonText = 0x7f010031;
    public static final int isButtonVisible = 0x7f010030;
    public static final int isTextVisible = 0x7f01002f;
    public static final int isWrapContent = 0x7f010032;

    /**
     * isLoginPage (0x7f010130) falls between showBackButton (…12f) and showBackButtonText (…131),
     * which are declared together further down.
     */
    public static final int isLoginPage = 0x7f010130;

    public static final int tagCornerRadius = 0x7f0100f3;
    public static final int tagPaddingH = 0x7f0100f4;
    public static final int tagPaddingV = 0x7f0100f5;
    public static final int tagUppercase = 0x7f0100f6;

    public static final int inputcolor = 0x7f0100fa;
    public static final int tabPageIndicatorStyle = 0x7f0100f8;

    public static final int inputName = 0x7f010104;
    public static final int inputNameTextSize = 0x7f010105;
    public static final int inputTextColor = 0x7f010107;
    public static final int inputTextSize = 0x7f010106;
    public static final int inputType = 0x7f01010e;
    public static final int inputUnit = 0x7f01010f;
    public static final int specialFuncImg = 0x7f01010d;
    public static final int inputNameType = 0x7f010114;

    /**
     * This block writes hex in uppercase. 0x7F0100DD and 0x7f0100dd are the same int in Java, so
     * the case has no effect on lookups or comparisons. The seventeen ksw names fill 0x7F0100DD to
     * 0x7F0100ED.
     */
    public static final int kswThumbDrawable = 0x7F0100DD;
    public static final int kswThumbColor = 0x7F0100DE;
    public static final int kswThumbMargin = 0x7F0100DF;
    public static final int kswThumbMarginTop = 0x7F0100E0;
    public static final int kswThumbMarginBottom = 0x7F0100E1;
    public static final int kswThumbMarginLeft = 0x7F0100E2;
    public static final int kswThumbMarginRight = 0x7F0100E3;
    public static final int kswThumbWidth = 0x7F0100E4;
    public static final int kswThumbHeight = 0x7F0100E5;
    public static final int kswThumbRadius = 0x7F0100E6;

    public static final int kswBackRadius = 0x7F0100E7;
    public static final int kswBackDrawable = 0x7F0100E8;
    public static final int kswBackColor = 0x7F0100E9;
    public static final int kswFadeBack = 0x7F0100EA;
    public static final int kswBackMeasureRatio = 0x7F0100EB;

    public static final int kswAnimationDuration = 0x7F0100EC;
    public static final int kswTintColor = 0x7F0100ED;


    /**
     * The sixteen drag, remove, sort and float names, including drag_enabled through
     * drag_handle_id declared after the blank line, fill 0x7F01003E to 0x7F01004D.
     * collapsed_height has the lowest value even though it is not declared first.
     */
    public static final int drop_animation_duration = 0x7F010046;
    public static final int remove_animation_duration = 0x7F010045;
    public static final int remove_enabled = 0x7F010049;

    public static final int drag_enabled = 0x7F010047;
    public static final int drag_start_mode = 0x7F01004A;
    public static final int fling_handle_id = 0x7F01004C;
    public static final int click_remove_id = 0x7F01004D;
    public static final int collapsed_height = 0x7F01003E;
    public static final int drag_scroll_start = 0x7F01003F;
    public static final int max_drag_scroll_speed = 0x7F010040;
    public static final int float_background_color = 0x7F010041;
    public static final int remove_mode = 0x7F010042;
    public static final int float_alpha = 0x7F010043;
    public static final int slide_shuffle_speed = 0x7F010044;
    public static final int sort_enabled = 0x7F010048;
    public static final int drag_handle_id = 0x7F01004B;

    /**
     * left_text to left_text_3 take 0x7F01011B to 0x7F01011D. right_text_first (0x7F010118) sits
     * just after show_arrow (0x7f010117), which is declared further down.
     */
    public static final int left_text = 0x7F01011B;
    public static final int left_text_2 = 0x7F01011C;
    public static final int left_text_3 = 0x7F01011D;
    public static final int right_text_first = 0x7F010118;

    public static final int sticky = 0x7F010119;
    public static final int left_image = 0x7F01011E;
    public static final int left_imageWidth = 0x7F01011F;
    public static final int left_imageHeight = 0x7F010120;
    public static final int left_largeSize = 0x7F010121;
    public static final int right_image = 0x7F010123;
    public static final int change_backgroud = 0x7F010125;
    public static final int arrow_type = 0x7F01011A;
    public static final int right_text = 0x7F010122;
    public static final int show_togglebutton = 0x7F010124;
    /**
     * tableType (…115) and tableStyle (…116) come just before show_arrow (…117), so these ids stay
     * contiguous even though they are declared apart.
     */
    public static final int tableType = 0x7F010115;
    public static final int tableStyle = 0x7F010116;

    public static final int titleText = 0x7f010126;

    public static final int showSwitch = 0x7f01012d;
    public static final int showGenericButton = 0x7f01012e;
    public static final int showBackButton = 0x7f01012f;
    public static final int showBackButtonText = 0x7f010131;

    public static final int show_arrow = 0x7f010117;
    public static final int bgGroup = 0x7f010113;
    public static final int bgType = 0x7f010112;

    /**
     * colorSelection (0x7f01006b) follows makeupDirection (0x7f01006a), the last value in the
     * grid-layout block below.
     */
    public static final int colorSelection = 0x7f01006b;

    /**
     * These fifteen names fill 0x7f01005c to 0x7f01006a. alignmentMode (…5f) is declared ahead of
     * columnCount (…5d) and rowCount (…5c), so the declared order does not match the numeric
     * order.
     */
    public static final int alignmentMode = 0x7f01005f;
    public static final int columnCount = 0x7f01005d;
    public static final int rowCount = 0x7f01005c;
    public static final int useDefaultMargins = 0x7f01005e;
    public static final int rowOrderPreserved = 0x7f010060;
    public static final int columnOrderPreserved = 0x7f010061;
    public static final int layout_row = 0x7f010062;
    public static final int layout_rowSpan = 0x7f010063;
    public static final int layout_rowWeight = 0x7f010064;
    public static final int layout_column = 0x7f010065;
    public static final int layout_columnSpan = 0x7f010066;
    public static final int layout_columnWeight = 0x7f010067;
    public static final int layout_gravity = 0x7f010068;
    public static final int makeupHeight = 0x7f010069;
    public static final int makeupDirection = 0x7f01006a;

    /**
     * These four are declared from the highest value down: rightButtonIcon is 0x7f01012c and
     * leftText is 0x7f010129.
     */
    public static final int rightButtonIcon = 0x7f01012c;
    public static final int rightText = 0x7f01012b;
    public static final int leftButtonIcon = 0x7f01012a;
    public static final int leftText = 0x7f010129;

    /**
     * freezesAnimation (…5a) is declared before gifSource (…58) and isOpaque (…59). The three sit
     * directly under orientation at 0x7f01005b.
     */
    public static final int freezesAnimation = 0x7f01005a;
    public static final int gifSource = 0x7f010058;
    public static final int isOpaque = 0x7f010059;

    public static final int checkBoxText = 0x7f0100ff;
    public static final int linkText = 0x7f010100;

    /**
     * checked and enabled take 0x7F010101 and 0x7F010102, just after linkText (0x7f010100).
     */
    public static final int checked = 0x7F010101;
    public static final int enabled = 0x7F010102;

    /**
     * The five cropview ids are consecutive, from 0x7f010039 to 0x7f01003d. The drag-list block
     * starts right after, at collapsed_height (0x7F01003E).
     */
    public static final int cropviewViewportHeightRatio = 0x7f010039;
    public static final int cropviewViewportHeaderFooterColor = 0x7f01003a;
    public static final int cropviewMaxScale = 0x7f01003b;
    public static final int cropviewMinScale = 0x7f01003c;
    public static final int cropviewMarginRight = 0x7f01003d;

    public static final int emojiconSize = 0x7f01004f;
    public static final int emojiconTextStart = 0x7f010050;
    public static final int emojiconTextLength = 0x7f010051;
    public static final int emojiconUseSystemDefault = 0x7f010052;

    /**
     * layoutDirection through layout_weight take 0x7f010053 to 0x7f010057, right after the
     * emojicon values end at 0x7f010052. The class's last declaration is therefore not its highest
     * value.
     */
    public static final int layoutDirection = 0x7f010053;
    public static final int debugDraw = 0x7f010054;
    public static final int weightDefault = 0x7f010055;
    public static final int layout_newLine = 0x7f010056;
    public static final int layout_weight = 0x7f010057;
}
