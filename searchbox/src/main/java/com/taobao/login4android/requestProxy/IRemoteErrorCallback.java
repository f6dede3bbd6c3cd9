/*
 * Callback that receives any number of error objects from a remote call.
 */
package com.taobao.login4android.requestProxy;

public interface IRemoteErrorCallback {
	void onError(Object... errorObjs);
}
