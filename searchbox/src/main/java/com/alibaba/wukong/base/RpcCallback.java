/*
 * The callback given to a ThreadTask's RPC: it wraps each outcome in an RPCResult and hands it to
 * postEvent for delivery on the main thread. When mNeedAfterRpc is set, the result is built and
 * passed through onAfterRpc on the task's executor first. Progress goes straight to the main
 * thread through ProgressRunnable.
 */
package com.alibaba.wukong.base;

import com.alibaba.wukong.Callback;

class RpcCallback implements Callback{
    final ExecuteTask execute;
    RpcCallback(ExecuteTask execute){
        this.execute = execute;
    }
     
    public void onSuccess(final Object mRpcResult) {
        if( execute.task.mNeedAfterRpc ){
            execute.task.mExecutor.execute(new Runnable(){
                public void run(){
                    ThreadTask.RPCResult result = execute.task.new RPCResult();
                    result.mIsSuccess = true;
                    result.mRpcResult = mRpcResult;
                    // Copies the task's current timeout flag into the result.
                    result.mTimeout = execute.task.mTimeout;
                    // onAfterRpc may replace the result, and the returned object is the one that
                    // gets posted.
                    result = execute.task.onAfterRpc(result);
                    execute.task.postEvent(result);
                }
            });
        }else{
            ThreadTask.RPCResult result = execute.task.new RPCResult();
            result.mIsSuccess = true;
            result.mRpcResult = mRpcResult;
            result.mTimeout = execute.task.mTimeout;
            execute.task.postEvent(result);
        }
        
    }
    
    public void onProgress(Object data, int progress) {
        // Progress skips the executor and is posted directly to the main thread.
        ThreadTask.mMainThreadHandler.post(new ProgressRunnable(this, data, progress));
    }

    public void onException(final String mErrCode, final String mErrDesc) {
        if( execute.task.mNeedAfterRpc ){
            execute.task.mExecutor.execute(new Runnable(){
                public void run(){
                    ThreadTask.RPCResult result = execute.task.new RPCResult();
                    result.mIsSuccess = false;
                    result.mErrCode = mErrCode;
                    result.mErrDesc = mErrDesc;
                    result.mTimeout = execute.task.mTimeout;
                    result = execute.task.onAfterRpc(result);
                    execute.task.postEvent(result);
                    // The 408 error is posted first, then the task is marked timed out. postEvent
                    // checks mTimeout, so any later result for this task is dropped.
                    if( "408".equals(mErrCode) ){
                        execute.task.mTimeout = true;
                    }
                }
            });
        }else{
            ThreadTask.RPCResult result = execute.task.new RPCResult();
            result.mIsSuccess = false;
            result.mErrCode = mErrCode;
            result.mErrDesc = mErrDesc;
            result.mTimeout = execute.task.mTimeout;
            execute.task.postEvent(result);
            // Same order as above: this 408 error is still delivered, and only later events are
            // suppressed.
            if( "408".equals(mErrCode) ){
                execute.task.mTimeout = true;
            }
        }
    }
    
}
