/*
 * Callback that receives the position of a tapped item.
 */
package com.uc.searchbox.commonui.banner.widget.Banner.base;

public interface OnItemClickListener {
    void onItemClick(int position);
}
