/*
 * Runs on the main thread after ThreadTask.postEvent and delivers one RPCResult to the task's
 * listener: success passes mRpcResult to onSuccess, and failure passes the error code and
 * description to onException. Nothing happens when the task has no listener.
 */
package com.alibaba.wukong.base;

class EventPoster implements Runnable{
    final ThreadTask task;
    private ThreadTask<?,?>.RPCResult mResult;
    
    public EventPoster(ThreadTask task,ThreadTask<?,?>.RPCResult result){
        this.task = task;
        this.mResult = result;
    }

    public void run() {

        if( mResult.mIsSuccess ){
            if( task.mListener != null ){
                Object obj = mResult.mRpcResult;
                task.mListener.onSuccess(obj);
            }
        }else{
            if( task.mListener != null ){
                task.mListener.onException(mResult.mErrCode, mResult.mErrDesc);
             }
        }
    }
    
}
