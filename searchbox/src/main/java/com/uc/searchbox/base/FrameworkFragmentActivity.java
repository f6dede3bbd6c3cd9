package com.uc.searchbox.base;

import android.support.v4.app.FragmentActivity;

// 框架级别的FragmentActivity。通过此类可扩展Android FragmentActivity
public class FrameworkFragmentActivity extends FragmentActivity {

}
