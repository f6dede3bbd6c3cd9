/*
 * Extends ItemViewHolder with one field for a row's switch button.
 */
package com.uc.searchbox.skin;

import com.uc.searchbox.commonui.view.SwitchButton;

public class SwitchViewHolder extends ItemViewHolder {

    public SwitchButton switchButton;
}
