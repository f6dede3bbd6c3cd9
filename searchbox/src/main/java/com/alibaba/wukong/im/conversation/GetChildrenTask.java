package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Returns the child conversations. They come from the cache once fetched and from the server
 * otherwise.
 */
class GetChildrenTask extends IMTask<Void, List<ConversationImpl>> {
    final ConversationImpl conversation;
    final Callback consumerCallback;

    GetChildrenTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, Callback consumerCallback) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.consumerCallback = consumerCallback;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<List<ConversationImpl>> callback) {
        // flag bit 1 marks that the children are already cached locally
        if ((conversation.mFlag & 1) != 0) {
            List<Conversation> children = IMModule.getInstance().getConversationCache().queryChildren(conversation.mCid);
            // The cache path answers consumerCallback directly rather than the task callback. A null
            // result becomes an empty list.
            CallbackUtils.onSuccess(consumerCallback, children == null ? new ArrayList<>() : children);
        } else {
            IMModule.getInstance().getConversationRpc().getChildren(conversation.mCid, callback);
        }
    }

    @Override
    public IMTask<Void, List<ConversationImpl>>.RPCResult onAfterRpc(IMTask<Void, List<ConversationImpl>>.RPCResult rpcResult) {
        if (rpcResult.mIsSuccess) {
            ArrayList children = IMModule.getInstance().getConversationCache()
                    .bulkMergeAndGetChildren((List) rpcResult.mRpcResult);
            if (children != null) {
                // The cached flag is set only when the merge yields a list, so later calls read
                // children from the cache. The list is then sorted in its natural order.
                IMModule.getInstance().getConversationCache().updateFlag(conversation.mCid, conversation.mFlag | 1);
                Collections.sort(children);
                rpcResult.mRpcResult = children;
            }
        }
        return rpcResult;
    }
}
