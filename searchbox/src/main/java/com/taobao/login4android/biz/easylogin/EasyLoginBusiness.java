/*
 * Builds a mock-login request carrying the given key as its nick and passes it, with the app's
 * TTID, through the call chain started on a. It returns whatever that chain yields.
 */
package com.taobao.login4android.biz.easylogin;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.taobao.login4android.biz.easylogin.mtop.ComTaobaoMtopLoginMockLoginRequest;
import com.taobao.login4android.log.LoginTLogAdapter;

import mtopsdk.mtop.api.a;
import mtopsdk.mtop.domain.MtopResponse;

/**
 *  快捷模拟登陆
 *
 * 
 */
public class EasyLoginBusiness {
	private final static  String TAG = "login.EasyLoginBusiness";

	public EasyLoginBusiness(){
		
	} 
	
	
    public MtopResponse easyLogin(String key,boolean otpFlag){
    
    	ComTaobaoMtopLoginMockLoginRequest mockLoginRequest=new ComTaobaoMtopLoginMockLoginRequest();
    	mockLoginRequest.setNick(key);
    	
    	MtopResponse response=null;
    	
    	// Any exception is logged and swallowed, so callers get null and must check for it. The
    	// debug log runs only for a non-null response.
    	try {
			response= a.fM(DataProviderFactory.getApplicationContext()).a(mockLoginRequest, DataProviderFactory.getDataProvider().getTTID()).jv(94).aaY();
			if(Debuggable.isDebug() && response != null) {
	    		LoginTLogAdapter.d(TAG,response.toString());
			}     	
		} catch (Exception e) {
			LoginTLogAdapter.e(TAG,"MtopLoginMockLoginException",e);
			e.printStackTrace();
		}
    	return response;
	}

}
