/*
 * Base activity that keeps at most one live instance per activity name, slides screens in and out
 * on request, and cancels its background tasks when destroyed. A subclass uses the single-instance
 * rule by setting mActivityName before this onCreate reads it. onCreate then finishes the instance
 * already registered under that name and registers itself, and onDestroy unregisters only if it is
 * still the registered one. An extra set by the start-with-animation methods tells the started
 * activity to play the matching exit slide when it finishes.
 */
package com.uc.searchbox.baselib.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.uc.searchbox.baselib.R;
import com.uc.searchbox.baselib.threadpool.ThreadManager;
import com.uc.searchbox.baselib.utils.LibConfigs;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 基类 Activity.
 */
@SuppressLint("NewApi")
public class BaseActivity extends com.uc.searchbox.baselib.base.framework.FrameworkActivity {

    private static final String TAG = "BaseActivity";
    private static final boolean DEBUG = LibConfigs.DEBUG_LOG;

    public static final String EXTRA_HAS_ANIM = "extra.has_anim";

    /**
     * Holds activity names mapped to weakly held instances, so a registered activity can still be
     * garbage collected; writes lock on the map.
     */
    private static WeakHashMap<String, WeakReference<BaseActivity>> sInstanceList = new WeakHashMap<String, WeakReference<BaseActivity>>();

    private boolean mHasAnimation = false;

    protected String mActivityName;

    /**
     * Returns null when the name is unset, when nothing is registered, or when the weak reference
     * has been cleared.
     */
    private BaseActivity getSingleActivity() {
        BaseActivity result = null;
        if (mActivityName != null) {
            WeakReference<BaseActivity> ref = sInstanceList.get(mActivityName);
            if (ref != null) {
                result = ref.get();
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "==== onCreate: " + getClass().getSimpleName());
        }
        super.onCreate(savedInstanceState);
        if (mActivityName != null) {
            // Only one instance per activity name: finish the previously registered one
            BaseActivity sAct = getSingleActivity();
            if (sAct != null) {
                sAct.finish();
            }
            synchronized (sInstanceList) {
                sInstanceList.put(mActivityName, new WeakReference<BaseActivity>(this));
            }
        }
        // A missing intent or extra leaves mHasAnimation false, so finish plays no custom exit
        // slide.
        try{
            Intent i = getIntent();
            mHasAnimation = i.getBooleanExtra(EXTRA_HAS_ANIM, false);
        }catch (Exception e){
        }
    }

    @Override
    protected void onDestroy() {
        if (DEBUG){
            Log.d(TAG, "==== onDestroy: " + getClass().getSimpleName());
        }
        cancelTask();
        super.onDestroy();
        // The identity check keeps a newer instance's entry when an older, replaced instance is
        // destroyed after it.
        if (mActivityName != null && getSingleActivity() == this) {
            synchronized (sInstanceList) {
                sInstanceList.remove(mActivityName);
            }
        }
    }

    /**
     * Marks the intent so the started BaseActivity slides out when it finishes, then slides it in
     * from the right while this screen holds still.
     */
    public void startActivityForResultWithAnim(Intent intent,int requestCode){
        intent.putExtra(EXTRA_HAS_ANIM, true);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.app_slide_right_in, R.anim.app_slide_hold);
    }

    public void startActivityWithAnim(Intent intent){
        intent.putExtra(EXTRA_HAS_ANIM, true);
        startActivity(intent);
        overridePendingTransition(R.anim.app_slide_right_in, R.anim.app_slide_hold);
    }

    @Override
    public void finish() {
        super.finish();
        // Only activities started through the with-animation methods reverse the entry slide here.
        if(mHasAnimation){
            overridePendingTransition(R.anim.app_slide_hold, R.anim.app_slide_right_out);
        }
    }

    protected void cancelTask() {
        ThreadManager.getInstance().cancelTask(this, true);
    }

    /**
     * Looks up animation names in the app package; an unknown name resolves to 0, which means no
     * animation.
     */
    public void overridePendingTransition(String in, String out) {
        String packageName = this.getPackageName();
        overridePendingTransition(getResources().getIdentifier(in, "anim", packageName),
                getResources().getIdentifier(out, "anim", packageName));
    }
}
