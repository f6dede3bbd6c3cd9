/*
 * Handles a remote response together with its error codes and error callback.
 */
package com.taobao.login4android.requestProxy;

public interface IRemoteResponseProcessor {
	void processResponse(Object response, Object[] eCodes, IRemoteErrorCallback errorCallback, Object... errorObjs);
}
