/*
 * Holds a settings popup window with its MainSettingView, a CommonDialog with its container, title
 * and icons, and a settings icon. Every field starts null and keeps that value until code outside
 * this class assigns it.
 */
package com.uc.searchbox.card.items;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.views.MainSettingView;

public class SettingsCardHolder extends CardHolder {

    public PopupWindow settingsPopup = null ;
    public MainSettingView settingView = null ;

    public ImageView settingIcon = null ;

    public CommonDialog dialog = null ;
    public FrameLayout container = null ;
    public TextView titleView = null ;
    public ImageView closeIcon = null ;
    public ImageView iconOne = null ;
    public ImageView iconTwo = null ;


}
