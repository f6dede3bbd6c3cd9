/*
 * Callback that receives the grid position of a tapped photo cell.
 */
package com.uc.searchbox.imagepicker.ui;

public interface OnPhotoClickListener {
    public void onPhotoClick(int position);
}
