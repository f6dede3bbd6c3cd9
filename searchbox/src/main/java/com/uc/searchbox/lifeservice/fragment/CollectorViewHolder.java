/*
 * Caches the avatar, name and time views of one collector row for reuse.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.widget.TextView;

import com.uc.searchbox.commonui.view.RoundedImageView;

class CollectorViewHolder {
	RoundedImageView avatarView;
	TextView nickView;
	TextView timeView;
}
