/*
 * Adapter for message box items; it reports the shared DOMAIN_CATEGORY string as its layout key,
 * the same key MessageTypeRegistrar registers TextMessageExpand under.
 */
package com.uc.searchbox.pullrefresh.demo.adapter;

import android.content.Context;

import com.uc.searchbox.pullrefresh.demo.message.MessageBoxMessageExpand;
import com.uc.searchbox.pullrefresh.multiple_items.MultipleListItemAdapter;

/**
 * 消息盒子的消息列表的adapter
 */
public class MessageBoxListAdapter extends MultipleListItemAdapter<MessageBoxMessageExpand> {

    public MessageBoxListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getItemLayoutKey() {
        return MessageBoxMessageExpand.DOMAIN_CATEGORY;
    }

}
