/*
 * Callback that receives the list position of the item picked in a single-select dialog.
 */
package com.uc.searchbox.commonui.dialog;

public interface OnSelectListener {
    public void onItemSelected(int position);
}
