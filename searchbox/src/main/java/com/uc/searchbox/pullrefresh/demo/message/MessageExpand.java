/*
 * Base for message display items bound to a MessageViewHolder; every subclass reports view type 0
 * unless it overrides getViewType.
 */
package com.uc.searchbox.pullrefresh.demo.message;

import com.uc.searchbox.pullrefresh.base.DisplayListItem;
import com.uc.searchbox.pullrefresh.demo.viewholder.MessageViewHolder;

/**
 * 消息扩展基类
 */
public abstract class MessageExpand implements DisplayListItem<MessageViewHolder> {
    public MessageExpand() {
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
