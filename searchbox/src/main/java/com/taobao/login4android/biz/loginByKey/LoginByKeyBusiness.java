/*
 * Builds a login-by-key request from a key and type, with the cookie and SSO-token flags set. It
 * passes the request, with the app's TTID, through the call chain started on a and returns what
 * that chain yields.
 */
package com.taobao.login4android.biz.loginByKey;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.taobao.login4android.biz.loginByKey.mtop.ComTaobaoMtopLoginLoginByKeyRequest;
import com.taobao.login4android.log.LoginTLogAdapter;

import mtopsdk.mtop.api.a;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 快捷登录服务
 *
 * 
 */
public class LoginByKeyBusiness {
	
	 public static final String TAG = "login.LoginByKeyBusiness";
	 
	 public MtopResponse loginByKey(String key,int type){
	    	
	    	ComTaobaoMtopLoginLoginByKeyRequest request=new ComTaobaoMtopLoginLoginByKeyRequest();
	    	request.setKey(key);
	    	request.setType(type);
	    	request.setNeedCookie(true);
	    	request.setNeedSSOToken(true);
	    	MtopResponse response=null;
			// A thrown exception is only logged, so the method then returns null and the caller
			// must handle a missing response.
			try {
				response= a.fM(DataProviderFactory.getApplicationContext()).a(request, DataProviderFactory.getDataProvider().getTTID()).jv(94).aaY();
				if(Debuggable.isDebug()) {
		    		LoginTLogAdapter.d(TAG, "receive MtopResponse" + response);
				}
			} catch (Exception e) {
				LoginTLogAdapter.e(TAG, "MtopLoginByKeyException", e);
				e.printStackTrace();
		 	}
			return response;
	}
}
