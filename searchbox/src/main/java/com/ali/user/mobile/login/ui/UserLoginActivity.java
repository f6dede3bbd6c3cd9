/*
 * The activity that hosts the login fragments in a FrameLayout it creates itself, starting with
 * TaobaoUserLoginFragment. Its intent extras become that fragment's arguments. Pressing back
 * broadcasts a local CANCEL and closes the activity.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.security.ui.R;

/**
 * The login screen. It shows the Taobao account page first; a successful login closes it, and
 * leaving it cancels the login.
 */
public class UserLoginActivity extends BaseFragmentActivity {
    private LoginParam mLoginParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs.
        isLoginObserver = true;
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.loginContainer);
        setContentView(container);
        // Only on first creation; after a recreation the fragment manager restores the fragment,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            TaobaoUserLoginFragment fragment = new TaobaoUserLoginFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.loginContainer, fragment, "aliuser_taobao_login").commit();
        }
    }

    public void setLoginParam(LoginParam loginParam) {
        mLoginParam = loginParam;
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the fragment back stack: it always announces the cancel and then
        // finishes.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("com.ali.user.sdk.login.CANCEL"));
        finish();
    }
}
