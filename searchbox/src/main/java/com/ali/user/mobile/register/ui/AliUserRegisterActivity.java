/*
 * A registration page that falls back to the gateway's register-scene address when no "UrlKey" is
 * given.
 */
package com.ali.user.mobile.register.ui;

import android.os.Bundle;

import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;
import com.ali.user.mobile.webview.WebViewActivity;

/**
 * The start of a registration: the login gateway's registration page.
 */
public class AliUserRegisterActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An address supplied by the caller wins; otherwise one is fetched and written into the
        // intent before super.onCreate reads it.
        if (getIntent().getStringExtra("UrlKey") == null) {
            getIntent().putExtra("UrlKey", new UrlFetchServiceImpl().foundH5urls("register", null).h5Url);
        }
        super.onCreate(savedInstanceState);
    }
}
