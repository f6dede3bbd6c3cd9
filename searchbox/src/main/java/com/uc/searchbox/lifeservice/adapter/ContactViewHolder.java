/*
 * Holds the avatar, nickname and tappable contact area views that ServiceContactAdapter adds on
 * top of the shared row holder.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.commonui.view.RoundedImageView;

class ContactViewHolder extends BaseViewHolder {
    RoundedImageView avatarView;
    TextView nickView;
    View contactAreaView;
}
