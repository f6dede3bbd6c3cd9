/*
 * Base fragment that turns user-visibility hints and resume and pause into paired onVisible and
 * onInvisible callbacks, reports page start and end statistics, and cancels its thread-pool tasks
 * when its view is destroyed. In debug builds it logs heap use when the fragment is created and
 * destroyed.
 */
package com.uc.searchbox.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.text.format.Formatter;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;

public class BaseFragment extends Fragment {
    /**
     * Set in onCreate and never reset; decides whether setUserVisibleHint fires the callbacks.
     */
    protected boolean created;
    protected View contentListView;
    
  //onVisible, onInvisible需要配对使用
	private boolean userVisible;
	
	public void finishWithAnimation(String in, String out){
		Activity activity = getActivity();
		// Needs the fragment to be attached, because the activity supplies the package name and
		// resources that resolve both names as anim resources; getIdentifier gives 0 for an
		// unknown name, which means no animation.
		String pkgName = activity.getPackageName();
		activity.finish();
		activity.overridePendingTransition(activity.getResources().getIdentifier(in, "anim", pkgName), 
				activity.getResources().getIdentifier(out, "anim", pkgName));
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	created = true;
    	logMemory(true);
    }
    
    /**
     * The start line is logged from onCreate, the end line from onDestroy. Used memory is total
     * minus free; the end line also gives used divided by max, for example 48 MB used of 192 MB
     * max logs 0.25.
     */
    private void logMemory(boolean ifOnCreate){
		if (AppState.isDebugEnabled()) {
			String total = Formatter.formatFileSize(getActivity(), Runtime.getRuntime().totalMemory());
			String max = Formatter.formatFileSize(getActivity(), Runtime.getRuntime().maxMemory());
			String free = Formatter.formatFileSize(getActivity(), Runtime.getRuntime().freeMemory());
			if (ifOnCreate) {
				long memoryUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
				Logger.debug("Memory Tracker", getClass().getSimpleName()
						+ "   ### START ###   memory max=" + max 
						+ "   total=" + total
						+ "   free=" + free
						+ "  current_used=" + Formatter.formatFileSize(getActivity(), memoryUsed));
			} else {
				long memoryUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
				float currentMemoryUsed = memoryUsed*1.0f/Runtime.getRuntime().maxMemory();
				// A negative difference is printed as "gc" instead of a size.
				String gcMemory = memoryUsed>=0?Formatter.formatFileSize(getActivity(), memoryUsed):"gc";
				Logger.debug("Memory Tracker", getClass().getSimpleName()
						+ "   ### END   ###   memory max=" + max 
						+ "   total=" + total
						+ "   free=" + free
						+ "   current_used=" + gcMemory
						+ " current_memory_used=" + currentMemoryUsed);
			}
		}
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// onVisible fires on resume only when the last hint was visible, so it pairs with the
		// onInvisible that onPause fires under the same condition.
		if (userVisible) {
			onVisible();
		}

		StatsReportHelper.onPageStart(getClass().getSimpleName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (userVisible) {
			onInvisible();
		}

		StatsReportHelper.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		// Tasks are cancelled before the view goes away; subclasses extend unregisterListeners to
		// release more.
		unregisterListeners();
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Logger.debug("BaseFragment", "==== onDestroy: " + this.getClass().getSimpleName());
		super.onDestroy();
		logMemory(false);
	}
	
	protected void unregisterListeners() {
		ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A hint that arrives before onCreate is kept for resume and pause, but fires no callback.
		userVisible = isVisibleToUser;
		// Once created, every hint change fires a callback at once, even while the fragment is
		// paused.
		if (created) {
			if (userVisible) {
				onVisible();
			}else {
				onInvisible();
			}
		}
	}
	
	/**
	 * The view that lists this fragment's content.
	 */
	protected void setContentListView(View view) {
		contentListView = view;
	}

	/**
	 * 当Fragment可见时调用,生命周期同onResume
	 */
	protected void onVisible(){
		
	}
	/**
	 * 当Fragment不可见时调用,生命周期同onPause
	 */
	protected void onInvisible(){
		
	}
}
