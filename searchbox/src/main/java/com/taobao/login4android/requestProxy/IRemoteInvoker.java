package com.taobao.login4android.requestProxy;

/**
 * The remote call that LoginRequestProxy makes once the session is valid. The processor decides
 * from the response whether to log in and call again.
 */
public interface IRemoteInvoker {
	void invoke(String requestParams, IRemoteResponseProcessor processor, IRemoteErrorCallback errorCallback);
}
