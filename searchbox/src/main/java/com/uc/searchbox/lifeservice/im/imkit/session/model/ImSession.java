/*
 * Base for IM sessions built from a Conversation. Text content and avatar display are left to
 * subclasses, and compareTo orders sessions so that the one with the most recent activity comes
 * first.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.model;

import android.content.Context;
import android.widget.ListView;

import com.alibaba.wukong.im.Conversation;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.uc.searchbox.commonui.view.RoundedImageView;

public abstract class ImSession extends Session implements Comparable<Conversation>{
    public ImSession(Conversation conversation) {
        super(1, conversation, null);
    }

    @Override
    public abstract void setSessionContent(EmojiconTextView tvContent);

    @Override
    public abstract void showAvatar(Context context, String avatorUrl, RoundedImageView avator, ListView contactListView);

    /**
     * Newer conversations sort first.
     */
    @Override
    public int compareTo(Conversation another) {
        // A null argument returns -1, so this session sorts first.
        int ret = -1;
        if(another!=null){
            // The other side's time is its latest message's creation time, or its own creation
            // time when it has no latest message; e.g. this at 2000 and another at 1500 give tmp
            // 500 and a result of -1, so this sorts before it.
            long lastAnother = another.latestMessage() ==null ? another.createdAt() :another.latestMessage().createdAt();
            long last = this.getLastMessageCreateTime();
            long tmp = last-lastAnother;
            if(tmp<0){
                ret =  1;
            }else if(tmp > 0){
                ret =  -1;
            }else{
                ret = 0;
            }

        }
        return ret;
    }
}
