/*
 * Base fragment that reports top-level fragments to the tracking integrator on resume and pause,
 * and cancels its background tasks on destroy. Nested fragments, which have a parent fragment, are
 * not reported.
 */
package com.uc.searchbox.baselib.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.uc.searchbox.baselib.threadpool.ThreadManager;

/**
 * 基类fragment
 */
public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if(this.getParentFragment() == null){
            TrackIntegrator.getInstance().enterFragment(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.getParentFragment() == null){
            TrackIntegrator.getInstance().leaveFragment(this);
        }
    }

    @Override
    public void onDestroy() {
        cancelTask();
        super.onDestroy();
    }


    protected void cancelTask() {
        ThreadManager.getInstance().cancelTask(this, true);
    }

    /**
     * 关闭当前页面，且带自定义动画
     */
    protected void finishWithAnim(String in, String out){
        // getActivity returns null once the fragment is detached, so call this only while it is
        // attached.
        Activity activity = getActivity();
        String packageName = activity.getPackageName();
        activity.finish();
        // Overriding right after finish replaces the default closing animation; a name that
        // resolves to 0 plays none.
        activity.overridePendingTransition(activity.getResources().getIdentifier(in, "anim", packageName),
                activity.getResources().getIdentifier(out, "anim", packageName));
    }
}
