package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageConverter;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.concurrent.Executor;

/**
 * Transfers ownership to the member with openId and sends the given message with the change as a
 * system notice.
 */
class UpdateOwnerTask extends IMTask<Void, Void> {
    final ConversationImpl conversation;
    final Message message;
    final long openId;

    UpdateOwnerTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, Message message, long openId) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.message = message;
        this.openId = openId;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Void> callback) {
        // The notice is marked as system-created before it is built into the model sent with the
        // request.
        MessageConverter.setCreatorType((MessageImpl) message, Message.CreatorType.SYSTEM);
        IMModule.getInstance().getConversationRpc()
                .updateOwner(conversation.mCid,
                MessageConverter.buildMessageModel((MessageImpl) message, conversation.getIMContext().getNick()),
                openId, callback);
    }

    @Override
    public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
        if (rpcResult.mIsSuccess
                && IMModule.getInstance().getConversationCache().updateOwnerId(new String[]{conversation.mCid}, openId)) {
            // With no member list in memory the role loop is skipped.
            if (conversation.mMembers != null) {
                // two roles change: the new owner becomes master, the old master becomes ordinary
                int remaining = 2;
                for (MemberRole role : conversation.mMembers) {
                    // Stop once both roles are updated. Example: the new owner is promoted and one
                    // old master is demoted, so remaining drops from 2 to 0.
                    if (remaining <= 0) {
                        break;
                    }
                    if (role.mOpenId == openId) {
                        role.mRole = Member.RoleType.MASTER.typeValue();
                        remaining--;
                        // continue keeps the new owner from being demoted by the MASTER check
                        // below when it already holds that role.
                        continue;
                    }
                    if (role.mRole == Member.RoleType.MASTER.typeValue()) {
                        role.mRole = Member.RoleType.ORDINARY.typeValue();
                        remaining--;
                    }
                }
            }
            IMModule.getInstance().getConversationCache().updateMembers(conversation.mCid, conversation.mMembers);
        }
        return rpcResult;
    }
}
