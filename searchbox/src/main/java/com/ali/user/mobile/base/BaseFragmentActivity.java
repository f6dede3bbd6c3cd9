/*
 * FragmentActivity base that gives subclasses alert, toast and progress through an
 * `ActivityUIHelper` made in `onCreate`. It also offers a soft-keyboard request that is held back
 * until the window has focus. If `isLoginObserver` is true when `onCreate` runs, a local broadcast
 * receiver for the login success action finishes the activity. That receiver is unregistered in
 * `onDestroy`.
 */
package com.ali.user.mobile.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ali.user.mobile.base.helper.ActivityUIHelper;

/**
 * 提供Toast提示，Progress展示，对话框之类的。
 */
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Last value reported by `onWindowFocusChanged`. `showInputMethodPannel` uses it to decide
     * between showing the keyboard now and deferring.
     */
    private boolean hasFocus;
    /**
     * Set together with `waitForFocusView` when a keyboard request arrives without focus. It is
     * cleared only after `showSoftInput` succeeds.
     */
    boolean waitForFocus;
    private View waitForFocusView;
    private ActivityUIHelper mActivityHelper;
    protected boolean isLoginObserver;
    private BroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityHelper = new ActivityUIHelper(this);

        // A subclass must set `isLoginObserver` before this line runs, for example before calling
        // `super.onCreate`. Otherwise no receiver is registered.
        if (isLoginObserver) {// 默认不监听
            mLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(mLoginReceiver,
                    new IntentFilter("com.ali.user.sdk.login.SUCCESS"));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
        // Replays a deferred request. For example, `showInputMethodPannel` called during
        // `onCreate` stores the view, and the keyboard appears on the first focus gain.
        if (hasFocus && waitForFocus) {
            invokeInputMethod(waitForFocusView);
        }

    }

    protected void showInputMethodPannel(View view) {
        if (hasFocus) {
            invokeInputMethod(view);
        } else {
            waitForFocus = true;
            waitForFocusView = view;
        }

    }

    private void invokeInputMethod(final View view) {
        // Runs on the UI thread's queue. If an exception is thrown, `waitForFocus` stays true, so
        // the next focus gain retries with the stored view.
        getWindow().getDecorView().post(new Runnable() {
            public void run() {
                try {
                    view.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(view, 0);
                    waitForFocus = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText,
            DialogInterface.OnClickListener negativeListener) {
        mActivityHelper.alert(title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    public void toast(String msg, int duration) {
        mActivityHelper.toast(msg, duration);
    }

    public void showProgress(String msg) {
        mActivityHelper.showProgress(msg);
    }

    public void dismissProgress() {
        mActivityHelper.dismissProgress();
    }

    @Override
    public void onDestroy() {
        // Guarded so teardown still reaches `super.onDestroy` and the unregister step when the
        // helper was never created.
        if (mActivityHelper != null) {
            mActivityHelper.finish();
        }
        super.onDestroy();
        // Non-null only when `onCreate` registered the receiver, which happens only if
        // `isLoginObserver` was true.
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
    }
}
