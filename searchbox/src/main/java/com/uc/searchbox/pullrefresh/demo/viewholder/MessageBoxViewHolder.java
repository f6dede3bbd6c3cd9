/*
 * Adds the time view to the message holder; initView first runs the base lookups, which also call
 * createViews, so a subclass's createViews runs before mTimeView is set.
 */
package com.uc.searchbox.pullrefresh.demo.viewholder;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.resources.ViewIds;

/**
 * 消息盒子item view
 */
public abstract class MessageBoxViewHolder extends MessageViewHolder {

    public TextView mTimeView; // 消息时间

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);

        mTimeView = ((TextView) convertView.findViewById(ViewIds.message_time));
    }
}
