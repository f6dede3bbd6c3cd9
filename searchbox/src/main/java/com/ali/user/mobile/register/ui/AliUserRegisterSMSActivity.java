/*
 * Handles the SMS step of registration: it requests a verification code for a mobile number,
 * verifies the code the user enters and routes to the next step. sendSmsInBackground calls the SMS
 * service with the token from the launching intent. It passes the result to afterSendSms, or null
 * on an RPC failure, and afterSendSms ends the timing event on the main thread and calls the
 * callback's success or failure. The next-step button verifies the code on a background thread;
 * afterVerifySms then opens the password page or a web registration page, or shows the server's
 * message. mToken is set when a code is sent and read when verifying, so sending must come first.
 */
package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.login.data.RDSWraper;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.sms.ui.SMSBizActivity;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.ali.user.mobile.webview.AliUserRegisterWebview;
import com.alibaba.mtl.appmonitor.Alarm;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegStatusRes;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ali.user.mobile.webview.WebViewActivity;

import java.util.Properties;

public class AliUserRegisterSMSActivity extends SMSBizActivity {

    private String mToken;
    protected UserRegisterService mService;
    protected AUTitleBar mRegisterTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Assigned before super.onCreate so the value is already in place if the parent reads it
    	// while it creates the activity.
    	isLoginObserver = true;
        
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, because the title view only exists once the layout is in
        // place.
        mRegisterTitle = (AUTitleBar)findViewById(R.id.smssend_title);   
        mRegisterTitle.setRightButtonListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent interact = new Intent(AliUserRegisterSMSActivity.this, WebViewActivity.class);
                interact.putExtra("UrlKey", "https://h5.m.taobao.com/alone/service.html?pageName=n_registration_phonecheckcode");
                startActivity(interact);
            }
        });
        initBackTitle();
    }

	@Override
	protected void onResume() {
		UTAnalytics.getInstance().getDefaultTracker().pageAppear(this, "Page_inputPhoneMsg");
		super.onResume();
	}

	@Override
	protected void onPause() {
		UTAnalytics.getInstance().getDefaultTracker().pageDisappear(this);
		super.onPause();
	}

    private void initBackTitle(){
        // The back button gets a listener that finishes the activity only when the app id is
        // TAOBAO; otherwise the title bar keeps its default behaviour.
        if(AppIdDef.currentAppId().equals("TAOBAO")){
            mRegisterTitle.setBackButtonListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    finish();
                }
                
            });
        }
    }

    @Override
    protected void sendSmsInBackground(String mobileNo,String pageName,
    		SendResultCallback callback) {
    	// The timing event begun here is ended in afterSendSms, which runs on both the success
    	// path and the RPC failure path.
    	try{
        // 埋点
    	TBS.Ext.commitEventBegin("Event_PhoneMsgGetCost", null);
    	// The token is read from the intent on each send and kept for verifySms.
    	mToken = getIntent().getStringExtra("token");
        // 调用后台发送短信接口
        final SmsGwRes smsGwRes = mClientSMSService.sendSms(mToken, mobileNo,
						"register");
        afterSendSms(smsGwRes, callback);
        }
        catch(RpcException e)
        {
        	// Passing null makes afterSendSms treat the attempt as failed and report an empty
        	// error code; the shared handler then deals with the RPC error.
        	dismissProgress();
        	afterSendSms(null, callback);
        	SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
        }
       
    }
    
    @Override
    protected void afterSendSms(final SmsGwRes smsGwRes,
    		final SendResultCallback callback) {
    	// The work is posted to the main thread so that the progress, toast and callback calls
    	// happen there whichever thread sendSmsInBackground runs on.
    	MainThreadExecutor.execute(new Runnable() {
            public void run() {
            	AliUserRegisterSMSActivity.this.dismissProgress();
            	Properties props = new Properties();
                // "TAOBAO" is the fallback when getAppId() is null. The failure event below
                // uses the same value.
                String appId = DataProviderFactory.getDataProvider().getAppId() == null? "TAOBAO" : DataProviderFactory.getDataProvider().getAppId();
    	        props.setProperty("appName", appId);
            	TBS.Ext.commitEventEnd("Event_PhoneMsgGetCost", props);
            	
                // Success needs both a response and its success flag; a null response skips the
                // toast but still logs the failure event and calls onFail.
                if (smsGwRes != null && smsGwRes.success) {
                    callback.onSuccess();
                }
                else {
                    if (smsGwRes != null) {
                    	AliUserRegisterSMSActivity.this.toast(smsGwRes.msg, 3000);
                     }
                    Properties paramObj = new Properties();
                    // mobileNo here is the inherited field, not sendSmsInBackground's parameter;
                    // null values become empty strings because Properties rejects null.
                    paramObj.setProperty("phone", mobileNo == null ? "" : mobileNo);
                    paramObj.setProperty("errorCode", smsGwRes == null ? "" : smsGwRes.code);
    		        paramObj.setProperty("appName", appId);
                    TBS.Ext.commitEvent("Event_PhoneMsgGetFail", paramObj);
                    callback.onFail();
                }
            }
        });
 
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nextStep) {
            showProgress("");
            TBS.Page.buttonClicked("Button_next");
            TBS.Ext.commitEventBegin("Event_PhoneMsgAuthSCost", null);
            // Verification makes a service call, so it runs off the main thread, and verifySms
            // posts its result back.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    verifySms(mCheckCodeInputBox.getText().toString());
                }
            });
        }
    }

    protected void verifySms(String checkCode) {
    	try{
	        mService = new UserRegisterServiceImpl(); 
	        // Sends the token from the SMS step together with the code and the RDS and safe data
	        // collected for this activity; the result is then handled on the main thread.
	        final RegStatusRes regRes = mService.verifySMSandMobileStatus(mToken, checkCode, RDSWraper.getRdsData(this), RDSWraper.getSafeData(this));
	        MainThreadExecutor.execute(new Runnable() {
	            public void run() {
	            	afterVerifySms(regRes);
	            }
	        });
    	}
    	catch(RpcException e){
    		// On an RPC failure no result is posted, so afterVerifySms does not run.
    		dismissProgress();
    		SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
    	}
    }

    protected void afterVerifySms(final RegStatusRes regRes) {
    	dismissProgress();
        // A null result only dismisses the progress: no event is sent and the page stays as it is.
        if (regRes != null) {
            Properties props = new Properties();
            String appId = DataProviderFactory.getDataProvider().getAppId() == null? "TAOBAO" : DataProviderFactory.getDataProvider().getAppId();
            props.setProperty("appName", appId);
            TBS.Ext.commitEventEnd("Event_PhoneMsgAuthSCost", props);
            // Only resultStatus 3006 leads to the password step, which carries the token returned
            // by this call; any other status is logged as a failure with the status as its error
            // code.
            if (regRes.resultStatus == 3006) {
            	Alarm.commitSuccess("Page_RegSmsVerify", "regSmsVerify");
                Properties paramObj = new Properties();
                paramObj.setProperty("phone", mobileNo == null ? "" : mobileNo);
                TBS.Ext.commitEvent("Event_RegPhoneAuthSuccess", paramObj);
                goSetPasswordActivity(regRes.token);
            	
            } else {
            	Properties paramObj = new Properties();
                paramObj.setProperty("phone", mobileNo == null ? "" : mobileNo);
                paramObj.setProperty("errorCode", String.valueOf(regRes.resultStatus));
    	        paramObj.setProperty("appName", appId);
                TBS.Ext.commitEvent("Event_PhoneMsgAuthFail", paramObj);
            	Alarm.commitFail("Page_RegSmsVerify", "regSmsVerify", String.valueOf(regRes.resultStatus), regRes.memo == null? "" : regRes.memo);

                // Among failures, an actionType of H5 opens the web registration page with the
                // returned URL and token, and every other case only shows the server's memo.
                if("H5".equals(regRes.actionType)) {
                	TBS.Ext.commitEvent("Event_PhoneExist", paramObj);
                    goEmailRegisterActivity(regRes.token, regRes.h5Url);
                }
                else
                {
                    toast(regRes.memo, 3000);
                }
            }
        }
    }

    private void goSetPasswordActivity(String token) {
		// The new token from verification is forwarded instead of mToken, along with the mobile
		// number, and opendialog is set to false.
		Intent intent = new Intent(AliUserRegisterSMSActivity.this, AliUserRegisterSetLoginPassword.class);
		intent.putExtra("token", token);
		intent.putExtra("opendialog", false);
		intent.putExtra("mobileno", mobileNo);
		startActivity(intent);
	}
    
    private void goEmailRegisterActivity(String token, String h5Url) {
        Intent intent = new Intent(AliUserRegisterSMSActivity.this, AliUserRegisterWebview.class);
        
        Bundle bundle = new Bundle();
        // The URL goes under UrlKey, the same extra key the title-bar help link uses when it
        // starts WebViewActivity.
        bundle.putString("UrlKey", h5Url);
        intent.putExtras(bundle);
        intent.putExtra("token", token);
        intent.putExtra("mobileno", mobileNo);
        startActivity(intent);
    }
}
