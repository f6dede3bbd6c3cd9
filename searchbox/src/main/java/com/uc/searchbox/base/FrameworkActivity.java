package com.uc.searchbox.base;

import android.app.Activity;

/**
 * 框架级别的Activity。 通过此类可扩展Android的Activity?
 */
public class FrameworkActivity extends Activity {

}
