package com.alibaba.wukong.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;

import java.util.concurrent.Executor;

/**
 * 
 * define how to run a task
 *
 * @param <V> param type
 * @param <T> result type
 */
public abstract class ThreadTask<V,T> {
  
    Executor mExecutor;
    Callback<? super T> mListener;
    boolean mNeedAfterRpc;
    boolean mTimeout = false;

    /**
     * When needAfterRpc is true, onAfterRpc runs on the executor before the result is posted.
     */
    public ThreadTask(Callback<? super T> listener,boolean needAfterRpc,Executor executor){
        this.mNeedAfterRpc = needAfterRpc;
        this.mListener = listener;
        this.mExecutor = executor;
    }
    
    /**
     * The default passes a null parameter to onExecuteRpc.
     */
    public V onBeforeRpc(){
        
        return null;
    }
    
    /**
     * do rpc request
     * @param param  request parameter
     * @param cb  callback after rpc request
     */
    public abstract void onExecuteRpc(V param,Callback<T> cb);
    
    public RPCResult onAfterRpc(RPCResult result){
        
        return result;
    }
    
    public void start(){
        this.mExecutor.execute(new ExecuteTask(this));
    }
    
    /**
     * post event to main thread
     */
    final void postEvent(RPCResult result){
        // After a result with code 408 has been handled, mTimeout stops any later result from
        // reaching the listener.
        if( !mTimeout ){
            mMainThreadHandler.post(new EventPoster(this, result));
        }
    }
    
    /**
     * Results are always delivered on the main thread.
     */
    static Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    public class RPCResult {
        public boolean mIsSuccess;
        public T mRpcResult;
        String mErrCode;
        String mErrDesc; 
        boolean mTimeout;
        
        public RPCResult(){
        }
    }
    
}
