/*
 * Runs a remote call that needs a logged-in session, logging in first when the session is not
 * valid. invoke records the start time, then runs innerInvoke on the calling thread, or through an
 * InvokeTask when called on the main thread. innerInvoke either passes built request parameters to
 * the invoker with a LoginResponseProcessor, or calls login, which registers a LoginResultReceiver
 * and then starts Login.login. The processor starts a new login after a listed error code only
 * while tryLoginTimes is 0. The receiver sets tryLoginTimes to 1 once a login succeeds, fails or
 * is cancelled.
 */
package com.taobao.login4android.requestProxy;

import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.session.SessionManager;
import com.taobao.login4android.thread.LoginThreadHelper;

import java.util.HashMap;

import mtopsdk.a.a_2;
import mtopsdk.mtop.config.f;

/**
 * 处理异步回调的工具类。 在主线程调用时，LoginRequestProxy中用AsyncTask 将请求转移到后台执行。
 * LoginRequestProxy会调用IRemoteInvoker.invoke()方法。
 *
 */
public class LoginRequestProxy {
	private static final String TAG = "login.LoginRequestProxy";

	private IRemoteResponseProcessor processor;

	private LoginRequestProxy() {
	}

	public static LoginRequestProxy newInstance() {
		return new LoginRequestProxy();
	}

	public void invoke(IRemoteInvoker invoker, IRemoteErrorCallback errorCallback, long timeOffset, boolean forceLogin, Bundle extraBundle) {
		
		// The time is taken before any thread hop, so the timestamp built later can add the delay
		// between here and innerInvoke.
		long environmentTime=System.currentTimeMillis();
		// 如果在主线程中,则异步请求
		if (LoginThreadHelper.isMainThread()) {
			if (Debuggable.isDebug()){
				LoginTLogAdapter.i(TAG, "call from main thread. Start new AsyncTask");
			}
			new InvokeTask(this, invoker, errorCallback, timeOffset, environmentTime, forceLogin, extraBundle).execute();
		} else {
			if (Debuggable.isDebug()){
				LoginTLogAdapter.i(TAG, "call from subthread. retain current thread");
			}
			innerInvoke(invoker, errorCallback, timeOffset, environmentTime, forceLogin, extraBundle); // 非主线程,则同步请求
		}
	}

	/**
	 * 请求代理核心方法 首先检查session 是否有效,如果有效则进行MTOP远程调用 如果session 无效，则进行独立登录处理。
	 * 如果登录成功，则会执行MTOP远程调用，取得真正结果
	 */
	final void innerInvoke(IRemoteInvoker invoker, IRemoteErrorCallback errorCallback, long timeOffset, long environmentTime, boolean forceLogin, Bundle extraBundle) {
		if (invoker == null || errorCallback == null) {
			return;
		}

		// 1. 检测session是否有效。
		if (Login.checkSessionValid()) {
			// 2.session有效,进行远程调用。
			String requestParam = getRemoteRequestParams(System.currentTimeMillis()+timeOffset-environmentTime);
			// The processor gets the same arguments so that, on a listed error code, it can log in
			// and resend this same request.
			invoker.invoke(requestParam, new LoginResponseProcessor(this, invoker, errorCallback, timeOffset, environmentTime, forceLogin,extraBundle), errorCallback);
		} else {
			// 3 session无效,则进行登录
			login(invoker, errorCallback, timeOffset, environmentTime, forceLogin, extraBundle);
		}
	}
	
    public IRemoteResponseProcessor getResponseProcessor(){
    	return processor;
    }
    
    int tryLoginTimes=0;
    /**
	 * 如果session无效，则进行模拟手动登录
	 */
    final void login(IRemoteInvoker invoker, IRemoteErrorCallback errorCallback, long timeOffset, long environmentTime, boolean forceLogin, Bundle extraBundle, Object... errorObjs){		    	
    	// A new receiver is registered on every call and unregisters itself only after a success,
    	// failure or cancel broadcast. errorObjs is an empty array when login is called from
    	// innerInvoke.
    	LoginResultReceiver eventReceiver=new LoginResultReceiver(this,invoker, errorCallback,timeOffset,environmentTime,forceLogin,extraBundle,errorObjs);

    	LoginBroadcastHelper.registerLoginReceiver(DataProviderFactory.getApplicationContext(),eventReceiver);

		Login.login(forceLogin, extraBundle); // 登录
    }
	 
	/**
	 * timestamp is timeOffset plus the time since invoke. For example, invoke at 1000 ms,
	 * innerInvoke at 1250 ms and an offset of 5000 give t = 5250.
	 */
	private String getRemoteRequestParams(long timestamp) {
		SessionManager sessionManager = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
		String nick = "{nick=" + sessionManager.getNick() + "}";
		a_2 remoteCallFunctionContext = f.aat().aau();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ecode", sessionManager.getEcode());
		params.put("data", nick);
		params.put("t", String.valueOf(timestamp));
		params.put("api", "mtop.user.getUserSimple");
		params.put("v", "1.0");
		params.put("sid", sessionManager.getSid());
		params.put("ttid", DataProviderFactory.getDataProvider().getTTID());
		params.put("deviceId", DataProviderFactory.getDataProvider().getDeviceId());
		params.put("appKey", DataProviderFactory.getDataProvider().getAppkey());

		String sign = remoteCallFunctionContext.d(params, DataProviderFactory.getDataProvider().getAppkey());
		if(Debuggable.isDebug()){
			LoginTLogAdapter.d(TAG, "getSign sign=" + sign);
		}
		// ecode is in the map when the map goes to d and is removed only afterwards, so the
		// returned JSON never carries ecode. Removing it before the d call would change what d
		// receives.
		params.remove("ecode");
		params.put("sign", sign);
		String json = JSON.toJSONString(params);
		if(Debuggable.isDebug()){
			LoginTLogAdapter.d(TAG, "requestParams json=" + json);
		}
		return json;
	}
}
