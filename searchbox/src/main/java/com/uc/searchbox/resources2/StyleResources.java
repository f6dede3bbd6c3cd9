/*
 * Defines named int constants for style entries so callers can pass a style by name instead of by
 * a literal number. Each field is a public static final compile-time constant, so the compiler
 * copies its value into every class that uses it, and edits here reach those classes only after
 * they are recompiled. Values rise strictly from top to bottom, which keeps every number distinct.
 * The class has no methods and no other state.
 */
package com.uc.searchbox.resources2;

public final class StyleResources
{
  /**
   * Lowest value in this class, 2131230724. It differs from every value in StringResources, whose
   * fields start at 2131558403.
   */
  public static final int AppTheme_ActivityDialog = 2131230724;
  public static final int BottomPopupAnimation = 2131230728;
  public static final int MyWidget = 2131230740;
  public static final int MyWidget_AdapterView = 2131230741;
  /**
   * The four MyWidget_BT fields take 2131230742 to 2131230745 in a row. MyWidget_CustomDialog then
   * jumps to 2131230758.
   */
  public static final int MyWidget_BT_1_1 = 2131230742;
  public static final int MyWidget_BT_1_2 = 2131230743;
  public static final int MyWidget_BT_2_1 = 2131230744;
  public static final int MyWidget_BT_2_2 = 2131230745;
  public static final int MyWidget_CustomDialog = 2131230758;
  public static final int MyWidget_DarkDivider = 2131230760;
  public static final int MyWidget_DialogButton = 2131230761;
  public static final int MyWidget_Divider = 2131230762;
  public static final int MyWidget_Divider_Vertical = 2131230764;
  public static final int MyWidget_DotTips = 2131230765;
  public static final int MyWidget_IP_1 = 2131230773;
  public static final int MyWidget_IP_2 = 2131230774;
  public static final int MyWidget_LN_1_1 = 2131230775;
  public static final int MyWidget_LN_1_2 = 2131230776;
  public static final int MyWidget_LN_2_1 = 2131230777;
  public static final int MyWidget_LN_2_2 = 2131230778;
  public static final int MyWidget_LS_1 = 2131230779;
  public static final int MyWidget_LS_2 = 2131230780;
  public static final int MyWidget_LS_3 = 2131230781;
  public static final int MyWidget_LY_2 = 2131230782;
  public static final int MyWidget_LY_3 = 2131230783;
  public static final int MyWidget_ListView = 2131230784;
  public static final int MyWidget_MultiLineText = 2131230788;
  /**
   * The Notification fields run without gaps from 2131230790 to 2131230803. Each Compat field is
   * exactly one above its base name; for example, MyWidget_Notification_Area is 2131230791 and
   * MyWidget_Notification_AreaCompat is 2131230792.
   */
  public static final int MyWidget_Notification = 2131230790;
  public static final int MyWidget_Notification_Area = 2131230791;
  public static final int MyWidget_Notification_AreaCompat = 2131230792;
  public static final int MyWidget_Notification_Body = 2131230793;
  public static final int MyWidget_Notification_BodyCompat = 2131230794;
  public static final int MyWidget_Notification_Divider = 2131230795;
  public static final int MyWidget_Notification_DividerCompat = 2131230796;
  public static final int MyWidget_Notification_LeftArea = 2131230797;
  public static final int MyWidget_Notification_LeftArea_Icon = 2131230798;
  public static final int MyWidget_Notification_Text = 2131230799;
  public static final int MyWidget_Notification_Text_Bottom = 2131230800;
  public static final int MyWidget_Notification_Text_BottomCompat = 2131230801;
  public static final int MyWidget_Notification_Text_Top = 2131230802;
  public static final int MyWidget_Notification_Text_TopCompat = 2131230803;
  public static final int MyWidget_ProgressBarMain = 2131230805;
  public static final int MyWidget_ScrollView = 2131230808;
  public static final int MyWidget_SwitchButton = 2131230810;
  public static final int MyWidget_TB_1 = 2131230811;
  public static final int MyWidget_TG_1 = 2131230812;
  public static final int MyWidget_TG_2 = 2131230813;
  public static final int MyWidget_TG_3 = 2131230814;
  public static final int MyWidget_TabText = 2131230815;
  public static final int MyWidget_TitleBar = 2131230817;
  public static final int MyWidget_TitleBarTitle = 2131230818;
  public static final int PopupAnimation = 2131230823;
  public static final int SsoDialog = 2131230825;
  public static final int Theme_NoBackgroundAndTitle = 2131230826;
  public static final int blue_text_22px = 2131230827;
  public static final int client_application_bg = 2131230828;
  public static final int login_button_style = 2131230829;
  public static final int mainButtonStyle = 2131230830;
  public static final int regist_switch_text_style = 2131230835;
  public static final int sms_tip_text_style = 2131230836;
  public static final int subSubButtonStyle = 2131230837;
  /**
   * text_16 through text_30 are consecutive, with one step per 2 in the name's suffix. text_34
   * (2131230846) follows directly after text_30 (2131230845), so the suffix cannot be used to
   * compute its value.
   */
  public static final int text_16 = 2131230838;
  public static final int text_18 = 2131230839;
  public static final int text_20 = 2131230840;
  public static final int text_22 = 2131230841;
  public static final int text_24 = 2131230842;
  public static final int text_26 = 2131230843;
  public static final int text_28 = 2131230844;
  public static final int text_30 = 2131230845;
  public static final int text_34 = 2131230846;
  /**
   * Each colour family from blue to orange holds eight consecutive values for suffixes 16 to 30.
   * The value equals the family's _16 field plus (suffix - 16) / 2. For example, text_gray_22 =
   * 2131230871 + (22 - 16) / 2 = 2131230874.
   */
  public static final int text_blue_16 = 2131230847;
  public static final int text_blue_18 = 2131230848;
  public static final int text_blue_20 = 2131230849;
  public static final int text_blue_22 = 2131230850;
  public static final int text_blue_24 = 2131230851;
  public static final int text_blue_26 = 2131230852;
  public static final int text_blue_28 = 2131230853;
  public static final int text_blue_30 = 2131230854;
  public static final int text_dark_blue_16 = 2131230855;
  public static final int text_dark_blue_18 = 2131230856;
  public static final int text_dark_blue_20 = 2131230857;
  public static final int text_dark_blue_22 = 2131230858;
  public static final int text_dark_blue_24 = 2131230859;
  public static final int text_dark_blue_26 = 2131230860;
  public static final int text_dark_blue_28 = 2131230861;
  public static final int text_dark_blue_30 = 2131230862;
  public static final int text_dark_gray_16 = 2131230863;
  public static final int text_dark_gray_18 = 2131230864;
  public static final int text_dark_gray_20 = 2131230865;
  public static final int text_dark_gray_22 = 2131230866;
  public static final int text_dark_gray_24 = 2131230867;
  public static final int text_dark_gray_26 = 2131230868;
  public static final int text_dark_gray_28 = 2131230869;
  public static final int text_dark_gray_30 = 2131230870;
  public static final int text_gray_16 = 2131230871;
  public static final int text_gray_18 = 2131230872;
  public static final int text_gray_20 = 2131230873;
  public static final int text_gray_22 = 2131230874;
  public static final int text_gray_24 = 2131230875;
  public static final int text_gray_26 = 2131230876;
  public static final int text_gray_28 = 2131230877;
  public static final int text_gray_30 = 2131230878;
  public static final int text_green_16 = 2131230879;
  public static final int text_green_18 = 2131230880;
  public static final int text_green_20 = 2131230881;
  public static final int text_green_22 = 2131230882;
  public static final int text_green_24 = 2131230883;
  public static final int text_green_26 = 2131230884;
  public static final int text_green_28 = 2131230885;
  public static final int text_green_30 = 2131230886;
  public static final int text_light_gray_16 = 2131230887;
  public static final int text_light_gray_18 = 2131230888;
  public static final int text_light_gray_20 = 2131230889;
  public static final int text_light_gray_22 = 2131230890;
  public static final int text_light_gray_24 = 2131230891;
  public static final int text_light_gray_26 = 2131230892;
  public static final int text_light_gray_28 = 2131230893;
  public static final int text_light_gray_30 = 2131230894;
  public static final int text_orange_16 = 2131230895;
  public static final int text_orange_18 = 2131230896;
  public static final int text_orange_20 = 2131230897;
  public static final int text_orange_22 = 2131230898;
  public static final int text_orange_24 = 2131230899;
  public static final int text_orange_26 = 2131230900;
  public static final int text_orange_28 = 2131230901;
  public static final int text_orange_30 = 2131230902;
  /**
   * text_white_28 is the only field with that colour. It directly follows text_orange_30 at
   * 2131230902 and does not belong to an eight-value family.
   */
  public static final int text_white_28 = 2131230903;
  public static final int timepopwindow_anim_style = 2131230904;
  /**
   * Highest value in this class, 2131230905, well below Integer.MAX_VALUE, so no field overflows
   * an int.
   */
  public static final int titlebar_button_style = 2131230905;
}
