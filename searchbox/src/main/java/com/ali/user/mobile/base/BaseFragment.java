/*
 * Base for fragments that sends dialog, toast, progress and keyboard requests to the hosting
 * `BaseFragmentActivity` when there is one, and otherwise to its own `ActivityUIHelper`.
 * `onAttach` sets both activity fields and the helper, so it must run before any of these methods.
 * `onDestroy` finishes the helper. Subclasses supply `initPageViews`, which runs through
 * `afterViews`, and `onPage`.
 */
package com.ali.user.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ali.user.mobile.base.helper.ActivityUIHelper;

public abstract class BaseFragment extends Fragment {
    /**
     * The raw host activity, whatever its type. It supplies system services and the decor view
     * when the host is not a `BaseFragmentActivity`.
     */
    protected Activity attachedAtcitity;

    protected abstract void initPageViews();

    protected abstract void onPage(String key, String value, String spm);

    /**
     * Set only when the host is a `BaseFragmentActivity`. Each UI method checks it first and
     * delegates to it when present.
     */
    public BaseFragmentActivity mAttachedActivity;
    private ActivityUIHelper mActivityHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedAtcitity = activity;
        if(activity instanceof BaseFragmentActivity){
            mAttachedActivity = (BaseFragmentActivity)activity;
        }
        // Created for every host, even a `BaseFragmentActivity`, so `onDestroy` always has a
        // helper to finish.
        mActivityHelper = new ActivityUIHelper(activity);
    }

    protected void afterViews() {
        initPageViews();
    }

    protected void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText,
            DialogInterface.OnClickListener negativeListener) {
        if(mAttachedActivity != null){
            mAttachedActivity.alert(title, message, positiveText, positiveListener, negativeText, negativeListener);
        } else {
            mActivityHelper.alert(title, message, positiveText, positiveListener, negativeText, negativeListener);
        }
    }

    protected void toast(String msg, int duration) {
        if(mAttachedActivity !=null){
            mAttachedActivity.toast(msg, duration);
        } else {
            mActivityHelper.toast(msg, duration);
        }
    }

    protected void showProgress(String msg) {
        if(mAttachedActivity != null){
            mAttachedActivity.showProgress(msg);
        } else {
            mActivityHelper.showProgress(msg);
        }
    }

    protected void dismissProgress() {
        if(mAttachedActivity != null){
            mAttachedActivity.dismissProgress();
        } else {
            mActivityHelper.dismissProgress();
        }
    }

    protected void showInputMethodPannel(final View view) {
        if(mAttachedActivity!=null){
            mAttachedActivity.showInputMethodPannel(view);
        } else {
            // This host has no focus tracking, so the request waits a fixed 600 ms on the decor
            // view's queue before focusing the view and showing the keyboard. Exceptions are
            // printed, not rethrown.
            attachedAtcitity.getWindow().getDecorView().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    try {
                        view.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) attachedAtcitity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(view, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 600);
        }
    }

    protected void closeInputMethod(View view) {
        try {
            // Always uses `attachedAtcitity`, whatever the host type, and takes the window token
            // from the given view.
            InputMethodManager inputManager = (InputMethodManager) attachedAtcitity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Relies on `onAttach` having set `mActivityHelper`. It is finished before the superclass
        // teardown.
        mActivityHelper.finish();
        super.onDestroy();
    }
}
