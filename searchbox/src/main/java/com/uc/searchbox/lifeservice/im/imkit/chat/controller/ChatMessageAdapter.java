/*
 * Holds the ordered list of chat messages behind a chat list view and hands it to
 * DisplayListAdapter for binding. Every mutator (add, append, prepend, insert) follows the same
 * order: change mList, run removeDuplicates, then call notifyDataSetChanged, so the view only ever
 * sees the deduplicated list. Each message is linked to the one before it through setPreMessage,
 * once at the seam when a batch is appended and again for every row as it is bound.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wukong.im.Message;
import com.uc.searchbox.lifeservice.im.imkit.base.DisplayListAdapter;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatMessageAdapter extends DisplayListAdapter<ChatMessage> {

    public ChatMessageAdapter(Context context) {
        super(context);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addMessage(ChatMessage message) {
        mList.add(message);
        removeDuplicates();
        notifyDataSetChanged();
    }

    public void appendMessages(List<ChatMessage> messageList) {
        // Only when both lists are non-empty does the first new message get the current last
        // message as its predecessor, so the join between old and new rows is linked before any
        // binding.
        if (mList.size() > 0 && messageList.size() > 0) {
            messageList.get(0).setPreMessage(mList.get(mList.size() - 1));
        }
        mList.addAll(messageList);
        removeDuplicates();
        notifyDataSetChanged();
    }

    public void prependMessages(List<ChatMessage> messageList) {
        // Prepended messages get no predecessor link here; bindItem sets it for each row when the
        // row is drawn.
        mList.addAll(0, messageList);
        removeDuplicates();
        notifyDataSetChanged();
    }

    /**
     * Keeps the first occurrence of each message id and drops later ones, keeping order: ids [5,
     * 7, 5, 9] become [5, 7, 9]. A message must also be new to messageSet by equals and hashCode
     * to be kept. Any Throwable is swallowed; if it is thrown inside the loop, mList is left as it
     * was.
     */
    private void removeDuplicates() {
        try {
            final Set<ChatMessage> messageSet = new HashSet<ChatMessage>();
            final List<ChatMessage> newList = new ArrayList<ChatMessage>();
            Set<String> idSet = new HashSet<>();
            for (final ChatMessage message : mList) {
                String messageId = String.valueOf(message.getMessageId());
                if (TextUtils.isEmpty(messageId) || idSet.add(messageId)) {
                    if (messageSet.add(message)) {
                        newList.add(message);
                    }
                }
            }
            // mList is refilled in place, so the list object itself stays the same one.
            mList.clear();
            mList.addAll(newList);
            newList.clear();
        } catch (Throwable e) {
        }
    }

    public void setMessages(List<ChatMessage> messageList) {
        // Replaces the whole list through the base class's refreshItems; unlike the other
        // mutators, it does not call removeDuplicates here.
        refreshItems(messageList, "");
    }

    @Override
    public long getItemId(int position) {
        // A position past the end yields id 0 instead of throwing.
        return position < mList.size() ? mList.get(position).getMessageId() : 0;
    }

    @Override
    protected String getViewTypeKey() {
        return "chat_message";
    }

    @Override
    protected void bindItem(ViewHolder holder, ChatMessage item, int position) {
        // Each row except the first takes the row above it as its predecessor just before binding;
        // for example, position 3 is linked to item 2. Row 0 keeps whatever link it already had.
        if (position > 0) {
            ChatMessage preMessage = (ChatMessage) getItem(position - 1);
            item.setPreMessage(preMessage);
        }
        super.bindItem(holder, item, position);
    }

    //find the item with the same message id
    public ChatMessage findMessage(Message message) {
        // Scans in list order, so the first row with a matching id wins. It returns null when
        // mList is null or nothing matches, so callers must check the result.
        if (null != mList) {
            for (ChatMessage chatMessage : mList) {
                if (chatMessage.getMessageId() == message.messageId()) {
                    return chatMessage;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public void insertMessages(int index, List<ChatMessage> messageList) {
        // index must lie in 0..size; otherwise addAll throws IndexOutOfBoundsException before
        // deduplication runs.
        mList.addAll(index, messageList);
        removeDuplicates();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

}
