/*
 * Caches one visitor row's avatar, nickname and time views so recycled rows skip findViewById.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.widget.TextView;

import com.uc.searchbox.commonui.view.RoundedImageView;

class VisitorViewHolder {
    RoundedImageView avatarView;
    TextView nickView;
    TextView timeView;
}
