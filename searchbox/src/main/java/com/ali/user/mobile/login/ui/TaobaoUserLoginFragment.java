/*
 * Builds the account-and-password login screen for one app variant. onCreate reads the launch
 * arguments into the login parameter and business state. onCreateView then reuses or inflates the
 * layout, binds the shared view fields and calls afterViews. afterViews sets which links are shown
 * from the app id and data provider, runs the parent setup, records the load time and broadcasts
 * that the login page opened. onClick adds to the parent's handling: it either switches to a
 * second login fragment in the same container or opens a help page in a web view.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.webview.WebViewActivity;
import com.taobao.statistic.TBS;

public class TaobaoUserLoginFragment extends AliUserLoginFragment {
    /**
     * Start of rendering in milliseconds since the epoch, taken from the startTime argument or
     * from the clock in initParams; afterViews subtracts it from the current time to report how
     * long the page took to load.
     */
    public long mRenderStartTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle paramBundle) {
		// The parent may already supply a view; only when it returns null is this class's own
		// layout inflated, and it is not attached to the container here.
		View convertView = super.onCreateView(inflater, container,
				paramBundle);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.taobaouser_login_fragment, container,
				false);
		}
		// These lookups fill fields declared on the parent, so they must run before afterViews,
		// which reads them.
		mTitleBar = (AUTitleBar) convertView.findViewById(R.id.titlebar);
		mLoginFindPwd = (TextView) convertView.findViewById(R.id.loginFindPwd);
		mLoginButton = (Button) convertView.findViewById(R.id.loginButton);
		mAccountCompleteTextView = (AUAutoCompleteTextView) convertView
				.findViewById(R.id.userAccountInput);
		mRegistNewTV = (TextView) convertView.findViewById(R.id.registNewUser);
		mViewContainers = convertView.findViewById(R.id.viewContainers);
		mSwitchUserLogin = (TextView) convertView
				.findViewById(R.id.switchLogin);
		mPasswordInputBox = (AUInputBox) convertView
				.findViewById(R.id.userPasswordInput);
		mLoginCheckCodeGetter = (AUCheckCodeGetter) convertView.findViewById(R.id.checkCodeGetter);
		
		afterViews();
		return convertView;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so mLoginParam and mRenderStartTime are already set
		// when afterViews uses them.
		initParams();
	}

	private void initParams() {
		Bundle parameters = getArguments();
		if (parameters != null) {
			mLoginParam = (LoginParam) parameters
					.get("key_loginParam");
			// Keys missing from the arguments read as false.
			mLoginBusiness.isFromRegist = parameters.getBoolean("from_register");
			mLoginBusiness.utFromRegist = parameters.getBoolean("ut_from_register");
			// An empty string rather than null is stored when no login parameter was passed.
			mLoginBusiness.registAccount = (mLoginParam == null? "" : mLoginParam.loginAccount);
			
			mRenderStartTime = parameters.getLong("startTime");
		}
		// A missing startTime reads as 0, so the load time is then measured from now; a start of 0
		// would otherwise report the whole epoch time as the duration.
		if(mRenderStartTime <= 0L) {
		    mRenderStartTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void afterViews() {
		boolean isTaobao = "TAOBAO".equals(AppIdDef
				.currentAppId());
		mRegistNewTV.setVisibility(isTaobao ? View.VISIBLE : View.GONE);
		// The find-password link is hidden only when the provider is a TaobaoAppProvider that
		// reports degrade; with other providers it keeps the visibility set by the layout.
		if (DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider) {
			if (((TaobaoAppProvider) DataProviderFactory.getDataProvider())
					.isFindPWDDegrade()) {
				mLoginFindPwd.setVisibility(View.GONE);
			}
		}
		
		// The switch link is only ever made visible here and never hidden, so its default comes
		// from the layout.
		if(DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider) {
            if(((TaobaoAppProvider)DataProviderFactory.getDataProvider()).needAlipayLogin()) {
                mSwitchUserLogin.setVisibility(View.VISIBLE);
            }
		}

		// The visibility changes above run before the parent's afterViews, and the load event is
		// committed after it, so the measured time includes the parent setup.
		super.afterViews();
		TBS.Ext.commitEvent("Page_Login", 65178, "load", System.currentTimeMillis() - mRenderStartTime, "", new String[]{""});
		LocalBroadcastManager.getInstance(mAttachedActivity.getApplicationContext()).sendBroadcast((new Intent("com.ali.user.sdk.login.OPEN")));// 在这里通知开发者，打开登录页
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		// An existing fragment under this tag is shown again only if it is hidden; in every other
		// case a new one is added to loginContainer under the same tag.
		if (i == R.id.switchLogin) {
			Fragment alipayLoginFragment = mFragmentManager
					.findFragmentByTag("aliuser_alipay_login");
			if (alipayLoginFragment != null && alipayLoginFragment.isHidden()) {
				mFragmentManager.beginTransaction().show(alipayLoginFragment)
						.commit();
			} else {
				AlipayUserLoginFragment alipayLoginFrag = new AlipayUserLoginFragment();
				mFragmentManager
						.beginTransaction()
						.add(R.id.loginContainer, alipayLoginFrag,
								"aliuser_alipay_login")
						.commitAllowingStateLoss();
			}
			
			// This screen's fragment, looked up by its tag, is then hidden if it is showing, so
			// one login form is visible in the container.
			Fragment taobaoLoginFragment = mFragmentManager.findFragmentByTag("aliuser_taobao_login");
			if (taobaoLoginFragment != null
			        && taobaoLoginFragment.isVisible()) {
			    mFragmentManager.beginTransaction().hide(taobaoLoginFragment).commit();
			}

		} else if (i == R.id.title_bar_right_button) {
			Intent interact = new Intent(mAttachedActivity,
					WebViewActivity.class);
			interact.putExtra(
					"UrlKey",
					"https://h5.m.taobao.com/alone/service.html?pageName=n_signin_taobao");
			startActivity(interact);
		}
	}

	@Override
	public LoginType getLoginType() {
			return LoginType.TAOBAO_ACCOUNT;
		}
}
