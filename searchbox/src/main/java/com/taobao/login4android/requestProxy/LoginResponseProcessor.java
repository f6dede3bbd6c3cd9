/*
 * Decides what a failed remote call leads to. When the response is one of the given error codes
 * and tryLoginTimes is still 0, it starts a login that resends the request. Otherwise it reports
 * errorObjs to the stored error callback.
 */
package com.taobao.login4android.requestProxy;

import android.os.Bundle;

import java.util.Arrays;

class LoginResponseProcessor implements IRemoteResponseProcessor {
	final  LoginRequestProxy proxy;
	final  IRemoteInvoker invoker;
	final  IRemoteErrorCallback errorCallback;
	final  long timeOffset;
	final long environmentTime;
	final  boolean forceLogin;
	final  Bundle extraBundle;



	LoginResponseProcessor(LoginRequestProxy proxy, IRemoteInvoker invoker, IRemoteErrorCallback errorCallback,long timeOffset, long environmentTime, boolean forceLogin, Bundle extraBundle) {
		this.proxy = proxy;
		this.invoker = invoker;
		this.errorCallback = errorCallback;
		this.timeOffset=timeOffset;
		this.environmentTime=environmentTime;
		this.forceLogin=forceLogin;
		this.extraBundle=extraBundle;
	}

	@Override
	public void processResponse(Object response, Object[] eCodes, IRemoteErrorCallback errorCallback, Object... errorObjs) {
		// contains compares with equals, so the response must equal one of the codes exactly to
		// start a login.
		if(proxy.tryLoginTimes == 0  && Arrays.asList(eCodes).contains(response)){
			proxy.login(invoker, this.errorCallback,timeOffset, environmentTime, forceLogin, extraBundle, errorObjs);
		}else{ 
			this.errorCallback.onError(errorObjs);						 
		}
	}
}
