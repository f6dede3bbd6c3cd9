/*
 * Empty subclass of the imported framework BaseActivity; this library's BaseActivity extends it.
 */
package com.uc.searchbox.baselib.base.framework;

import com.alipay.mobile.framework.app.ui.BaseActivity;

public class FrameworkActivity extends BaseActivity {

}
