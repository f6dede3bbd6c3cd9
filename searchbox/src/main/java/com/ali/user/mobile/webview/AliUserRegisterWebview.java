/*
 * Registration page in a WebView that intercepts bridge URLs and the email-activation URL. It
 * reads their query string into a Bundle and dispatches on its action to login, a registration
 * restart, a message dialog, the set-password screen or email activation. Email activation calls
 * the registration service on a background thread and hands the result to the main thread. There,
 * afterEmailRegister records metrics and picks the next screen or an error dialog. The back key
 * and the title bar's back button ask before leaving, unless the nick extra was set.
 */
package com.ali.user.mobile.webview;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.ali.user.mobile.register.ui.AliUserRegisterSetLoginPassword;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.BundleUtil;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.alibaba.mtl.appmonitor.Alarm;
import com.alipay.aliusergw.biz.shared.processer.register.vo.EmailActivateRes;
import com.taobao.statistic.TBS;

import java.util.Properties;

/**
 * 注册时的Webview页面
 */
public class AliUserRegisterWebview extends WebViewActivity {
    
    /**
     * Created anew on each email activation in doEmailRegister.
     */
    protected UserRegisterService mService;
    
    /**
     * A URL containing this substring is handled here even when the bridge check rejects it. It
     * also matches the registerActive action.
     */
    private String active_url = "_ap_action=registerActive";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class runs its
        // creation logic.
        isLoginObserver = true;
        super.onCreate(savedInstanceState);
        // Defaults to false when the launching intent has no nick extra. It controls the back
        // button and the back key handling below.
        mNick = getIntent().getBooleanExtra("nick", false);
    }
    
    @Override
    protected void initBackButton() {
        // Only the TAOBAO app id gets a custom back button here; for any other id this method
        // leaves the title bar as it is.
        if(AppIdDef.currentAppId().equals("TAOBAO")) {
            if(mNick){
                mAPTitleBar.setBackButtonVisiable(false);
            }else {
                mAPTitleBar.setBackButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        exitDialog();
                    }
                });
            }
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    protected boolean overrideUrlLoading(WebView view, String url) {
        // URLs that neither pass the bridge check nor contain the activation marker go straight to
        // the base class.
        if (!urlHelper.checkWebviewBridge(url) && !url.contains(active_url)) {
            return super.overrideUrlLoading(view, url);
        }
        
        allowReadTitle = true;
        
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        // The query becomes a Bundle of string values. A null result is replaced by an empty
        // Bundle, so every lookup below just yields null.
        Bundle bundle = BundleUtil.serialBundle(query);
        if (bundle == null) {
            bundle = new Bundle();
        }
        
        String action = bundle.getString("action");
        String loginId = bundle.getString("loginId");
        String title = bundle.getString("title");
        String _ap_action = bundle.getString("_ap_action");
        String msg = bundle.getString("msg");
        
        // Pages may send the command as _ap_action or as action; _ap_action wins when both are
        // present.
        if(TextUtils.isEmpty(_ap_action)){
            _ap_action = action;
        }
        
        String setNick = bundle.getString("setNick");
        
        final String token = bundle.getString("token");
        
        String from = bundle.getString("from");
        
        String mobileNo = bundle.getString("mobileNo");
        
        if(Debuggable.isDebug()){
            // Tokens are masked: the log shows *** when one is present and an empty string when it
            // is null.
            AliUserLog.d("login.AliUserRegisterWebview", 
                    "registe webview, from="+from+", loginId="+loginId+", token="+(token == null ? ""
                            : "***") + ", mToken="+(mToken == null ? "" : "***"));
        }
        
        // Any non-empty action consumes the URL, including unknown ones that match no branch. For
        // example, ?_ap_action=login&loginId=abc opens login for abc and returns true.
        if (!TextUtils.isEmpty(_ap_action)) {
            if ("login".equals(_ap_action)) {
                goLogin(loginId, null, false);
            } else if ("registerActive".equals(_ap_action)) {
                BackgroundExecutor.execute(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Runs off the main thread because doEmailRegister waits for the service's
                        // answer. The full URL, not just its query, is passed on.
                        doEmailRegister(url);
                        
                    }
                });
            } else if("openDialog".equals(_ap_action)){
                openDialog(msg);
            } else if("register".equals(_ap_action)){
                goRegister();
            } else if("continueRegister".equals(_ap_action)){
                goSetPasswordActivity(mobileNo);
            }
            return true;
        } else {
            
            // With no action, setNick=true opens login with the page's token and finishes this
            // page.
            if (!TextUtils.isEmpty(setNick) && "true".equals(setNick)){
                goLogin(loginId, token, true);
                return true;
            }
            
            if (!TextUtils.isEmpty(title)) {
                // allowReadTitle was set to true on entry to this path and goes back to false only
                // when the URL supplies its own title, which is shown before the same URL is
                // loaded in the view.
                allowReadTitle = false;
                mAPTitleBar.setTitleText(title);
                view.loadUrl(url);
                return true;
            } 
        }
        return super.overrideUrlLoading(view, url);
    }


    /**
     * Opens login with loginId as the account. A non-null token is carried in LoginParam and sets
     * from_register to true, while ut_from_register is always true. With finish, CLEAR_TOP and
     * SINGLE_TOP are added and this page is finished before the new one starts; the setNick path
     * calls it as (loginId, token, true).
     */
    final void goLogin(String loginId, final String token, boolean finish){
        Intent intent = new Intent(this, UserLoginActivity.class);
        LoginParam param = new LoginParam();
        if (loginId != null) {
            param.loginAccount = loginId;
        }
        if(token!=null){
            param.token = token;
            intent.putExtra("from_register", true);
        }else{
            intent.putExtra("from_register", false);
        }
        intent.putExtra("ut_from_register", true);
        intent.putExtra("key_loginParam", param);
        
        if(finish){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finish();
        }
        startActivity(intent);
    }

    /**
     * Restarts registration at AliUserRegisterActivity, clearing activities above it and finishing
     * this page.
     */
    final void goRegister() {
        Intent intent = new Intent(this, AliUserRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
        startActivity(intent);
    }
    
    /**
     * 邮箱激活
     */
    protected void doEmailRegister(String s) {
        // Runs on the background thread started in overrideUrlLoading. The service call waits for
        // the server, then the result is passed to the main thread. On RpcException, the progress
        // is dismissed here and a toast chosen from the error code is shown.
        try{
            showProgress("");
            mService = new UserRegisterServiceImpl();
            // Sends the page's stored mToken together with the activation URL.
            final EmailActivateRes res = mService.verifyEmailAndVerification(mToken, s);
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    afterEmailRegister(res);
                }
            });
        } catch (RpcException e){
            dismissProgress();
            SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
        }
    }

    /**
     * 邮箱验证完结果
     */
    protected void afterEmailRegister(final EmailActivateRes res) {
        // The progress shown in doEmailRegister is dismissed first on every path, including a null
        // result, which otherwise does nothing.
        dismissProgress();
        if(res == null){
            return;
        }
        
        // Status 200 means activation succeeded. The success alarm and event are committed, and
        // the user moves on to set a login password using the response token, with opendialog set
        // to true.
        if(res.resultStatus == 200){
            Alarm.commitSuccess("Page_EmailReg", "EmailReg");
            // 注册成功
            Properties p = new Properties();
            // A null email is recorded as an empty string because Properties does not accept null
            // values.
            p.setProperty("email", res.email == null ? "" : res.email);
            TBS.Ext.commitEvent("Event_RegEmailAuthSuccess", p);
            
            Intent intent = new Intent(this, AliUserRegisterSetLoginPassword.class);
            intent.putExtra("token", res.token);
            intent.putExtra("opendialog", true);
            startActivity(intent);
            finish();
        } else {
            Properties p = new Properties();
            p.setProperty("email", res.email == null ? "" : res.email);
            p.setProperty("errorCode", String.valueOf(res.resultStatus));
            p.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
            TBS.Ext.commitEvent("Event_EmailRegFail", p);
            
            Alarm.commitFail("Page_EmailReg", "EmailReg",
                    String.valueOf(res.resultStatus), res.memo);
            // 3010 offers a reregister button that restarts registration. 3011 offers a login
            // button prefilled with the response email. Any other status shows only a confirm
            // button.
            if(res.resultStatus == 3010){
                alert("", res.memo, getResources().getString(R.string.reregister), 
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        goRegister();
                    }
                }, null, null);
            } else if(res.resultStatus == 3011){
                alert("", res.memo, getResources().getString(R.string.dologin), 
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        goLogin(res.email, null, false);
                    }
                }, null, null);
            } else {
                alert("", res.memo, getResources().getString(R.string.comfirm), null, null, null);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base handler always runs first and its result is ignored. Back with mNick false
        // opens the exit dialog and consumes the key; every other case returns false.
        super.onKeyDown(keyCode, event);
        
        if (keyCode == KeyEvent.KEYCODE_BACK  && !mNick) {
            exitDialog();
            return true;
        }
        
        return false;
    }
    
    /**
     * 打开提示对话框
     */
    protected void openDialog(String msg){
        // Shows msg with an iknow button that has no click listener; the second button label is an
        // empty string.
        alert("",
                msg,
                getResources().getString(R.string.iknow),
                null, "", null);
    }
    
    final void exitDialog(){
        // Asks whether to leave. Yes restarts registration and finishes this page; no has no
        // listener.
        alert("",
                getResources().getString(R.string.webview_back_msg),
                getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        goRegister();
                        finish();
                    }
                }, getResources().getString(R.string.no), null);
    }
    
    /**
     * Unlike the email path, this passes the page's own mToken plus the mobile number and sets
     * opendialog to false. This page is finished before the next one starts.
     */
    private void goSetPasswordActivity(String mobileno){
        Intent intent = new Intent(this, AliUserRegisterSetLoginPassword.class);
        intent.putExtra("token", mToken);
        intent.putExtra("opendialog", false);
        intent.putExtra("mobileno", mobileno);
        finish();
        startActivity(intent);
    }

}
