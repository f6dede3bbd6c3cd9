/*
 * Models one row of the session list and fills its view holder. Each query goes to the IM
 * conversation when one is set and otherwise to the system conversation, so every session needs at
 * least one of the two. Subclasses supply the content line and the avatar loading. onShow combines
 * these with the title, draft, time, unread count and the send status of the latest message.
 * compareTo orders rows with pinned ones first, then by latest activity.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.lifeservice.im.imkit.base.ItemClickAction;
import com.uc.searchbox.lifeservice.im.imkit.session.base.SystemConversation;
import com.uc.searchbox.lifeservice.im.imkit.session.viewholder.SessionViewHolder;
import com.uc.searchbox.pullrefresh.base.DisplayListItem;

/**
 * One row of the session list: an IM conversation (type 1) or a system conversation.
 */
public abstract class Session implements DisplayListItem<SessionViewHolder>, ItemClickAction {

    /**
     * Set once in the constructor. onShow treats any value other than 1 as a non-IM row when it
     * picks the background.
     */
    protected final int type;
    /**
     * Can be replaced through updateConversation. While it is null, every delegating method falls
     * back to systemConversation, which must then be non-null.
     */
    protected Conversation conversation;
    protected SystemConversation systemConversation;
    protected long currentUserId;

    public Session(int type, Conversation conversation, SystemConversation systemConversation) {
        this.type = type;
        this.conversation = conversation;
        this.systemConversation = systemConversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public SystemConversation getSystemConversation() {
        return systemConversation;
    }

    public void updateConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    @Override
    public String getId() {
        return conversation != null ? conversation.conversationId() : systemConversation.conversationId();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public void sync() {
        if (conversation != null) {
            conversation.sync();
        } else {
            systemConversation.sync();
        }
    }

    /**
     * The name shown for this session; defaultTitle when there is none of its own.
     */
    public String title(String defaultTitle) {
        String title = conversation != null ? conversation.title() : systemConversation.title();
        return TextUtils.isEmpty(title) ? defaultTitle : title;
    }

    public String icon() {
        return conversation != null ? conversation.icon() : systemConversation.icon();
    }

    /**
     * A system session always reports 0, so it never sorts or shows as pinned.
     */
    public long getTop() {
        return conversation != null ? conversation.getTop() : 0;
    }

    public int unreadMessageCount() {
        return conversation != null ? conversation.unreadMessageCount() : systemConversation.unreadMessageCount();
    }

    public String draftMessage() {
        return conversation != null ? conversation.draftMessage() : systemConversation.draftMessage();
    }

    public boolean isNotificationEnabled() {
        return conversation != null ? conversation.isNotificationEnabled() : systemConversation.isNotificationEnabled();
    }

    /**
     * For a system session this does nothing and never calls the callback.
     */
    public void updateNotification(boolean on, Callback<Void> callback) {
        if (conversation != null) {
            conversation.updateNotification(on, callback);
        }
    }

    /**
     * Time of the latest message, or the creation time when there is none.
     */
    public long getLastMessageCreateTime() {
        if (conversation != null) {
            Message latest = conversation.latestMessage();
            return latest != null ? latest.createdAt() : conversation.createdAt();
        }
        return systemConversation.lastMessage() != null ? systemConversation.lastMessage().createdAt() : systemConversation.createdAt();
    }

    public abstract void setSessionContent(EmojiconTextView tvContent);

    public abstract void showAvatar(Context context, String avatorUrl, RoundedImageView avator, ListView contactListView);

    @Override
    public void onShow(Context context, SessionViewHolder holder, String position) {
        // With an empty default, the title text stays empty when the conversation has no title,
        // unless a subclass supplies one.
        holder.sessionTitleTxt.setText(title(""));
        // The avatar loader gets the parent list only when the holder's parent view is a ListView;
        // otherwise it gets null.
        showAvatar(context, icon(), holder.sessionIconView, holder.parentView instanceof ListView ? (ListView) holder.parentView : null);
        String draft = draftMessage();
        // A saved draft takes the place of the latest-message content line.
        if (!TextUtils.isEmpty(draft)) {
            holder.setDraft(draft);
        } else {
            setSessionContent(holder.sessionContentTxt);
        }
        holder.showTime(getLastMessageCreateTime());
        holder.showSessionUnread(unreadMessageCount());
        // Only IM conversations show a send status; a system session always hides it.
        Message latest = conversation != null ? conversation.latestMessage() : null;
        if (latest != null && latest.status() == Message.MessageStatus.SENDING) {
            holder.showMessageStatusSending();
        } else if (latest != null && latest.status() == Message.MessageStatus.OFFLINE) {
            holder.showMessageStatusSendFailed();
        } else {
            holder.hideMessageStatus();
        }
        // Any positive top value counts as pinned, and the last argument is true for every type
        // other than 1.
        holder.updateBackgroundByTop(context, getTop() > 0 ? 1 : 0, type != 1);
    }

    /**
     * Sessions on top come first, then the newest.
     */
    public int compareTo(Session another) {
        // Example: top 5 against top 0 gives -1, so the pinned session comes first. Equal tops
        // fall through to the time comparison.
        if (getTop() != another.getTop()) {
            return getTop() > another.getTop() ? -1 : 1;
        }
        long last = getLastMessageCreateTime();
        long lastAnother = another.getLastMessageCreateTime();
        // Newer activity sorts earlier: times 2000 against 1000 give -1, and equal times give 0.
        return last > lastAnother ? -1 : (last < lastAnother ? 1 : 0);
    }
}
