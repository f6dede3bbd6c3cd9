/*
 * Subclass of the imported framework BaseFragmentActivity. Its onCreate only calls the parent, so
 * it adds no behavior of its own.
 */
package com.uc.searchbox.baselib.base.framework;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class FrameworkFragmentActivity extends BaseFragmentActivity {
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
