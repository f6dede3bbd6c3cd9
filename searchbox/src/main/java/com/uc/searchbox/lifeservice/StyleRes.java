/*
 * Holds style identifiers as named int constants for code that applies themes, text appearances
 * and animations by name. Like LayoutRes, the class has only public static final int fields set
 * from literals. These are compile-time constants that javac inlines into readers, so edits reach
 * callers only after recompiling them. Every value shares the upper half 0x7f08. Because both
 * classes hand out plain ints, the compiler cannot catch a style value passed where a layout value
 * is expected; only the 0x7f08 versus 0x7f03 upper half shows which class a number came from.
 */
package com.uc.searchbox.lifeservice;

// 资源索引类

public final class StyleRes {
    /**
     * 0x7f080004 as a signed int is 2130706432 + 8*65536 + 4 = 2131230724, positive like every
     * value here.
     */
    public static final int AppTheme_ActivityDialog = 0x7f080004;
    public static final int MyWidget = 0x7f080014;

    /**
     * 0x73 and 0x74 are the two values missing from the ascending run 0x6b to 0x80 that follows,
     * because they are declared here instead.
     */
    public static final int regist_switch_text_style = 0x7f080073;
    public static final int sms_tip_text_style = 0x7f080074;
    /**
     * 0x7f0800b8 lies between text_white_28 0xb7 and titlebar_button_style 0xb9, both declared at
     * the end of the class.
     */
    public static final int timepopwindow_anim_style = 0x7f0800b8;

    /**
     * Values are not contiguous: Divider is 0x2a and Divider_Vertical is 0x2c, and nothing in the
     * class uses 0x7f08002b.
     */
    public static final int MyWidget_SwitchButton = 0x7f08005a;
    public static final int MyWidget_Divider = 0x7f08002a;

    /**
     * From here through text_blue_18, values rise one at a time from 0x7f08006b to 0x7f080080,
     * skipping only the two declared above.
     */
    public static final int blue_text_22px = 0x7f08006b;
    public static final int client_application_bg = 0x7f08006c;
    public static final int login_button_style = 0x7f08006d;
    public static final int mainButtonStyle = 0x7f08006e;
    public static final int message_progressbar_style = 0x7f08006f;
    public static final int order_msg_action_tip = 0x7f080070;
    public static final int order_msg_content = 0x7f080071;
    public static final int order_msg_title = 0x7f080072;
    public static final int subSubButtonStyle = 0x7f080075;
    public static final int text_16 = 0x7f080076;
    public static final int text_18 = 0x7f080077;
    public static final int text_20 = 0x7f080078;
    public static final int text_22 = 0x7f080079;
    public static final int text_24 = 0x7f08007a;
    public static final int text_26 = 0x7f08007b;
    public static final int text_28 = 0x7f08007c;
    public static final int text_30 = 0x7f08007d;
    public static final int text_34 = 0x7f08007e;
    public static final int text_blue_16 = 0x7f08007f;
    public static final int text_blue_18 = 0x7f080080;

    /**
     * 0x17 fills the gap between MyWidget_BT_1_1 0x16 and MyWidget_BT_2_1 0x18 declared below.
     */
    public static final int MyWidget_BT_1_2 = 0x7f080017;
    public static final int MyWidget_ListView = 0x7f080040;

    public static final int BottomPopupAnimation = 0x7f080008;
    public static final int DialogAnimation = 0x7f080012;
    /**
     * From this line to the end, values strictly ascend. They start at 0x7f080000, the lowest in
     * the class, and end at 0x7f0800b9, the highest.
     */
    public static final int FullscreenActionBarStyle = 0x7f080000;
    public static final int FullscreenTheme = 0x7f080001;
    public static final int MenuDialog = 0x7f080013;
    public static final int MyWidget_AdapterView = 0x7f080015;
    public static final int MyWidget_BT_1_1 = 0x7f080016;
    public static final int MyWidget_BT_2_1 = 0x7f080018;
    public static final int MyWidget_BT_2_2 = 0x7f080019;
    public static final int MyWidget_CustomDialog = 0x7f080026;
    public static final int MyWidget_CustomDialogNoFrame = 0x7f080027;
    public static final int MyWidget_DarkDivider = 0x7f080028;
    public static final int MyWidget_DialogButton = 0x7f080029;
    public static final int MyWidget_Divider_Vertical = 0x7f08002c;
    public static final int MyWidget_DotTips = 0x7f08002d;
    public static final int MyWidget_FeedBackText = 0x7f080032;
    public static final int MyWidget_IP_1 = 0x7f080035;
    public static final int MyWidget_IP_2 = 0x7f080036;
    public static final int MyWidget_LN_1_1 = 0x7f080037;
    public static final int MyWidget_LN_1_2 = 0x7f080038;
    public static final int MyWidget_LN_2_1 = 0x7f080039;
    public static final int MyWidget_LN_2_2 = 0x7f08003a;
    public static final int MyWidget_LS_1 = 0x7f08003b;
    public static final int MyWidget_LS_2 = 0x7f08003c;
    public static final int MyWidget_LS_3 = 0x7f08003d;
    public static final int MyWidget_LY_2 = 0x7f08003e;
    public static final int MyWidget_LY_3 = 0x7f08003f;
    public static final int MyWidget_MultiLineText = 0x7f080044;
    /**
     * The Notification entries are the fourteen consecutive values 0x46 to 0x53, and each Compat
     * variant directly follows its base, for example Area 0x47 and AreaCompat 0x48.
     */
    public static final int MyWidget_Notification = 0x7f080046;
    public static final int MyWidget_Notification_Area = 0x7f080047;
    public static final int MyWidget_Notification_AreaCompat = 0x7f080048;
    public static final int MyWidget_Notification_Body = 0x7f080049;
    public static final int MyWidget_Notification_BodyCompat = 0x7f08004a;
    public static final int MyWidget_Notification_Divider = 0x7f08004b;
    public static final int MyWidget_Notification_DividerCompat = 0x7f08004c;
    public static final int MyWidget_Notification_LeftArea = 0x7f08004d;
    public static final int MyWidget_Notification_LeftArea_Icon = 0x7f08004e;
    public static final int MyWidget_Notification_Text = 0x7f08004f;
    public static final int MyWidget_Notification_Text_Bottom = 0x7f080050;
    public static final int MyWidget_Notification_Text_BottomCompat = 0x7f080051;
    public static final int MyWidget_Notification_Text_Top = 0x7f080052;
    public static final int MyWidget_Notification_Text_TopCompat = 0x7f080053;
    public static final int MyWidget_ProgressBarMain = 0x7f080055;
    public static final int MyWidget_RatingBarSmall = 0x7f080056;
    public static final int MyWidget_ReplyCommentPanel = 0x7f080057;
    public static final int MyWidget_ScrollView = 0x7f080058;
    public static final int MyWidget_TB_1 = 0x7f08005b;
    public static final int MyWidget_TG_1 = 0x7f08005c;
    public static final int MyWidget_TG_2 = 0x7f08005d;
    public static final int MyWidget_TG_3 = 0x7f08005e;
    public static final int MyWidget_TabText = 0x7f08005f;
    public static final int MyWidget_TagView = 0x7f080060;
    public static final int MyWidget_TitleBar = 0x7f080061;
    public static final int MyWidget_TitleBarTitle = 0x7f080062;
    public static final int Order_BT_2_2 = 0x7f080065;
    public static final int Order_LY_3 = 0x7f080066;
    public static final int PopupAnimation = 0x7f080067;
    public static final int SsoDialog = 0x7f080069;
    public static final int Theme_NoBackgroundAndTitle = 0x7f08006a;
    /**
     * text_blue_20 at 0x81 continues text_blue_18 at 0x80 from the earlier block, so the blue
     * series is split in the file but numerically unbroken.
     */
    public static final int text_blue_20 = 0x7f080081;
    public static final int text_blue_22 = 0x7f080082;
    public static final int text_blue_24 = 0x7f080083;
    public static final int text_blue_26 = 0x7f080084;
    public static final int text_blue_28 = 0x7f080085;
    public static final int text_blue_30 = 0x7f080086;
    public static final int text_dark_blue_16 = 0x7f080087;
    public static final int text_dark_blue_18 = 0x7f080088;
    public static final int text_dark_blue_20 = 0x7f080089;
    public static final int text_dark_blue_22 = 0x7f08008a;
    public static final int text_dark_blue_24 = 0x7f08008b;
    public static final int text_dark_blue_26 = 0x7f08008c;
    public static final int text_dark_blue_28 = 0x7f08008d;
    public static final int text_dark_blue_30 = 0x7f08008e;
    public static final int text_dark_gray_16 = 0x7f08008f;
    public static final int text_dark_gray_18 = 0x7f080090;
    public static final int text_dark_gray_20 = 0x7f080091;
    public static final int text_dark_gray_22 = 0x7f080092;
    public static final int text_dark_gray_24 = 0x7f080093;
    public static final int text_dark_gray_26 = 0x7f080094;
    public static final int text_dark_gray_28 = 0x7f080095;
    public static final int text_dark_gray_30 = 0x7f080096;
    /**
     * Each colour series covers sizes 16 to 30 in steps of two, which gives eight consecutive
     * values. For example, text_gray_16 is 0x97 and text_gray_30 is 0x9e, a difference of 7.
     */
    public static final int text_gray_16 = 0x7f080097;
    public static final int text_gray_18 = 0x7f080098;
    public static final int text_gray_20 = 0x7f080099;
    public static final int text_gray_22 = 0x7f08009a;
    public static final int text_gray_24 = 0x7f08009b;
    public static final int text_gray_26 = 0x7f08009c;
    public static final int text_gray_28 = 0x7f08009d;
    public static final int text_gray_30 = 0x7f08009e;
    public static final int text_green_16 = 0x7f08009f;
    public static final int text_green_18 = 0x7f0800a0;
    public static final int text_green_20 = 0x7f0800a1;
    public static final int text_green_22 = 0x7f0800a2;
    public static final int text_green_24 = 0x7f0800a3;
    public static final int text_green_26 = 0x7f0800a4;
    public static final int text_green_28 = 0x7f0800a5;
    public static final int text_green_30 = 0x7f0800a6;
    public static final int text_light_gray_16 = 0x7f0800a7;
    public static final int text_light_gray_18 = 0x7f0800a8;
    public static final int text_light_gray_20 = 0x7f0800a9;
    public static final int text_light_gray_22 = 0x7f0800aa;
    public static final int text_light_gray_24 = 0x7f0800ab;
    public static final int text_light_gray_26 = 0x7f0800ac;
    public static final int text_light_gray_28 = 0x7f0800ad;
    public static final int text_light_gray_30 = 0x7f0800ae;
    public static final int text_orange_16 = 0x7f0800af;
    public static final int text_orange_18 = 0x7f0800b0;
    public static final int text_orange_20 = 0x7f0800b1;
    public static final int text_orange_22 = 0x7f0800b2;
    public static final int text_orange_24 = 0x7f0800b3;
    public static final int text_orange_26 = 0x7f0800b4;
    public static final int text_orange_28 = 0x7f0800b5;
    public static final int text_orange_30 = 0x7f0800b6;
    /**
     * White has only this one size, 0xb7, right after text_orange_30 at 0xb6.
     */
    public static final int text_white_28 = 0x7f0800b7;
    public static final int titlebar_button_style = 0x7f0800b9;

}
