/*
 * Carries one request's arguments to an AsyncTask background thread and runs
 * LoginRequestProxy.innerInvoke there with them unchanged. LoginRequestProxy uses it when invoke
 * is called on the main thread, and LoginResultReceiver uses it to resend the request after a
 * login succeeds.
 */
package com.taobao.login4android.requestProxy;

import android.os.AsyncTask;
import android.os.Bundle;

class InvokeTask extends AsyncTask<Void, Void, Void> {
	final  LoginRequestProxy proxy;
	final  IRemoteInvoker invoker;
	final  IRemoteErrorCallback errorCallback;
	final  long timeOffset;
	final long environmentTime;
	final  boolean forceLogin;
	final  Bundle extraBundle;

	InvokeTask(LoginRequestProxy proxy, IRemoteInvoker invoker, IRemoteErrorCallback errorCallback,long timeOffset, long environmentTime, boolean forceLogin, Bundle extraBundle) {
		this.proxy = proxy;
		this.invoker = invoker;
		this.errorCallback = errorCallback;
		this.timeOffset=timeOffset;
		this.forceLogin=forceLogin;
		this.extraBundle=extraBundle;
		this.environmentTime=environmentTime;
	}
	 
	@Override
	public Void doInBackground(Void... params) {
		proxy.innerInvoke(invoker, errorCallback, timeOffset, environmentTime, forceLogin, extraBundle);
		return null;
	}
}
