/*
 * Runs the network side of a login screen. login() gathers device security data, adds an API
 * referer to the parameters and sends the unified login call on an AsyncTask. filter() then
 * records statistics and maps the response's actionType and code to a web page, toast, alert,
 * check-code reload or success callback. filter() and reloadCheckCode() share mCheckCodeUrl and
 * mLoginParam for check-code handling. Every background task calls checkCancel first, so once
 * release() clears the attached activity, pending tasks cancel themselves and the UI helpers do
 * nothing.
 */
package com.ali.user.mobile.login.biz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.db.LoginHistoryOperater;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.data.RDSWraper;
import com.ali.user.mobile.login.filter.LoginFilter;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.history.LoginHistory;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.service.UserLoginService;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.register.param.RegistParam;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.ali.user.mobile.rpc.RpcBeanFactory;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.http.UrlHttpRpc;
import com.ali.user.mobile.url.service.UrlFetchService;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.mtl.appmonitor.Alarm;
import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlRes;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Serves as both the login business interface and the LoginFilter that judges each UnifyLoginRes;
 * results reach the UI through the LoginResultFilter given at construction.
 */
public class LoginBusiness implements ILoginBusiness, LoginFilter {

	protected static final String TAG = "login.LoginBusiness";

	/**
	 * Cached referer; getApiRefer re-reads it from shared preferences on each call and falls back
	 * to a fixed placeholder when it is empty.
	 */
	private static String apiRefer;
	
    /**
     * Millisecond timestamp set by callers when login is clicked; filter() reports elapsed time
     * only when this is above zero.
     */
    public long mClickStartTime;
	
	protected LoginHistoryOperater mHistoryManager;
	
    protected UserLoginService mUserLoginService;
    
    /**
     * Passed to LoginResultFilter.onSuccess so the listener knows the login followed a
     * registration.
     */
    public boolean isFromRegist;
    /**
     * Account just registered; getTBSFrom treats it as an email when an '@' appears after its
     * first character.
     */
    public String registAccount;
    
    /**
     * Switches getTBSFrom from the plain login label to the registration labels.
     */
    public boolean utFromRegist;
    
    /**
     * Check-code address taken from the last response with code 5007, 5016 or 5008;
     * reloadCheckCode fetches from it, and the TOAST branch uses its non-null state to decide
     * whether a reset is due.
     */
    String mCheckCodeUrl;
    
    /**
     * Each instance creates its own URL, login and history services; the activity is kept until
     * release() is called.
     */
    public LoginBusiness(BaseFragmentActivity activity, LoginType loginType, LoginResultFilter filter) {
        mAttachedActivity = activity;
        mLoginType = loginType;
        mLoginResultFilter = filter;
        mUrlFetchService = new UrlFetchServiceImpl();
        mUserLoginService = new UserLoginServiceImpl();
        mHistoryManager = new LoginHistoryOperater();
    }

	/**
	 * Clearing the activity makes checkCancel return true, so a still-running AsyncTask cancels
	 * itself and skips UI work; notifySuccessPost recreates the history manager if it is needed
	 * again.
	 */
	public void release() {
		mAttachedActivity = null;
        mHistoryManager = null;
	}

	UrlFetchService mUrlFetchService;
    
    LoginType mLoginType = LoginType.TAOBAO_ACCOUNT;
    
    /**
     * Current request state; login() replaces it only with a non-null argument, and filter()
     * writes the check-code id into it so a later login that reuses this object sends that id.
     */
    LoginParam mLoginParam = new LoginParam();
    
    LoginResultFilter mLoginResultFilter;

    Object mLock = new Object();
    
    BaseFragmentActivity mAttachedActivity;
    
    /**
     * Fetches the check code from mCheckCodeUrl off the main thread and hands the returned string
     * to onReloadCheckCode; a null result or a missing listener drops it silently.
     */
    @Override
    public void reloadCheckCode() {
        new AsyncTask<Void, Void, String>() {
            @SuppressWarnings("null")
            @Override
            protected String doInBackground(Void... params) {
                // Stops before the network call if the activity was already released.
                if (checkCancel(this)) return null;
                UrlHttpRpc urlRpc = RpcBeanFactory.getBean(UrlHttpRpc.class);
                String path = mCheckCodeUrl;
                return (String) urlRpc.invoke(UrlHttpRpc.getCheckCodeString, path, null);
            }

            @Override
            protected void onPostExecute(String path) {
                // Checked again because release() may have happened while the request was running.
                if (checkCancel(this)) return;
                if (path != null && mLoginResultFilter != null) {
                    mLoginResultFilter.onReloadCheckCode(path);
                }
            }
        }.execute();
    }
    
    public String getTBSFrom() {
		String from = UTLoginFromEnum.login.name();
		if (utFromRegist) {
			if (!TextUtils.isEmpty(registAccount) && TextUtils.indexOf(registAccount, "@") > 0) {
				from = UTLoginFromEnum.emailReg.name();
			} else {
				from = UTLoginFromEnum.mobileReg.name();
			}
		}
		return from;
    }
    
	@Override
	public boolean filter(UnifyLoginRes response) {
		boolean result = false;
		
		String tbsFrom = getTBSFrom();
		if (mClickStartTime > 0) {
			long time = System.currentTimeMillis() - mClickStartTime;
			TBS.Ext.commitEvent("Page_Login", 65178, "onClick", time, "",
					new String[]{""});			
		}
		
        // The cost event is ended for every response, success or failure.
        Properties props = new Properties();
        props.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
        props.setProperty("from", tbsFrom);
        TBS.Ext.commitEventEnd("Event_LoginCost", props);
		String code = response.code;
		if ("200".equals(code)) {// 登录成功，回调
            Properties props1 = new Properties();
            String username = response.tbLoginId == null ? "" : response.tbLoginId;
            props1.setProperty("username", username);
            props1.setProperty("from", tbsFrom);
            props1.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
	        TBS.Ext.commitEvent("Event_LoginSuccess", props1);
			Alarm.commitSuccess("Page_Login", "login");
            if (mLoginResultFilter != null) {
            	mLoginResultFilter.onSuccess(response, isFromRegist);
            }

		} else {
				
			if (Debuggable.isDebug()) {
				AliUserLog.d(TAG, "actionType=" + response.actionType + ",code=" + code + ", msg=" + response.msg);
			}
			
			// Failure events and alarms are sent only when the app id equals this one literal.
			if ("TAOBAO".equals(DataProviderFactory.getDataProvider().getAppId())) {
		        Properties props1 = new Properties();
		        String username = response.tbLoginId == null ? "" : response.tbLoginId;
	            props1.setProperty("username", username);
	            props1.setProperty("errorCode", response.code );
	            props1.setProperty("target", (response.h5Url == null ? "" : response.h5Url));
	            props1.setProperty("from", tbsFrom);
	            props1.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
		        TBS.Ext.commitEvent("Event_LoginFail", props1);
		        Alarm.commitFail("Page_Login", "login", response.code, response.msg == null ? "" : response.msg);
			}
			// actionType picks the reaction and is compared case-insensitively; any other type
			// falls to the last branch, which toasts the message only when it is not blank.
			if ("H5".equalsIgnoreCase(response.actionType)) {
                if (mAttachedActivity != null) {
                    String url = response.h5Url;
                    Intent i = new Intent(mAttachedActivity, WebViewActivity.class);
                    i.putExtra("UrlKey", url);
                    // 257 is the request code the activity gets back in onActivityResult.
                    mAttachedActivity.startActivityForResult(i, 257);
                }

			} else if ("TOAST".equalsIgnoreCase(response.actionType)) {
				//如果需要更换校验码
		        toast(response.msg, Toast.LENGTH_SHORT);
		        // A reset is requested only when a check code was already in use and the response
		        // carries no new address.
		        if(mLoginResultFilter != null && mCheckCodeUrl != null) {
                    if(response.checkCodeUrl == null) {
                        if(mLoginResultFilter != null) {
                            mLoginResultFilter.onResetCheckCode();
                        }
                    }
		        }
			} else if ("ALERT".equalsIgnoreCase(response.actionType)) {
				alert("", response.msg,
						"确定", null, null, null);
			} else if ("OTHER".equalsIgnoreCase(response.actionType)) {
				// 5007 and 5008 store the new check-code id and address and then reload the image;
				// 5008 also toasts the message.
				if ("5007".equals(code)) {// 统一需要校验码
					mLoginParam.checkCodeId = response.checkCodeId;
					mCheckCodeUrl = response.checkCodeUrl;
					reloadCheckCode();
				} else if("5016".equals(code)){
					mCheckCodeUrl = response.checkCodeUrl;
					//如果更新校验码地址为空，则重置验证码
					if(!TextUtils.isEmpty(mCheckCodeUrl)) {
	                    reloadCheckCode();
					} else {
						if(mLoginResultFilter != null) {
							mLoginResultFilter.onResetCheckCode();
						}
					}
		            toast(response.msg, Toast.LENGTH_SHORT);
				} else if ("5008".equals(code)) {// 统一需要校验码
					mLoginParam.checkCodeId = response.checkCodeId;
					mCheckCodeUrl = response.checkCodeUrl;
					reloadCheckCode();
		            toast(response.msg, Toast.LENGTH_SHORT);
				} else if ("5018".equals(code) || "5019".equals(code)) {// 统一需要校验码
					alert("", response.msg, "确定", null, null, null);
				} else if ("5013".equals(code)) {// 继续登录
					return true;
				}
			} else {
				if (response.msg != null && !"".equals(response.msg.trim())) {
					toast(response.msg, Toast.LENGTH_SHORT);
				}
			}
            // Reached by every non-200 response except 5013, after the branch-specific UI.
            if (mLoginResultFilter != null) {
            	mLoginResultFilter.onError(response);
            }
			result = true;
		}
		return result;
	}
	
	@Override
	public void login(LoginParam loginParam) {
	    login(loginParam, false);
	}
	
	/**
	 * A null loginParam reuses the previous mLoginParam, so the check-code id, token and scene
	 * from the last response are sent again; showProgress is not read here.
	 */
	private void login(final LoginParam loginParam, boolean showProgress) {

		if (loginParam != null) {
			mLoginParam = loginParam;
		}
        // The login type is written on every attempt, overriding whatever the caller set.
        mLoginParam.loginType = mLoginType.getType();

		new AsyncTask<Void, Void, UnifyLoginRes>() {

			@Override
			protected UnifyLoginRes doInBackground(Void... ps) {
				if (checkCancel(this)) {
					return null;
				}

				UnifyLoginRes loginRes = null;
				try {

                    // Failures while collecting security data are logged and ignored, so the login
                    // still goes ahead without that data.
                    try {
	                    mLoginParam.alipayEnvJson = RDSWraper.getRdsData(DataProviderFactory
                                    .getApplicationContext());
	                    if ("TAOBAO".equals(DataProviderFactory.getDataProvider().getAppId())) {
	                        mLoginParam.taobaoEnvJson = RDSWraper
                                    .getSafeData(DataProviderFactory.getApplicationContext());
	                    }
                    } catch (Exception e) {
                        AliUserLog.e(TAG, "gather-security-info", e);
                    }
                    // externParams may be null on a fresh LoginParam; the map is created so the
                    // referer can always be added.
                    if (mLoginParam.externParams == null) {
                    	mLoginParam.externParams = new HashMap<String, String>();
                    }
                	mLoginParam.externParams.put("apiReferer", getApiRefer());
					loginRes = unifyLogin(mLoginParam);
				} catch (RpcException e) {
			        Properties props1 = new Properties();
		            props1.setProperty("username", mLoginParam.loginAccount);
		            props1.setProperty("errorCode", String.valueOf(e.getCode()));
		            props1.setProperty("target", "RPCException");
		            props1.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
		            props1.setProperty("from", getTBSFrom());
			        TBS.Ext.commitEvent("Event_LoginFail", props1);
					SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
				}
				return loginRes;
			}

			@Override
			protected void onPostExecute(UnifyLoginRes response) {
				try {
                    // A null response comes from an RPC failure already reported above or from a
                    // null service result, so only the FAIL broadcast and progress dismissal
                    // happen here.
                    if (response == null) {//非登录异常的情况下，通知登陆失败
                        Intent ri = new Intent("com.ali.user.sdk.login.FAIL");
                        sendBroadCast(ri);
                        dismissProgress();
                        return;
                    }
                    // Scene, token and extra map from the server are copied into mLoginParam so a
                    // follow-up login reuses them; server entries overwrite keys of the same name.
                    mLoginParam.scene = response.scene;
	                mLoginParam.token = response.token;
	                if (response.extMap != null) {
	                	if (mLoginParam.externParams == null) {
	                	    mLoginParam.externParams = response.extMap;
	                	} else {
	                	    for (Map.Entry<String, String> entry : response.extMap.entrySet()) {
	                	        mLoginParam.externParams.put(entry.getKey(), entry.getValue());
	                	    }
	                	}
	                }

                    // Hands the caller's original parameter object to the login activity, not
                    // mLoginParam.
                    if (mAttachedActivity instanceof UserLoginActivity) {
                        ((UserLoginActivity) mAttachedActivity).setLoginParam(loginParam);
                    }


					if (Debuggable.isDebug()) {
						AliUserLog.d(TAG, response.msg);
					}
	                // loginFilter returns false only for a 200 response, and then the history is
	                // saved. Otherwise progress closes, the global caller is told the login failed
	                // and a FAIL broadcast goes out.
	                if (!loginFilter(response)) {
	        	        notifySuccessPost(response);
	                } else {
                        dismissProgress();
	            		AliUserLogin.mLoginCaller.failLogin();
	                    Intent ri = new Intent("com.ali.user.sdk.login.FAIL");
	                    LocalBroadcastManager.getInstance(
                                DataProviderFactory.getApplicationContext())
                                            .sendBroadcast(ri);
	                }
				} catch (RpcException e) {
			        Properties props1 = new Properties();
		            props1.setProperty("username", mLoginParam.loginAccount);
		            props1.setProperty("errorCode", String.valueOf(e.getCode()));
		            props1.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
		            props1.setProperty("from", getTBSFrom());
			        TBS.Ext.commitEvent("Event_LoginFail", props1);
                    dismissProgress();
		            Intent ri = new Intent("com.ali.user.sdk.login.FAIL");
		            sendBroadCast(ri);
                    SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
				}
			}
		}.execute();
	}
	
	/**
	 * Saves the logged-in account with the current time as a history entry on a background thread,
	 * then closes the manager; a manager cleared by release() is recreated and stored back.
	 */
	final void notifySuccessPost(final UnifyLoginRes response){
        BackgroundExecutor.execute(new Runnable(){
            @Override
            public void run() {
                LoginHistory h = new LoginHistory(
                        response.tbLoginId, System.currentTimeMillis(), "taobao");
                LoginHistoryOperater manager = mHistoryManager;
                if (manager == null) {
                    manager = new LoginHistoryOperater();
                    mHistoryManager = manager;
                }
                if (manager != null) {
                    manager.saveHistory(h);
                    manager.close();
                }
            }
        });
	}

	/**
	 *
	 * @param asyncTask
	 * @return 如果cancel条件满足，则返回true，否则返回false
	 */
	final boolean checkCancel(AsyncTask<?, ?, ?> asyncTask) {
		boolean result = true;
	    if (mAttachedActivity == null) {
	        try {
	        	if (asyncTask != null) {
			        if (!asyncTask.isCancelled()) {
			            asyncTask.cancel(true);
			        }
		        }
	        } catch (Throwable e) {
	        }
	    } else {
	    	result = false;
	    }
	    return result;
	}
	
	/**
	 * A null response is reported to the exception helper and counts as filtered (true); otherwise
	 * the result is whatever filter() returns.
	 */
	final boolean loginFilter(UnifyLoginRes ret) {
		boolean result = true;
		if (ret == null) {
			SDKExceptionHelper.getInstance().rpcExceptionHandler(new RpcException("登录异常"));
		} else {
			if (!filter(ret)) {
				result = false;
			}
		}
		return result;
	}

	@Override
	public void toForgetPassword(Context context) {
		showProgress("");
		fetchUrlAndToWebView(context);
	}
	
	public void fetchUrlAndToWebView(final Context context) {

		new AsyncTask<Void, Void, H5UrlRes>() {

			@Override
			protected H5UrlRes doInBackground(Void... ps) {
				if (checkCancel(this)) {
					return null;
				}
				
				H5UrlRes h5UrlRes = null;
				try {
					String envJson ="";
					// The login type picks the environment data: ALIPAY_ACCOUNT sends the device
					// id from AppInfo, and any other type sends the RDS data.
					switch (mLoginType) {
                        case ALIPAY_ACCOUNT:
                            envJson = AppInfo.getInstance().getApdid();
                            break;
                        case TAOBAO_ACCOUNT:
                        default:
                            envJson = RDSWraper.getRdsData(DataProviderFactory
                                    .getApplicationContext());
                            break;
                    }
					
					h5UrlRes = mUrlFetchService.foundH5urls("foundpassword",
							envJson);
				} catch (RpcException e) {
					SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
				}
				return h5UrlRes;
			}

			@Override
			protected void onPostExecute(H5UrlRes h5UrlRes) {
				if (h5UrlRes == null) {
                    dismissProgress();
					return;
				}
				
				try {
	                // A missing URL is treated as an error only when resultStatus is not 1000;
	                // with status 1000 and a null URL the web view is still started.
	                if (h5UrlRes.h5Url == null && h5UrlRes.resultStatus != 1000) {
	                    toast(h5UrlRes.memo, Toast.LENGTH_SHORT);
	                    return;
	                }
					Context con = context;
					if (con == null) {
						con = DataProviderFactory.getApplicationContext();
					}
					Intent webEntry = new Intent(con, WebViewActivity.class);
					// Starting an activity from a context that is not an Activity requires
					// FLAG_ACTIVITY_NEW_TASK.
					if (!(con instanceof Activity)) {
						webEntry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					webEntry.putExtra("UrlKey", h5UrlRes.h5Url);
					con.startActivity(webEntry);
				} catch (Exception e) {
                    SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
				} finally {
                    dismissProgress();
				}
			}
		}.execute();

	}
	
	/**
	 * The one place the login request is sent; because it is protected, a subclass can override it
	 * to use a different service call.
	 */
	protected UnifyLoginRes unifyLogin(LoginParam loginParam) {
        return mUserLoginService.unifyLoginWithTaobaoGW(loginParam);
	}

	@Override
	public void toRegist(Context context, RegistParam registParam) {
		Context con = context;
		if (con == null) {
			con = DataProviderFactory.getApplicationContext();
		}
		Intent regist = new Intent(con, AliUserRegisterActivity.class);
		if (!(con instanceof Activity)) {
			regist.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (registParam != null) {
			regist.putExtra("registParam", registParam);
		}
		con.startActivity(regist);
	}
	
	/**
	 * LocalBroadcastManager keeps the broadcast inside the app; the debug log reads a currentStep
	 * extra, which the FAIL intents built in this class do not set.
	 */
	protected void sendBroadCast(Intent intent) {
		boolean sendResult = LocalBroadcastManager.getInstance(
                DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
		if (Debuggable.isDebug()) {
			AliUserLog.d(TAG, "send BIZ_NOTIFY_LOGIN:step=" + intent.getStringExtra("currentStep")
                    + ",sendResult=" + sendResult);
		}
	}

	/**
	 * This and the UI helpers below forward to the attached activity and do nothing after
	 * release().
	 */
	protected void toast(String message, int duration) {
	    if (mAttachedActivity != null) {
	        mAttachedActivity.toast(message, duration);
        }
	}
	
	protected void showProgress(String message) {
	    if (mAttachedActivity != null) {
	        mAttachedActivity.showProgress(message);
        }
	}
	
	protected void dismissProgress() {
	    if (mAttachedActivity != null) {
	        mAttachedActivity.dismissProgress();
        }
	}
	
	protected void alert(String title, String message,
            String positiveButton, DialogInterface.OnClickListener positiveOnClickListener,
            String negativeButton, DialogInterface.OnClickListener negativeOnClickListener) {
	    if (mAttachedActivity != null) {
	        mAttachedActivity.alert(
	                title, message, positiveButton, positiveOnClickListener,
	                negativeButton, negativeOnClickListener);
        }
    }


	/**
	 * Returns the eventTrace value from the multi-process userinfo preferences, defaulting to the
	 * cached value or the placeholder. Without an application context it returns the cached value
	 * or the placeholder. The preference is re-read on every call, so later writes to it are
	 * picked up.
	 */
	public static String getApiRefer() {
		if (TextUtils.isEmpty(apiRefer)) {
			apiRefer = "No Event Trace";
		}
		
        if (DataProviderFactory.getApplicationContext() != null) {
			SharedPreferences sp = DataProviderFactory.getApplicationContext().getSharedPreferences("userinfo", Context.MODE_MULTI_PROCESS);
			apiRefer = sp.getString("eventTrace", apiRefer);
		}
		return apiRefer;
	}
}
