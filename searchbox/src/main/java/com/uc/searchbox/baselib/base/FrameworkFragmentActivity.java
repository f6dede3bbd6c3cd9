/*
 * Empty subclass of the support FragmentActivity that adds no behavior.
 */
package com.uc.searchbox.baselib.base;

import android.support.v4.app.FragmentActivity;

public class FrameworkFragmentActivity extends FragmentActivity {
}
