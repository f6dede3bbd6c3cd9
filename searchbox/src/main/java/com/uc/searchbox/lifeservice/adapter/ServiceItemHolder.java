/*
 * Plain holder of the text, divider and avatar views for one service row, with no logic of its
 * own.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.commonui.view.RoundedImageView;

class ServiceItemHolder extends BaseViewHolder {
  TextView titleView;
  TextView subtitleView;
  TextView timeView;
  TextView statusView;
  View divider;
  RoundedImageView avatarView;
}
