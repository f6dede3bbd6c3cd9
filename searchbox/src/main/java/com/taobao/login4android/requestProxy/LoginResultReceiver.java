/*
 * Waits for the login broadcast that follows LoginRequestProxy.login and finishes the pending
 * request from it. On success it resends the request through an InvokeTask, and on failure or
 * cancel it reports the stored errorObjs to the error callback. In all three cases it sets the
 * proxy's tryLoginTimes and unregisters itself, so one receiver acts on one login result. Any
 * other action leaves it registered.
 */
package com.taobao.login4android.requestProxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.thread.LoginThreadHelper;

class LoginResultReceiver extends BroadcastReceiver {
			final LoginRequestProxy proxy;
			final IRemoteInvoker invoker;
			final  IRemoteErrorCallback errorCallback;
			final  long timeOffset;
			final long environmentTime;
			final  boolean forceLogin;
			final  Bundle extraBundle;
			final Object[] errorObjs;

			LoginResultReceiver(LoginRequestProxy proxy,IRemoteInvoker invoker,  IRemoteErrorCallback errorCallback,long timeOffset, long environmentTime, boolean forceLogin, Bundle extraBundle,Object[] errorObjs){
			this.proxy = proxy;
			this.invoker = invoker;
			this.errorCallback = errorCallback;
			this.timeOffset=timeOffset;
			this.environmentTime=environmentTime;
			this.forceLogin=forceLogin;
			this.extraBundle=extraBundle;
			this.errorObjs=errorObjs;
			}
			public void onReceive(Context context, Intent intent) {
				
				
			if (intent != null) {
			final String action = intent.getAction();
			if (Debuggable.isDebug()){
				LoginTLogAdapter.d("login.LoginRequestProxy", "Process="+LoginThreadHelper.getCurProcessName(context)+", onReceive| action : " + action);
			}
			// The intent action must be the exact name of a LoginAction constant, because
			// Enum.valueOf throws IllegalArgumentException for any other string.
			LoginAction loginAction = LoginAction.valueOf(action);

			if(loginAction != null){
			switch (loginAction) { // 如果有登录事件
			case NOTIFY_LOGIN_SUCCESS:
				// 登录成功，执行具体交易请求
				new InvokeTask(proxy, invoker, errorCallback, timeOffset,environmentTime, forceLogin, extraBundle).execute();
				// innerInvoke, run off the main thread, checks the session again and resends the request. Setting
				// tryLoginTimes to 1 stops later session errors on this proxy from starting
				// another login.
				proxy.tryLoginTimes = 1;
				LoginBroadcastHelper.unregisterLoginReceiver(DataProviderFactory.getApplicationContext(),LoginResultReceiver.this);
				break;
			// Cancel falls through to failed, so both report the same errorObjs. These hold the
			// error that led to this login, or are empty when the login began from an invalid
			// session.
			case NOTIFY_LOGIN_CANCEL:		
			case NOTIFY_LOGIN_FAILED:
				errorCallback.onError(errorObjs);
				proxy.tryLoginTimes = 1;
				LoginBroadcastHelper.unregisterLoginReceiver(DataProviderFactory.getApplicationContext(),LoginResultReceiver.this);
				break;
			default:
				break;
			}
			}
			}	
			}
	    };
