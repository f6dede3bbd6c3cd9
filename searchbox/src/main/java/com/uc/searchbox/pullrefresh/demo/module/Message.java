/*
 * Plain message record; getItemType returns type, which picks the display item that
 * MessageExpandFactory builds.
 */
package com.uc.searchbox.pullrefresh.demo.module;

import com.uc.searchbox.message.base.MessageItem;

/**
 * 消息数据
 */
public class Message implements MessageItem {
    public String content;
    public long id;
    public String time;
    public String title;
    public int type;

    @Override
    public int getItemType() {
        return type;
    }
}
