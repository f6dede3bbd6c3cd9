package com.ali.user.mobile.base;

/**
 * Base of the SDK's full-screen pages.
 */
public class BaseActivity extends BaseFragmentActivity {
}
