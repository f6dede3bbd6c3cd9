/*
 * Lets a user pick a password during registration and submit it, then routes the user onward from
 * the server's reply. Pressing confirm starts a background task that fetches an RSA public key.
 * The main thread then encrypts the typed password with that key, and a second background task
 * sends the register request with mToken and the encrypted password. The reply is handled back on
 * the main thread, which records analytics and either leaves the screen or shows the server
 * message. The back key and, for one app id, the title back button both go through exitDialog,
 * which may ask for confirmation before returning to the registration start page.
 */
package com.ali.user.mobile.register.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.login.biz.UTLoginFromEnum;
import com.ali.user.mobile.login.data.RDSWraper;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.rpc.RSAKey;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.safe.Rsa;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.ali.user.mobile.webview.AliUserRegisterWebview;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.mtl.appmonitor.AlarmDispatcher;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegisterRes;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AliUserRegisterSetLoginPassword extends BaseActivity	implements OnClickListener {
   
	protected WebView mWebview;
	protected AUTitleBar mRegisterTitle;
	protected EditText mPaymentPasswordInput;
	protected AUInputBox mPaymentPasswordInputBox;
	protected LinearLayout mSetPWView;
	protected Button mConfirmSettingBtn;
	/**
	 * Read from the "mobileno" intent extra; when it is empty, analytics report the flow as an
	 * email registration.
	 */
	protected String mobileNo;
	protected UserRegisterService mService;
	/**
	 * Registration token from the "token" intent extra, sent with every register request made from
	 * this screen.
	 */
	protected String mToken;
	/**
	 * Written on the main thread in afterRsa and then handed by value to doRegister on a
	 * background thread.
	 */
	String encryptedKey;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pay_password);
        // Views must be looked up before afterViews, which reads the input box's inner EditText
        // that the checker and init rely on.
        afterSetContentView();
    }
    
    private void afterSetContentView(){
    	mRegisterTitle = (AUTitleBar)findViewById(R.id.titleBar);
    	mWebview = (WebView)findViewById(R.id.accountForApps);
    	mSetPWView = (LinearLayout)findViewById(R.id.set_layout);
    	mPaymentPasswordInputBox = (AUInputBox)findViewById(R.id.payPasswordInput);
    	mConfirmSettingBtn = (Button)findViewById(R.id.comfirmSetting);
    	afterViews();
    	init();
    }
    
    private void afterViews(){
    	mToken = this.getIntent().getStringExtra("token");
    	mobileNo = getIntent().getStringExtra("mobileno");
    	// The plain EditText inside the custom input box; the text watcher and the encryption step
    	// both use it rather than the box.
    	mPaymentPasswordInput = mPaymentPasswordInputBox.getEtContent();
    	mConfirmSettingBtn.setOnClickListener(AliUserRegisterSetLoginPassword.this);
    	// The title bar's right button opens a fixed help page in WebViewActivity, passing its
    	// address under the "UrlKey" extra.
    	mRegisterTitle.setRightButtonListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AliUserRegisterSetLoginPassword.this, WebViewActivity.class);
				intent.putExtra("UrlKey", "https://h5.m.shop.example/alone/service.html?pageName=n_registration_inputpassword");
				startActivity(intent);
			}
		});
    	initViewChains();
    	// Brings up the keyboard on the password field as soon as the screen is built.
    	showInputMethodPannel(mPaymentPasswordInput);
    }

    private void initViewChains() {
		// The checker is added as a text watcher on the password field, with the confirm button as
		// the one button it controls.
		EditTextHasNullChecker viewChains = new EditTextHasNullChecker();
		viewChains.addNeedEnabledButton(mConfirmSettingBtn);
		viewChains.addNeedCheckView(mPaymentPasswordInput);
		mPaymentPasswordInput.addTextChangedListener(viewChains);
	}
    
    @Override
	protected void onResume() {
		// Paired with pageDisappear in onPause so the "Page_setPwd" visit is tracked as open only
		// while the activity is resumed.
		UTAnalytics.getInstance().getDefaultTracker().pageAppear(this, "Page_setPwd");
		super.onResume();
	}
    
    @Override
	protected void onPause() {
		UTAnalytics.getInstance().getDefaultTracker().pageDisappear(this);
		super.onPause();
	}
    
	@Override
	public void onClick(View v) {
		TBS.Page.buttonClicked("Button_next");
		// Starts the "Event_RegCost" timing, which afterDoRegister ends only when the server
		// returns a non-null response.
		TBS.Ext.commitEventBegin("Event_RegCost", null);
		// Fetching the key may be a network call, so it runs off the main thread.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				doRsa();
			}
		});
	}
	
	/**
	 * 初始化方法
	 */
	protected void init() {
		// Decides whether exitDialog asks for confirmation or just closes; a missing extra means
		// no dialog.
		mIsDialog =this.getIntent().getBooleanExtra("opendialog", false);
		// Only TAOBAO routes the title back button through exitDialog.
		if (AppIdDef.currentAppId().equals("TAOBAO")) {
			mRegisterTitle.setBackButtonListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog();
				}
			});
		}
		getRdsInfo();
		mWebview.loadUrl("http://www.shop.example/go/rgn/member/logo-android.php");
		// A colour of 0 makes the web view background transparent.
		mWebview.setBackgroundColor(0);
	}

	/**
	 * Only the confirm button and the password layout are observed; both EditText lists are passed
	 * empty.
	 */
	private void getRdsInfo() {
		RDSWraper.initPage(this, "", "register", "first");
		List<EditText> editTexts = new ArrayList<EditText>();
		List<View> buttonViews = new ArrayList<View>();
		buttonViews.add(mConfirmSettingBtn);
		List<EditText> pwdEditTexts = new ArrayList<EditText>();
		List<View> pwdEditLayouts = new ArrayList<View>();
		pwdEditLayouts.add(mSetPWView);
		RDSWraper.initObserveViews(editTexts, pwdEditTexts, buttonViews, pwdEditLayouts);
	}
	
	/**
	 * 启动登录Activity
	 * 
	 * @param userName
	 */
	private void goLogin(String userName) {
		// With a null userName the login screen opens with no preset account and no
		// "from_register" flag.
		Intent intent = new Intent(AliUserRegisterSetLoginPassword.this, UserLoginActivity.class);
		LoginParam param = new LoginParam();
		if (null != userName) {
			param.loginAccount = userName;
			intent.putExtra("key_loginParam", param);
			intent.putExtra("from_register", true);
		}
		// CLEAR_TOP with SINGLE_TOP reuses a login activity already on the back stack and drops
		// the screens above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 启动取昵称的Activity
	 * 
	 * @param token
	 * @param h5url
	 * @param fromReg
	 */
	private void goNickActivity(String token, String h5url, boolean fromReg) {
		Intent intent = new Intent(AliUserRegisterSetLoginPassword.this, AliUserRegisterWebview.class);
		Bundle bundle = new Bundle();
		// Every nickname page URL gets hasNext=true added before it is opened.
		h5url = appendQuery(h5url, "hasNext", "true");
		bundle.putString("UrlKey", h5url);
		intent.putExtras(bundle);
		intent.putExtra("token", token);
		// The boolean is sent under the "nick" key; afterDoRegister always passes true and an
		// empty token.
		intent.putExtra("nick", fromReg);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * url地址拼装
	 * 
	 * @param url
	 * @param key
	 * @param value
	 */
	public String appendQuery(String url, String key, String value) {
		// The url must be non-null and non-empty, since getLastChar reads its last character.
		// Examples: "a.html" becomes "a.html?hasNext=true", "a.html?x=1" becomes
		// "a.html?x=1&hasNext=true", and "a.html?" gains no extra separator.
		StringBuilder s = new StringBuilder(url);
		char endChar = getLastChar(url);
		if ('?' != endChar && '&' != endChar) {
			if (url.contains("?")) {
				s.append('&');
			} else {
				s.append('?');
			}
		}
		// UTF-8 is always supported by Java, so the catch cannot be reached.
		try {
			s.append(URLEncoder.encode(key, "UTF-8"))
					.append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// never go here
		}
		return s.toString();
	}

	/**
	 * 获得字符串最后一个字符
	 * 
	 * @param str
	 * @return
	 */
	private char getLastChar(String str) {
		// An empty string throws StringIndexOutOfBoundsException here, because the index is -1.
		return str.charAt(str.length() - 1);
	}
	
	/**
	 * rsa
	 */
	protected void doRsa(){
		try {
			// The progress shown here stays up until an error branch or afterDoRegister dismisses
			// it.
			showProgress("");
			final String mRsaPubkey = RSAKey.getRsaPubkey();
			// An empty key ends the flow with a generic error toast, so nothing is encrypted or
			// sent.
			if(TextUtils.isEmpty(mRsaPubkey)){
				dismissProgress();
				this.toast(getResources().getString(R.string.system_error), 3000);
				return;
			}
			// Encryption moves to the main thread because it reads the password widget.
			MainThreadExecutor.execute(new Runnable() {
				
				@Override
				public void run() {
					afterRsa(mRsaPubkey);
				}
			});
			
		} catch (RpcException e) {
			// On a key failure the user sees the generic error toast, and the exception also goes
			// to the shared handler.
			dismissProgress();
            this.toast(getResources().getString(R.string.system_error), 3000);
			SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
		}
	}
	
	/**
	 * 注册接口
	 */
	protected void doRegister(String encryptedKey){
		try {
			mService = new UserRegisterServiceImpl();

			// A null encrypted password is reported as a system error without contacting the
			// server.
			if (encryptedKey != null) {
				final RegisterRes resPonse = mService.register(mToken,
						encryptedKey, RDSWraper.getRdsData(AliUserRegisterSetLoginPassword.this),RDSWraper.getSafeData(this));
				// The response is handled on the main thread, where afterDoRegister updates the UI
				// and starts activities.
				MainThreadExecutor.execute(new Runnable() {
					
					@Override
					public void run() {
						afterDoRegister(resPonse);
					}
				});
			} else {
				dismissProgress();
                this.toast(getResources().getString(R.string.system_error), 3000);
			}
		} catch (RpcException e) {
			// Unlike doRsa, this failure path shows no toast of its own and leaves any message to
			// the exception handler.
			dismissProgress();
			SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
		}
	}
	
	/**
	 * Runs on the main thread so the password widget can be read; the network call is then handed
	 * back to a background thread.
	 */
	protected void afterRsa(String mRsaPubkey){
		if (!TextUtils.isEmpty(mRsaPubkey)) {
			// The password text is read at this moment, so edits made after confirm and before
			// this step are included.
			encryptedKey = Rsa.encrypt(this.mPaymentPasswordInput
					.getText().toString(), mRsaPubkey);
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					doRegister(encryptedKey);					
				}
			}); 
		}
	}
	
	/**
	 * An empty or missing mobile number is reported as an email registration.
	 */
	private String getUTFrom(){
		if(TextUtils.isEmpty(mobileNo)){
			// The enum constant names are the values sent as the analytics "from" field.
			return UTLoginFromEnum.emailReg.name();
		}
		return UTLoginFromEnum.mobileReg.name();
	}
	
	/**
	 * A null response only dismisses the progress. Event_RegCost closes the timing begun in
	 * onClick, whatever the status.
	 */
	protected void afterDoRegister(RegisterRes resPonse){
		dismissProgress();
		if (resPonse != null) {
			Properties p = new Properties();
			// The "email" property is filled from the response's mobileNo, in this event and in
			// both that follow.
			p.setProperty("phone", mobileNo == null ? "" :mobileNo);
        	p.setProperty("email", resPonse.mobileNo == null ? "" :resPonse.mobileNo);
        	p.setProperty("from", this.getUTFrom());
        	TBS.Ext.commitEventEnd("Event_RegCost", p);
			// Only status 200 counts as success; any other status shows the server memo.
			if (resPonse.resultStatus == 200) {
				AlarmDispatcher.alarmSuccess("Page_RegPassword", "regPassword");
				Properties props = new Properties();
		    	props.setProperty("phone", resPonse.mobileNo == null ? "" :resPonse.mobileNo );
		    	props.setProperty("email", resPonse.mobileNo == null ? "" :resPonse.mobileNo);
		    	props.setProperty("from", this.getUTFrom());
		    	TBS.Ext.commitEvent("Event_RegSuccess", props);
				// Outside TAOBAO a successful register just finishes without opening another
				// screen.
				if (AppIdDef.currentAppId().equals("TAOBAO")) {
					// A non-empty h5Url sends the user to the nickname web page; otherwise the
					// login screen opens prefilled with the returned mobile number.
					if (null != resPonse.h5Url && resPonse.h5Url.length() > 0) {
						goNickActivity("", resPonse.h5Url,true);
					} else {
						goLogin(resPonse.mobileNo);
					}
				}
				// The activity finishes on every successful response, whether or not another
				// screen was started.
				finish();
			} else {
				Properties props = new Properties();
		    	props.setProperty("errorCode", String.valueOf(resPonse.resultStatus));
		    	props.setProperty("phone", mobileNo == null ? "" :mobileNo);
		    	props.setProperty("email", resPonse.mobileNo == null ? "" :resPonse.mobileNo);
		    	props.setProperty("from", this.getUTFrom());
		    	TBS.Ext.commitEvent("Event_RegFailed", props);
		    	// A null memo is sent as "" in the alarm but passed unchanged to the toast below.
		    	AlarmDispatcher.alarmFail("Page_RegPassword", "regPassword", String.valueOf(resPonse.resultStatus), resPonse.memo == null? "" : resPonse.memo);
                this.toast(resPonse.memo, 3000);
			}
		}
	}

    /**
     * Set from the "opendialog" intent extra in init.
     */
    private boolean mIsDialog = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the default back handling after super never closes
        // the activity; exitDialog decides instead.
        super.onKeyDown(keyCode, event);
        boolean isExit = false;

        // Any key other than back returns false after the superclass has handled it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitDialog();
                isExit = true;
                break;
        }

        return isExit;
    }

    /**
     * 提示注册返回
     */
    final void exitDialog() {
        if (mIsDialog){
            // The dialog's "no" choice has a null listener, so it only closes the dialog and
            // leaves this screen open.
            alert("", getResources().getString(
                            R.string.webview_back_msg), getResources().getString(
                            R.string.yes),
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "yes" returns to the registration start page and then closes this
                            // screen.
                            goRegister();
                            finish();
                        }

                    },
                    getResources().getString(R.string.no),
                    null);
        }
        else {
            finish();
        }
    }

    /**
     * 返回注册首页
     */
    final void goRegister() {
        Intent myIntent = new Intent(AliUserRegisterSetLoginPassword.this, AliUserRegisterActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing registration activity on the back stack is
        // reused and the screens above it are removed.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(myIntent);
    }
}
