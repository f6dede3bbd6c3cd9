/*
 * View references for a Card row: its name and its show/dismiss switch.
 */
package com.uc.searchbox.card;

import android.widget.TextView;

import com.uc.searchbox.commonui.view.SwitchButton;

public class CardSwitchViewHolder {
    TextView nameView;
    SwitchButton switchButton;
}
