package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;

import java.util.concurrent.Executor;

/**
 * Pins or unpins this conversation; the server answers with the resulting top value.
 */
class StayOnTopTask extends IMTask<Void, Long> {
    final ConversationImpl conversation;
    final boolean toTop;

    StayOnTopTask(ConversationImpl conversation, Callback callback, boolean runOnCallerThread, Executor pool, boolean toTop) {
        super(callback, runOnCallerThread, pool);
        this.conversation = conversation;
        this.toTop = toTop;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Long> callback) {
        IMModule.getInstance().getConversationRpc().setTop(conversation.mCid, toTop, callback);
    }

    @Override
    public IMTask<Void, Long>.RPCResult onAfterRpc(IMTask<Void, Long>.RPCResult rpcResult) {
        if (rpcResult.mIsSuccess) {
            // The value returned by the server, not the toTop flag, is what gets cached and kept
            // in mTop.
            long top = Utils.longValue(rpcResult.mRpcResult);
            if (IMModule.getInstance().getConversationCache().updateTop(conversation.mCid, top)) {
                conversation.mTop = top;
            }
        }
        return rpcResult;
    }
}
