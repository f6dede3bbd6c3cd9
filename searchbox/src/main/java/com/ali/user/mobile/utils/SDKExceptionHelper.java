/*
 * Maps the error code of an RPC failure to a short toast for the user, using one shared instance
 * created when the class loads. Toasts are posted to the main looper, so rpcExceptionHandler can
 * be called from any thread. Message strings are read through the application context that
 * DataProviderFactory supplies.
 */
package com.ali.user.mobile.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.security.ui.R;

/**
 * 异常处理帮助类
 */
public class SDKExceptionHelper {
    
    private static SDKExceptionHelper instance  = new SDKExceptionHelper();
    
    private Handler mHandler;
    
    private SDKExceptionHelper(){
        // Bound to the main looper so that posted toasts run on the UI thread even when the caller
        // is on a background thread.
        mHandler = new Handler(Looper.getMainLooper());
        
    }
    
    public static SDKExceptionHelper getInstance(){
        return instance;
    }

    /**
     * 在主线程弹出提示
     */
    private void toast(final String str) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DataProviderFactory.getApplicationContext(), 
                        str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 按RpcException的错误码提示用户
     */
    public void rpcExceptionHandler(Throwable exception) {
        exception.printStackTrace();
        
        // The argument must be an RpcException. Any other Throwable makes this cast throw
        // ClassCastException after its stack trace has been printed.
        RpcException rpcException = (RpcException) exception;
        
        switch(rpcException.getCode()){
        //服务端错误
        case 4001:
        case 3001: 
        case 1002:
        case 4002:
        case 4003:
            toast(DataProviderFactory.getApplicationContext().getString(R.string.server_error_wait_retry));
            break;
        //客户端错误
        case 10:
        case 0:
        case 1:
            toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error));
            break;
        //网络异常退避类型
        case 7:
        case 4:
        case 5:
            toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_wait_retry));
            break;
        //不提示
        case 8:
        // Codes 8, 11 and 12 show no toast; only the stack trace printed above records them.
        case 11:
        case 12:
            break;
        case 13:
            toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_interupted));
            break;
        //用户需要检查网络类型
        case 9:
        case 6:
        case 2:
            toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_check_network));
            break;
        case 3:
            toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_ssl_error));
            break;
        
        default:
            // Codes not listed above fall back to ranges, checked in order. 404 falls in 400–499
            // and asks the user to check the network. 503 falls in 100–599 and says to wait and
            // retry. 99 or 700 shows the exception's own message.
            if(rpcException.getCode() >= 400 && rpcException.getCode() < 500){
                toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_check_network));
            } else if(rpcException.getCode() >=100 && rpcException.getCode() < 600){
                toast(DataProviderFactory.getApplicationContext().getString(R.string.network_error_wait_retry));
            } else {
                toast(rpcException.getMsg());
            } 
        
        }
        
    }
}
