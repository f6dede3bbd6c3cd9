/*
 * A login fragment for one account type. It takes the view from its superclass or inflates its own
 * layout, then binds the widgets into the inherited protected fields before the shared afterViews
 * wiring runs. Its click handler adds two cases: the switch button hides this fragment and shows
 * the one tagged for the other login, and the title bar's right button opens a page in
 * WebViewActivity.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.webview.WebViewActivity;

public class AlipayUserLoginFragment extends AliUserLoginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass gave no view. attachToRoot is false because
        // the fragment manager attaches the returned view.
        if (view == null) {
            view = inflater.inflate(R.layout.alipayuser_login_fragment, container, false);
        }
        afterSetContentView(view);
        return view;
    }

    private void afterSetContentView(View rootView) {
        mViewContainers = rootView.findViewById(R.id.viewContainers);
        mLoginFindPwd = (TextView) rootView.findViewById(R.id.loginFindPwd);
        mLoginCheckCodeGetter = (AUCheckCodeGetter) rootView
            .findViewById(R.id.checkCodeGetter);
        mTitleBar = (AUTitleBar) rootView.findViewById(R.id.titlebar);
        mSwitchUserLogin = (TextView) rootView.findViewById(R.id.switchLogin);
        mAccountCompleteTextView = (AUAutoCompleteTextView) rootView
            .findViewById(R.id.userAccountInput);
        mRegistNewTV = (TextView) rootView.findViewById(R.id.registNewUser);
        mLoginButton = (Button) rootView.findViewById(R.id.loginButton);
        mPasswordInputBox = (AUInputBox) rootView.findViewById(R.id.userPasswordInput);
        // Called last because the superclass wiring dereferences the fields assigned above.
        afterViews();
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // The register link is shown only when the current app id equals this one fixed value, and
        // hidden otherwise.
        boolean isZfb = "ALIPAY_MOBILEAPP".equals(AppIdDef.currentAppId());
        mRegistNewTV.setVisibility(isZfb ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first for every click, before the cases specific to this class.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.switchLogin) {
            // Hide and show are committed as two separate transactions. Each is skipped when its
            // fragment is missing or already in the target state.
            Fragment currentFragment = mFragmentManager.findFragmentByTag("aliuser_alipay_login");
            if (currentFragment != null && currentFragment.isVisible()) {
                mFragmentManager.beginTransaction().hide(currentFragment).commit();
            }

            Fragment nextFragment = mFragmentManager.findFragmentByTag("aliuser_taobao_login");
            if (nextFragment != null && nextFragment.isHidden()) {
                mFragmentManager.beginTransaction().show(nextFragment).commit();
            }

        } else if (id == R.id.title_bar_right_button) {
            //标题栏右侧按钮：以H5页面方式打开
            Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
            // The page address is passed under the "UrlKey" extra for WebViewActivity to read.
            intent
                .putExtra("UrlKey", "https://h5.portal.example/alone/service.html?pageName=n_signin_partner");
            startActivity(intent);
        }
    }

    @Override
    public LoginType getLoginType() {
        // The type returned here is what the base class passes to LoginBusiness when it is
        // created.
        return LoginType.ALIPAY_ACCOUNT;
    }
}
