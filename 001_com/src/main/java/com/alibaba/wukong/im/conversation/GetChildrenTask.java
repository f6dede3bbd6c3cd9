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
    final ConversationImpl this$0;
    final Callback val$callback;

    GetChildrenTask(ConversationImpl this$0, Callback callback, boolean runOnCallerThread, Executor pool, Callback consumerCallback) {
        super(callback, runOnCallerThread, pool);
        this.this$0 = this$0;
        this.val$callback = consumerCallback;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<List<ConversationImpl>> callback) {
        // flag bit 1 marks that the children are already cached locally
        if ((this$0.mFlag & 1) != 0) {
            List<Conversation> children = IMModule.getInstance().getConversationCache().queryChildren(this$0.mCid);
            // The cache path answers val$callback directly rather than the task callback. A null
            // result becomes an empty list.
            CallbackUtils.onSuccess(val$callback, children == null ? new ArrayList<>() : children);
        } else {
            IMModule.getInstance().getConversationRpc().getChildren(this$0.mCid, callback);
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
                IMModule.getInstance().getConversationCache().updateFlag(this$0.mCid, this$0.mFlag | 1);
                Collections.sort(children);
                rpcResult.mRpcResult = children;
            }
        }
        return rpcResult;
    }
}
