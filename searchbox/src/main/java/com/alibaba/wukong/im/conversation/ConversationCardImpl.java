/*
 * Holds an invitation card for a conversation: the conversation itself, the inviter's open id and
 * whether the current user is already a member. The static factory builds it from a
 * ConversationCardModel, and the getters return the stored fields unchanged.
 */
package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.idl.im.models.ConversationCardModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationCard;
import com.alibaba.wukong.im.utils.Utils;

public class ConversationCardImpl implements ConversationCard {
    ConversationImpl mConversation;
    long mInviterOpenId;
    boolean mIsMember;

    @Override
    public Conversation conversation() {
        return mConversation;
    }

    @Override
    public long inviterOpenId() {
        return mInviterOpenId;
    }

    @Override
    public boolean isMember() {
        return mIsMember;
    }

    /**
     * null for a null model.
     */
    public static ConversationCardImpl fromConversationCardModel(ConversationCardModel model, long uid) {
        if (model == null) {
            return null;
        }
        ConversationCardImpl card = new ConversationCardImpl();
        // The uid goes to the conversation converter together with the model's base conversation.
        card.mConversation = ConversationImpl.fromBaseConversationModel(model.baseConversation, uid);
        // The model's wrapper values are converted to primitives through Utils.
        card.mInviterOpenId = Utils.longValue(model.openId);
        card.mIsMember = Utils.booleanValue(model.isMember);
        return card;
    }
}
