package com.uc.searchbox.commonui.pickerview;

/**
 * The positions of the picker's wheels when the choice is confirmed; unused wheels give 0.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index1, int index2, int index3);
}
