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
    final ConversationImpl this$0;
    final boolean val$toTop;

    StayOnTopTask(ConversationImpl this$0, Callback callback, boolean runOnCallerThread, Executor pool, boolean toTop) {
        super(callback, runOnCallerThread, pool);
        this.this$0 = this$0;
        this.val$toTop = toTop;
    }

    @Override
    public void onExecuteRpc(Void o, Callback<Long> callback) {
        IMModule.getInstance().getConversationRpc().setTop(this$0.mCid, val$toTop, callback);
    }

    @Override
    public IMTask<Void, Long>.RPCResult onAfterRpc(IMTask<Void, Long>.RPCResult rpcResult) {
        if (rpcResult.mIsSuccess) {
            // The value returned by the server, not the toTop flag, is what gets cached and kept
            // in mTop.
            long top = Utils.longValue(rpcResult.mRpcResult);
            if (IMModule.getInstance().getConversationCache().updateTop(this$0.mCid, top)) {
                this$0.mTop = top;
            }
        }
        return rpcResult;
    }
}
