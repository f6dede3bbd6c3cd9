/*
 * Holds one receiver's user and read status in public fields that the two accessors return
 * unchanged.
 */
package com.alibaba.wukong.im.message;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.Message.ReadStatus;
import com.alibaba.wukong.im.MessageReceiver;
import com.alibaba.wukong.im.User;

public class MessageReceiverImpl implements MessageReceiver {

    private static final long serialVersionUID = 6978743836797086316L;
    /**
     * Public and writable. Both fields stay null until assigned.
     */
    public Message.ReadStatus mStatus;
    public User mUser;

    @Override
    public User user() {
        return mUser;
    }

    @Override
    public ReadStatus readStatus() {
        return mStatus;
    }

}
