/*
 * Callback that receives the index of a tab the user picked.
 */
package com.uc.searchbox.camera.view;

public interface OnPageSelectedListener {
    void onPageSelected(int position);
}
