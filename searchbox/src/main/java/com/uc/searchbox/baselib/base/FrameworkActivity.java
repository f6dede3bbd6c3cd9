/*
 * Empty subclass of the platform Activity that adds no behavior.
 */
package com.uc.searchbox.baselib.base;

import android.app.Activity;

public class FrameworkActivity extends Activity {
}
