/*
 * Display item for text messages: the annotation names TextMessageHolder as its holder, onShow
 * copies the title, time and content into that holder, and getId turns the numeric message id into
 * a string.
 */
package com.uc.searchbox.pullrefresh.demo.message;

import android.content.Context;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.pullrefresh.demo.module.Message;
import com.uc.searchbox.pullrefresh.demo.viewholder.MessageViewHolder;
import com.uc.searchbox.pullrefresh.demo.viewholder.TextMessageHolder;

/**
 * 文本消息item
 */
@HolderRegistration(holders = TextMessageHolder.class)
public class TextMessageExpand extends MessageBoxMessageExpand {

    public TextMessageExpand(Message message) {
        super(message);
    }

    @Override
    public void onShow(Context context, MessageViewHolder holder, String position) {
        // The cast expects the holder passed in to be a TextMessageHolder, as the annotation
        // names; any other holder type throws ClassCastException here.
        TextMessageHolder view = (TextMessageHolder) holder;

        view.mTitleView.setText(mMessage.title);
        view.mTimeView.setText(mMessage.time);
        view.mContentView.setText(mMessage.content);
    }

    @Override
    public String getId() {
        return String.valueOf(mMessage.id);
    }
}
